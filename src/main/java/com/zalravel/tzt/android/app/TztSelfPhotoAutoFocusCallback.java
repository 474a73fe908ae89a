package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

/**
 * Autofocus callback for TztSelfPhoto that only logs whether focusing succeeded. It neither
 * retries nor touches the camera or the activity.
 */
class TztSelfPhotoAutoFocusCallback implements Camera.AutoFocusCallback {
	final TztSelfPhoto photo;

	TztSelfPhotoAutoFocusCallback(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			Log.i("SelfPhoto", "myAutoFocusCallback: success...");
		} else {
			Log.i("SelfPhoto", "myAutoFocusCallback: 失败了...");
		}
	}
}
