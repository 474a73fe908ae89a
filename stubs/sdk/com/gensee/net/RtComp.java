/* Stand-in for com.gensee.net.RtComp of the Gensee live-video SDK, which no registry serves. The live-video service
 * is not rebuilt here: setting up a room always fails, and the callback hears onErr(ERR_NO_SERVICE). */
package com.gensee.net;

import android.content.Context;

import com.gensee.entity.InitParam;

public class RtComp {

    public static final int ERR_NO_SERVICE = -1;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);
    }

    private final Callback mCallback;

    public RtComp(Context context, Callback callback) {
        mCallback = callback;
    }

    public void setbAttendeeOnly(boolean attendeeOnly) {
    }

    public void initWithGensee(InitParam param) {
        mCallback.onErr(ERR_NO_SERVICE);
    }
}
