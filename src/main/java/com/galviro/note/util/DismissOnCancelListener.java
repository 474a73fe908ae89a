/*
 * Dismisses the owning LoadingDialog's progress dialog when that dialog is cancelled, but only if
 * it is still showing.
 */
package com.galviro.note.util;

import android.content.DialogInterface;

/**
 * 类名：DismissOnCancelListener
 *
 */
class DismissOnCancelListener implements DialogInterface.OnCancelListener{
	final LoadingDialog owner;

	DismissOnCancelListener(LoadingDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reads the owner's progressDialog field at cancel time, so it acts on whichever dialog
		// the owner currently holds.
		if (owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
	}

}
