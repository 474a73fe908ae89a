/*
 * Shutter callback for TztSelfPhoto's takePicture that only writes a log line when the shutter
 * fires.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

class TztSelfPhotoShutterCallback implements Camera.ShutterCallback {
	final TztSelfPhoto photo;

	TztSelfPhotoShutterCallback(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onShutter() {
		Log.i("SelfPhoto", "myShutterCallback:onShutter...");
	}
}
