/*
 * Handles the confirm button of the permission dialog. If the system says a rationale should be
 * shown for the first denied permission, it requests the permissions again through
 * PermissionUtils. Otherwise it opens this app's details page in system settings and can finish
 * the Activity.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

final class RationaleClickListener implements DialogInterface.OnClickListener{
	final Activity activity;
	final String[] permissions;
	final int requestCode;
	final PermissionUtils.PermissionGrantedCallback callback;
	final boolean finishOnCancel;
	
	RationaleClickListener(Activity activity, String[] permissions,
			int requestCode, PermissionUtils.PermissionGrantedCallback callback, boolean finishOnCancel) {
		this.activity=activity;
		this.permissions=permissions;
		this.requestCode=requestCode;
		this.callback=callback;
		this.finishOnCancel=finishOnCancel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 是否应该展示权限申请解释对话框
		boolean shouldShowPermissionIntro = ActivityCompat.shouldShowRequestPermissionRationale(
				activity, permissions[0]);
		// Only permissions[0] is checked. shouldShowRequestPermissionRationale returns false once
		// the user has chosen not to be asked again, and that case goes to the settings page.
		if (shouldShowPermissionIntro) {
			PermissionUtils.requestPermissions(activity, requestCode,
					permissions, callback);
		} else {
			// 如果出现了用户禁止的情况，直接跳到设置页面让用户自己修改权限
			Intent intent = new Intent();
			// The action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
			// package URI selects this app's page.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
			intent.setData(uri);
			activity.startActivity(intent);
			// With finishOnCancel set, the Activity closes right after settings is launched, so
			// the user does not come back to it.
			if(finishOnCancel){
				activity.finish();
			}
		}
	}

}
