/*
 * Yes handler for BuyStateCallback's status 1 message dialog; pressing it only dismisses the
 * dialog.
 */
package com.galviro.note.account2;

import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

class BuyStateMessageListener implements ConfirmDialog.ConfirmDialogYesListener {
	final BuyStateCallback owner;

	BuyStateMessageListener(BuyStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void yes(Dialog dialog) {
		dialog.dismiss();
	}
}
