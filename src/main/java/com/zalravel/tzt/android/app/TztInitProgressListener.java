/*
 * Web view progress listener for TztInitActivity that ignores every event except page-load
 * completion. That event calls initExtras when no update is needed and the activity has not
 * started yet.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

class TztInitProgressListener implements TztWebViewProgressListener {
	final TztInitActivity activity;

	TztInitProgressListener(TztInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void StartProgress() {
	}

	@Override
	public void StartPageProgress() {
	}

	@Override
	public void StopProgress() {
	}

	@Override
	public void StopPageProgress() {
		if (!activity.needUpdate && !activity.hasStarted) {
			activity.initExtras();
		}
	}
}
