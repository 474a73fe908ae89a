/*
 * Passes a cancel press to TztDialog.handleResult as 1, which marks it handled without notifying
 * the activity.
 */
package com.zalravel.tzt.android.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final TztDialog owner;
	
	CancelClickListener(TztDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleResult(dialog, 1);
	}

}
