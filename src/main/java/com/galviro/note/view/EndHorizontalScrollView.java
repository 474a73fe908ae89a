/*
 * Horizontal scroll view that tells a listener when its content nears the right end or returns to
 * the left start. Each scroll change compares the scroll offset with the first child's measured
 * width less the display width read in the constructor. Callbacks repeat on every qualifying
 * change.
 */
package com.galviro.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class EndHorizontalScrollView extends HorizontalScrollView {

    /**
     * Number of pixels before the true right end at which onScrollToEnd starts firing.
     */
    private static final int SCROLL_EDGE_THRESHOLD = 100;

    public void setOnScrollListener(OnScrollEdgeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private OnScrollEdgeListener scrollListener;

    private int screenWidth;

    public EndHorizontalScrollView(Context context) {
        this(context, null);
    }

    public EndHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        float x = getScrollX();
        float innerWidth = this.getChildAt(0).getMeasuredWidth();
        // Example: a 1500 px child on a 1080 px display gives a limit of 320, so any scrollX above
        // 320 reports the end. A child narrower than the display plus 100 gives a limit of 0.
        if (Math.abs(x) > Math.max(0, innerWidth - screenWidth - SCROLL_EDGE_THRESHOLD)) {
            if (scrollListener != null) {
                scrollListener.onScrollToEnd();
            }
        } else if (Math.abs(x) == 0) {
            if (scrollListener != null) {
                scrollListener.onScrollToStart();
            }
        }
    }

    public interface OnScrollEdgeListener {
        void onScrollToStart();

        void onScrollToEnd();
    }
}
