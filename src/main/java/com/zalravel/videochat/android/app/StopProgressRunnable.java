/*
 * UI-thread task that hides the title bar progress indicator and then hands the web view's current
 * title to postEmptyResult.
 */
package com.zalravel.videochat.android.app;

class StopProgressRunnable implements Runnable {

	final ProgressListener listener;

	StopProgressRunnable(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.titleBar.hideProgress();
		listener.activity
		        .postEmptyResult(listener.activity.webView
		                .getTitle());
	}
}
