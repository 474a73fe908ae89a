/*
 * Receives the JPEG bytes once takePicture completes, moves the activity from capturing to saving
 * so further taps are refused, and passes the bytes to showCapturedPicture for the
 * confirm-or-retake choice.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.hardware.Camera;
import android.util.Log;

class PictureTakenCallback implements Camera.PictureCallback {
    final FcscTakeIdCardActivity activity;

    PictureTakenCallback(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        if(activity.debugEnabled){
            Log.i(activity.TAG,"onPictureTaken camera:" + camera);
        }
        activity.isCapturing = false;
        activity.isSaving = true;
        activity.showCapturedPicture(data);
    }
}
