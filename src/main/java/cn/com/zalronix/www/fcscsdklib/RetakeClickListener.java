/*
 * Drops the captured picture: clears the capture and save flags, restarts the preview that
 * takePicture stopped, resumes the focus loop after 2000 ms and swaps the confirm and retake
 * buttons back for the shutter button.
 */
package cn.com.zalronix.www.fcscsdklib;

import android.view.View;

class RetakeClickListener implements View.OnClickListener {
    final FcscTakeIdCardActivity activity;

    RetakeClickListener(FcscTakeIdCardActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.isCapturing = false;
        activity.isSaving = false;
        activity.camera.startPreview();
        activity.scheduleAutoFocus(2000);
        activity.maskView.setPreviewMode(false);
        activity.confirmView.setVisibility(View.INVISIBLE);
        activity.retakeView.setVisibility(View.INVISIBLE);
        activity.takePictureView.setVisibility(View.VISIBLE);
    }
}
