/*
 * UI-thread task that shows the title bar progress indicator when page loading starts.
 */
package com.zalravel.videochat.android.app;

class StartPageProgressRunnable implements Runnable {
	final ProgressListener listener;

	StartPageProgressRunnable(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.titleBar.showProgress();
	}
}
