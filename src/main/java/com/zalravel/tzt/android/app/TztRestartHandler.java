package com.zalravel.tzt.android.app;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what value, triggers dealRefresh.
 */
class TztRestartHandler extends Handler {
	final TztRestartActivity activity;

	TztRestartHandler(TztRestartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dealRefresh();
	}
}
