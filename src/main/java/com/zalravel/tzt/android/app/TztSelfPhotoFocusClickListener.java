/*
 * Click handler that asks TztSelfPhoto to autofocus. onCreate attaches it to the preview surface.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class TztSelfPhotoFocusClickListener implements View.OnClickListener {
	final TztSelfPhoto photo;

	TztSelfPhotoFocusClickListener(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.autoFocus();
	}
}
