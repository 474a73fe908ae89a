/* Stand-in for com.gensee.view.GSVideoView of the Gensee live-video SDK, which no registry serves: the view that shows
 * a room's video. No video arrives here, so it stays empty. */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public enum RenderMode { RM_FILL_XY }

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode mode) {
    }
}
