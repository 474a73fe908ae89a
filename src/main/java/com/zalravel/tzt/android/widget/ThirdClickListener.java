/*
 * Passes a third-button press to TztDialog.handleResult as 2, which marks it handled without
 * notifying the activity.
 */
package com.zalravel.tzt.android.widget;

import android.content.DialogInterface;

class ThirdClickListener implements DialogInterface.OnClickListener {

	final TztDialog owner;
	
	ThirdClickListener(TztDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleResult(dialog, 2);
	}

}
