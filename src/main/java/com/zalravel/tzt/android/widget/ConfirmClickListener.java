/*
 * Passes a confirm press to TztDialog.handleResult as 0, the only code it forwards to the
 * activity.
 */
package com.zalravel.tzt.android.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener 
{
	final TztDialog owner;
	ConfirmClickListener(TztDialog owner) 
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.handleResult(dialog, 0);
	}
}
