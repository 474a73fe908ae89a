/*
 * Turns the web view's four progress callbacks into Runnables posted with runOnUiThread, so the
 * title bar is changed on the activity's UI thread whatever thread calls in. Start callbacks show
 * the progress indicator; stop callbacks hide it and post the page title.
 */
package com.zalravel.videochat.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

class ProgressListener implements TztWebViewProgressListener {

	final MainActivity activity;

	ProgressListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void StopProgress() {
		activity.runOnUiThread(new StopProgressRunnable(this));
	}

	@Override
	public void StopPageProgress() {
		activity.runOnUiThread(new StopPageProgressRunnable(this));
	}

	@Override
	public void StartProgress() {
		activity.runOnUiThread(new StartProgressRunnable(this));
	}

	@Override
	public void StartPageProgress() {
		this.activity.runOnUiThread(new StartPageProgressRunnable(this));
	}
}
