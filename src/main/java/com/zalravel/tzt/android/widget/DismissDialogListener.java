/*
 * Dismisses the AlertDialog captured at construction rather than the DialogInterface passed to
 * onClick. The PermissionHelper reference is only stored.
 */
package com.zalravel.tzt.android.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final PermissionHelper owner;
	private final AlertDialog dialog;
	
	DismissDialogListener(PermissionHelper owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}

}
