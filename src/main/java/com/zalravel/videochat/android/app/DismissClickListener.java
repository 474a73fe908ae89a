/*
 * Dialog button listener that keeps a MainActivity reference but takes no action when its button
 * is clicked.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DismissClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
