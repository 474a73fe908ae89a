/*
 * StateCallback posts this through runOnUiThread after copying three answer strings into the
 * activity, so the view changes happen on the UI thread. Only when all three strings are non-null
 * and non-empty are the three text views made visible and filled. Otherwise the views keep their
 * earlier visibility and text.
 */
package com.zalravel.videochat.android.app;

import android.view.View;

class InfoUpdater implements Runnable {
	final StateCallback callback;

	InfoUpdater(StateCallback stateCallback) {
		this.callback = stateCallback;
	}

	@Override
	public void run() {
		if ((callback.activity.jzrNo != null)
				&& !"".equals(callback.activity.jzrNo)
				&& (callback.activity.occCertNo != null)
				&& !"".equals(callback.activity.occCertNo)
				&& (callback.activity.showInfo != null)
				&& !"".equals(callback.activity.showInfo)) {
			callback.activity.jzInfoView.setVisibility(View.VISIBLE);
			callback.activity.occerInfoView.setVisibility(View.VISIBLE);
			callback.activity.showInfoView.setVisibility(View.VISIBLE);
			// The first two values get a fixed label in front; showInfo is shown as it is.
			callback.activity.jzInfoView
					.setText("工号：" + callback.activity.jzrNo);
			callback.activity.occerInfoView
					.setText("姓名：" + callback.activity.occCertNo);
							callback.activity.showInfoView
									.setText(callback.activity.showInfo);
		}
	}
}
