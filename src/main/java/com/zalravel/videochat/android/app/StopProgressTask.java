/*
 * UI-thread task for the progress stop callback. It hides the spinner if a title bar exists,
 * reports the web view's title through postEmptyResult, then calls onReady.
 */
package com.zalravel.videochat.android.app;

class StopProgressTask implements Runnable {

	final PageProgressListener progressListener;

	StopProgressTask(PageProgressListener pageProgressListener) {
		progressListener = pageProgressListener;
	}

	@Override
	public void run() {
		if (null != progressListener.activity.titleBar) {
			progressListener.activity.titleBar.hideProgress();
		}
		progressListener.activity.postEmptyResult(progressListener.activity.webView.getTitle());
		progressListener.onReady();
	}
}
