/*
 * Click handler that runs TztInitActivity's initExtras only while hasStarted is false, so clicks
 * are ignored once the activity reports it has started.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

class TztInitActivityClickListener implements View.OnClickListener {
	final TztInitActivity activity;

	TztInitActivityClickListener(TztInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.hasStarted) {
			activity.initExtras();
		}
	}
}
