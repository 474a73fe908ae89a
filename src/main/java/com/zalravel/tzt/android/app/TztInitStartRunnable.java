/*
 * Runnable whose run calls TztInitActivity.updateViewFlow and does nothing else.
 */
package com.zalravel.tzt.android.app;

class TztInitStartRunnable implements Runnable {
	final TztInitActivity activity;

	TztInitStartRunnable(TztInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateViewFlow();
	}
}
