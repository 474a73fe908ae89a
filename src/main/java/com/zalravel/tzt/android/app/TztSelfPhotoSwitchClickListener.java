/*
 * Click handler for the switch view that calls TztSelfPhoto.switchCamera to toggle between the
 * front and back cameras.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class TztSelfPhotoSwitchClickListener implements View.OnClickListener {
	final TztSelfPhoto photo;

	TztSelfPhotoSwitchClickListener(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.switchCamera();
	}
}
