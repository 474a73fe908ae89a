/* Stand-in for com.gensee.room.RtSimpleImpl of the Gensee live-video SDK, which no registry serves: the room that a
 * live screen joins, with its event hooks. The service is not rebuilt here, so joining never succeeds and no hook is
 * called. */
package com.gensee.room;

import android.content.Context;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSVideoView;

public class RtSimpleImpl {

    private final RtSdk mRtSdk = new RtSdk();

    public RtSdk getRtSdk() {
        return mRtSdk;
    }

    public Context onGetContext() {
        return null;
    }

    protected void onVideoStart() {
    }

    protected void onVideoEnd() {
    }

    protected void onRelease(int reason) {
    }

    public void onJoin(boolean isJoin) {
    }

    public void onRoomJoin(int result, UserInfo self) {
    }

    public void onRoomPublish(State state) {
    }

    public void joinWithParam(String domain, String rtParam) {
    }

    public void leave(boolean release) {
    }

    public void setVideoView(GSVideoView videoView) {
    }

    public void unDisplayVideo() {
    }
}
