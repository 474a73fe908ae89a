/*
 * UI-thread task that shows the title bar progress indicator; its body matches the page-start
 * task.
 */
package com.zalravel.videochat.android.app;

class StartProgressRunnable implements Runnable {
	final ProgressListener listener;

	StartProgressRunnable(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.titleBar.showProgress();
	}
}
