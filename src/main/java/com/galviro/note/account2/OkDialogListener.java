/*
 * Yes handler used with ConfirmingPayResultCallback dialogs; pressing it only dismisses the
 * dialog.
 */
package com.galviro.note.account2;

import android.app.Dialog;

import com.galviro.note.view.ConfirmDialog;

class OkDialogListener implements ConfirmDialog.ConfirmDialogYesListener {
		final ConfirmingPayResultCallback owner;
		
		OkDialogListener(ConfirmingPayResultCallback owner) {
			this.owner = owner;
		}

		@Override
        public void yes(Dialog dialog) {
	        dialog.dismiss();
        }

}
