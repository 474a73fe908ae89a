/*
 * Dialog button handler that retries a load. It clears the session mobile code, points the
 * activity's redirect URL at the stored one, resets lastRequestCode to -1 and runs the activity's
 * refresh task on the UI thread.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

import com.zalravel.tzt.android.base.AppSession;

class ReloadClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final String url;

	ReloadClickListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSession.mobileCode = "";
		activity.redirectUrl = url;
		activity.lastRequestCode = -1;
		activity.runOnUiThread(activity.refreshTask);
	}
}
