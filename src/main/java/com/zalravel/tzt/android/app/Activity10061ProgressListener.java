/*
 * Routes Activity10061's web view progress events to a spinner. The title bar's spinner is used
 * when the activity has a title bar, otherwise the activity's own loading indicator. Start and
 * page-start events behave alike, as do the two stop events.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

class Activity10061ProgressListener implements TztWebViewProgressListener {
	final Activity10061 activity;

	Activity10061ProgressListener(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public void StartProgress() {
		if (activity.titleBar != null) {
			activity.titleBar.showProgress();
		} else {
			activity.showLoading();
		}
	}

	@Override
	public void StartPageProgress() {
		if (activity.titleBar != null) {
			activity.titleBar.showProgress();
		} else {
			activity.showLoading();
		}
	}

	@Override
	public void StopProgress() {

		// When a title bar exists, stopping also posts an empty result. Any exception while hiding
		// or posting is swallowed.
		try {
			if (activity.titleBar != null) {
				activity.titleBar.hideProgress();
				activity.postEmptyResult("");
			} else {
				activity.hideLoading();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void StopPageProgress() {

		try {
			if (activity.titleBar != null) {
				activity.titleBar.hideProgress();
				activity.postEmptyResult("");
			} else {
				activity.hideLoading();
			}
		} catch (Exception e) {
		}

	}
}
