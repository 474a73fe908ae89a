/*
 * Camera picture callback that only logs each time it is called; it holds the photo activity but
 * never reads it.
 */
package com.zalravel.tzt.android.app;

import android.hardware.Camera;
import android.util.Log;

class ShutterCallback 
	implements Camera.PictureCallback {
	final TztSelfPhoto photo;

	ShutterCallback(TztSelfPhoto photo) {
		super();
		this.photo = photo;
	}

	public void onPictureTaken(byte[] data,
			Camera camera) {
		Log.i("SelfPhoto", "myShutterCallback:onPictureTaken...");
	}
}
