/*
 * Confirm-button handler for the secure keyboard dialog. It submits the field that the latest show
 * call made active, then dismisses the dialog.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		SecureKeyboardWidget.submitPassword(SecureKeyboardWidget.activeEdit);
		dialog.dismiss();
	}
}
