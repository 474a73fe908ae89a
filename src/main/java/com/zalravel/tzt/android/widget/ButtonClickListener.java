/*
 * Handles a message-box button. It runs the yes or no callback chosen at construction and skips a
 * null one. It then dismisses the owning TztDialog's dialog whether or not a callback ran.
 */
package com.zalravel.tzt.android.widget;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final TztDialog owner;
	private final boolean yes;
	private final TztDialog.YesCallback yesCallback;
	private final TztDialog.NoCallback noCallback;
	
	ButtonClickListener(TztDialog owner, boolean yesClicked, TztDialog.YesCallback yesCallback, TztDialog.NoCallback noCallback) {
		this.owner = owner;
		yes = yesClicked;
		this.yesCallback = yesCallback;
		this.noCallback = noCallback;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (yes) {
			if (yesCallback != null) {
				yesCallback.onClickYes();
			}
		}
		else {
			if (noCallback != null) {
				noCallback.onClickNo();
			}
		}
		owner.dialog.dismiss();
	}

}
