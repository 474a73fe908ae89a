/*
 * Confirm handler for BuyStateCallback's status -3 dialog: confirming dismisses it and opens
 * UserMessageRegisterActivity, while cancelling only dismisses it.
 */
package com.galviro.note.account2;

import android.app.Dialog;
import android.content.Intent;

import com.galviro.note.activity.setting.UserMessageRegisterActivity;
import com.galviro.note.view.ConfirmDialog;

class BuyStateRegisterWithTypeListener implements ConfirmDialog.ConfirmListener {
	final BuyStateCallback owner;

	BuyStateRegisterWithTypeListener(BuyStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void yes(Dialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(owner.activity,UserMessageRegisterActivity.class);
		// This type extra of 1 is the only difference from BuyStateRegisterListener.
		intent.putExtra("user_message_register_type", 1);
		owner.activity.startActivity(intent);
	}

	@Override
	public void no(Dialog dialog) {
		dialog.dismiss();
	}
}
