/*
 * Turns each FOCUS_MESSAGE_FOCUS posted by scheduleAutoFocus into one activity.autoFocus() call on
 * the thread the handler was created on; other message codes are ignored.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler {
    final FcscTakeIdCardActivity activity;

    FocusHandler(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FcscTakeIdCardActivity.FOCUS_MESSAGE_FOCUS:
                activity.autoFocus();
                break;
            default:
                break;
        }
    }

}
