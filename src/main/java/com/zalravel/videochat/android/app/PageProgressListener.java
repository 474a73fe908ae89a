/*
 * Web view progress callbacks that drive the title bar spinner. The start callbacks call
 * showProgress directly on the calling thread and skip it when the activity has no title bar. The
 * stop callbacks post a task to the UI thread that hides the spinner, reports the page title and
 * then calls the empty onReady hook.
 */
package com.zalravel.videochat.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

class PageProgressListener implements TztWebViewProgressListener{

	final Activity10061 activity;

	public void onReady(){
	}
	
	PageProgressListener(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public void StopProgress() {
		activity.runOnUiThread(new StopProgressTask(this));
	}

	@Override
	public void StopPageProgress() {
		activity.runOnUiThread(new StopPageProgressTask(this));
	}

	@Override
	public void StartProgress() {
		if (null != activity.titleBar) {
			activity.titleBar.showProgress();
		}
	}

	@Override
	public void StartPageProgress() {
		if (null != activity.titleBar) {
			activity.titleBar.showProgress();
		}
	}


}
