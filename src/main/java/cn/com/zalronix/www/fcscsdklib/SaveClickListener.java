/*
 * Keeps the bytes of one captured picture; a click hides the confirm and retake buttons and starts
 * a SavePictureTask that saves them and finishes the activity.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final FcscTakeIdCardActivity activity;
    final byte[] pictureData;

    SaveClickListener(FcscTakeIdCardActivity activity, byte[] data) {
        this.activity = activity;
        this.pictureData = data;
    }

    public void onClick(View v) {
        activity.confirmView.setVisibility(View.INVISIBLE);
        activity.retakeView.setVisibility(View.INVISIBLE);
        activity.new SavePictureTask().execute(pictureData);
    }
}
