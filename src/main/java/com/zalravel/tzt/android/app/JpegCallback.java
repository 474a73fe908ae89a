/*
 * Handles the JPEG delivered by the camera for the self-photo screen and hands the outcome back
 * through the photo activity. The image is decoded twice: once for its size only, then at the
 * power-of-two sample size that brings its longest side within AppSession.BUFFER_SIZE. A decoded
 * bitmap is saved, recycled and cleared. The result is then set, and onBackPressed closes the
 * screen. The photo's cameraBusy flag keeps a later callback from decoding again.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.videochat.android.app.MainActivity;

class JpegCallback
	implements Camera.PictureCallback {
	
	final TztSelfPhoto photo;
	
	JpegCallback(TztSelfPhoto photo) {
		super();
		this.photo = photo;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		Log.i("SelfPhoto", "myJpegCallback:onPictureTaken...isCallBacked="
				+ photo.cameraBusy);
		// A null buffer is skipped, and once cameraBusy is set, later callbacks for the same
		// photo do nothing.
		if ((data != null) && (!photo.cameraBusy)) {
			photo.cameraBusy = true;
			Intent intent = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds on, this pass fills only outWidth and outHeight and
			// allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0,
					data.length, options);
			// If the header can't be read, the sizes stay -1 and no result is set here.
			if ((!options.mCancel) && (options.outWidth != -1)
					&& (options.outHeight != -1)) {
				int longestSide = Math.max(options.outWidth,
						options.outHeight);
				// double the sample size until the longest side fits
				int sampleSize = 1;
				// With a limit of 1024, a longest side of 3264 halves to 1632 and then 816, which
				// gives sample size 4.
				for (; longestSide > AppSession.BUFFER_SIZE;) {
					sampleSize *= 2;
					longestSide /= 2;
				}
				options.inSampleSize = sampleSize;
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					// An OutOfMemoryError here is swallowed, so control still reaches the result
					// step.
					photo.previewBitmap = BitmapFactory.decodeByteArray(data,
							0, data.length, options);
				} catch (OutOfMemoryError e) {
				}
				boolean saved = photo.previewBitmap != null;
				if (saved) {
					photo.saveBitmap(photo.previewBitmap);
					// The bitmap is recycled once saved, and the field is nulled so that no
					// recycled bitmap stays reachable.
					photo.previewBitmap.recycle();
				}
				photo.previewBitmap = null;
				intent = new Intent(photo,
						MainActivity.class);
				// RESULT_OK is sent only when a bitmap was saved.
				photo.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
				photo.onBackPressed();
			}
		}
	}
}
