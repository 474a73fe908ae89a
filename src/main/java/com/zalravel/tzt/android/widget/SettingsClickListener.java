/*
 * Sends a positive click in the rationale dialog to PermissionHelper.openAppSettings, so the user
 * can grant permissions by hand.
 */
package com.zalravel.tzt.android.widget;

import android.content.DialogInterface;

class SettingsClickListener implements DialogInterface.OnClickListener {
	
	final PermissionHelper owner;

	SettingsClickListener(PermissionHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openAppSettings();
	}
	
}
