/*
 * Confirm handler for BuyStateCallback's status -2 dialog: confirming dismisses it and opens
 * UserMessageRegisterActivity, while cancelling only dismisses it.
 */
package com.galviro.note.account2;

import android.app.Dialog;
import android.content.Intent;

import com.galviro.note.activity.setting.UserMessageRegisterActivity;
import com.galviro.note.view.ConfirmDialog;

class BuyStateRegisterListener implements ConfirmDialog.ConfirmListener {
	final BuyStateCallback owner;

	BuyStateRegisterListener(BuyStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void yes(Dialog dialog) {
		dialog.dismiss();
		// No user_message_register_type extra is set, unlike the status -3 listener.
		Intent intent = new Intent(owner.activity,UserMessageRegisterActivity.class);
		owner.activity.startActivity(intent);
	}

	@Override
	public void no(Dialog dialog) {
		dialog.dismiss();
	}
}
