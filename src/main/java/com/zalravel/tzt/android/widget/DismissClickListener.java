/*
 * Dismisses whichever dialog the click came from. The owner reference and the button index are not
 * consulted.
 */
package com.zalravel.tzt.android.widget;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final TztDialog owner;
	
	DismissClickListener(TztDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
