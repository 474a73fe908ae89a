/*
 * Confirm handler for BuyStateCallback's status -1 dialog: confirming dismisses the dialog and
 * opens EvaluateWebActivity from the owner's activity, while cancelling only dismisses it.
 */
package com.galviro.note.account2;

import android.app.Dialog;
import android.content.Intent;

import com.galviro.note.activity.EvaluateWebActivity;
import com.galviro.note.view.ConfirmDialog;

class BuyStateEvaluateListener implements ConfirmDialog.ConfirmListener {
	final BuyStateCallback owner;

	BuyStateEvaluateListener(BuyStateCallback owner) {
		this.owner = owner;
	}

	@Override
	public void yes(Dialog dialog) {
		dialog.dismiss();
		Intent intent = new Intent(owner.activity,EvaluateWebActivity.class);
		owner.activity.startActivity(intent);
	}

	@Override
	public void no(Dialog dialog) {
		dialog.dismiss();
	}
}
