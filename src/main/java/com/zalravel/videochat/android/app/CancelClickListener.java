/*
 * Dialog button handler that only dismisses the dialog; SecureKeyboardWidget uses it for the
 * cancel button.
 */
package com.zalravel.videochat.android.app;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
