/*
 * Runnable that passes its label to TztInitActivity.downloadFile. It logs any exception with its
 * stack trace instead of letting the exception leave run.
 */
package com.zalravel.tzt.android.app;

import android.util.Log;

class TztInitMessageRunnable implements Runnable {
	private final String label;
	final TztInitActivity activity;

	TztInitMessageRunnable(TztInitActivity activity, String label) {
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void run() {
		try {
			activity.downloadFile(label);
		} catch (Exception e) {
			Log.e("TAG", e.getMessage(), e);
			Log.e("TAG", "------>");
		}
	}
}
