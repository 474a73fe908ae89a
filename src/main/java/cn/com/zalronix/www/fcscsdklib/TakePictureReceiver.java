/*
 * Lets another component trigger a shot by broadcast: an intent carrying TAKE_PICTURE_ACTION is
 * handled as a click on the shutter button, so the same busy checks and toasts apply. The activity
 * registers it only while resumed.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class TakePictureReceiver extends BroadcastReceiver {
    final FcscTakeIdCardActivity activity;

    TakePictureReceiver(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if(activity.debugEnabled){
                Log.i(activity.TAG,"onReceive action:" + action);
            }
            if(action.equals(activity.TAKE_PICTURE_ACTION)){
                activity.clickListener.onClick(activity.takePictureView);
            }
        }

    }
}
