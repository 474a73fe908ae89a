/*
 * Receives each auto-focus result, stores it in the activity's isFocused flag and keeps the focus
 * loop going by asking scheduleAutoFocus for the next attempt: 3000 ms after a success, 10 ms
 * after a failure.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.hardware.Camera;
import android.util.Log;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final FcscTakeIdCardActivity activity;

    AutoFocusListener(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    public void onAutoFocus(boolean success, Camera camera)
    {
        Log.d("robin","success=="+success);
        if (success) { //对焦成功
            if(camera!=null){
                activity.isFocused = true;
                // 每隔3秒循环聚焦
                activity.scheduleAutoFocus(3000);
            }
        }
        else {  //未对焦成功;
            if(camera!=null){
                activity.isFocused = false;
                activity.scheduleAutoFocus(10);
            }
        }
    }
}
