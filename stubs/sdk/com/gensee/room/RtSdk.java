/* Stand-in for com.gensee.room.RtSdk of the Gensee live-video SDK, which no registry serves. No room is ever joined
 * here: nothing plays, there are no data centres, and the speaker calls do nothing. */
package com.gensee.room;

import com.gensee.routine.IDCInfo;

public class RtSdk {

    /** Told how an asynchronous call went. */
    public interface OnTaskRet {
    }

    public void audioOpenSpeaker(OnTaskRet ret) {
    }

    public void audioCloseSpeaker(OnTaskRet ret) {
    }

    public boolean isAsPlaying() {
        return false;
    }

    public IDCInfo[] getIDCs() {
        return new IDCInfo[0];
    }

    public String getCurIDC() {
        return null;
    }

    public void setCurIDC(String id, OnTaskRet ret) {
    }
}
