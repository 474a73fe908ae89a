/*
 * TimerTask that calls TztSelfPhoto.autoFocus on the timer's thread each time it runs.
 */
package com.zalravel.tzt.android.app;

import java.util.TimerTask;

class TztSelfPhotoFocusTask extends TimerTask {
	final TztSelfPhoto photo;

	TztSelfPhotoFocusTask(TztSelfPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void run() {
		photo.autoFocus();
	}
}
