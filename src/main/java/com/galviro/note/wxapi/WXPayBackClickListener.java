/*
 * Closes the payment result screen when its back view is clicked, by finishing the held activity.
 */
package com.galviro.note.wxapi;

import android.view.View;

class WXPayBackClickListener implements View.OnClickListener {
	final WXPayEntryActivity activity;

	WXPayBackClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
