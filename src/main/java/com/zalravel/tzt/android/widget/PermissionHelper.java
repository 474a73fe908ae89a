/*
 * Checks and requests Android runtime permissions for one Activity. A request either goes straight
 * to the system prompt with a request code, or, when Android says a rationale is due, a dialog is
 * shown that offers the app's settings page instead. The combined helpers check each permission in
 * turn and request every missing one. The system delivers outcomes to the activity's
 * onRequestPermissionsResult with the codes defined here.
 */
package com.zalravel.tzt.android.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.Map;

/**
 *  运行时权限处理-功能全局帮助类
 */

public class PermissionHelper
{
	public static final String STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String CAMERA_PERMISSION = "android.permission.CAMERA";
	public static final String PHONE_STATE_PERMISSION = "android.permission.READ_PHONE_STATE";
	public static final String AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";
	public static final int REQUEST_STORAGE = 1;
	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_PHONE_STATE = 3;
	public static final int REQUEST_AUDIO = 4;
	
	/**
	 * Set by setRequest to remember one pending request with its extra values. A later call
	 * replaces it.
	 */
	public PermissionRequest permissionRequest;
	
	public class PermissionRequest 
	{
		int requestCode;
		String permission;
		Map<String, String> extras;
		
		public PermissionRequest(int requestCode, String permission, Map<String, String> extras) {
			this.requestCode = requestCode;
			this.permission = permission;
			this.extras = extras;
		}
	}
	
	Activity activity;
	
	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Stops at the first missing permission. With no arguments the result is true.
	 */
	public boolean hasPermissions(String... permission) {
		boolean result = true;
		for (String perm : permission) {
			if (!hasPermission(perm)) {
				result = false;
				break;
			}
		}
		return result;
	}
	
	public boolean hasPermission(String permission) {
	    return (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED);
	}
	
	/**
	 * When Android says a rationale should be shown, only the settings dialog appears and no
	 * system request is made, so requestCode is not used on that path.
	 */
	public void requestPermission(String permission, int requestCode) {
		// Should we show an explanation?
	    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)) {
	        // Show an explanation to the user
	    	this.showRationaleDialog();
	    } else {
	        // No explanation needed, we can request the permission.
	        ActivityCompat.requestPermissions(activity , new String[] {permission},requestCode);  
	    }
	}
	
	private void showRationaleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final AlertDialog dlg = builder.create();
		builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");

		//注册按钮点击事件
		builder.setNegativeButton("取消", new DismissDialogListener(this, dlg));
		// The settings button opens the app's details screen through openAppSettings.
		builder.setPositiveButton("设置", new SettingsClickListener(this));
		builder.show();
	}
	
	public void openAppSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: Uri points the settings intent at this app's own details page.
		Uri uri = Uri.parse("package:" + activity.getPackageName());
		intent.setData(uri);
		activity.startActivity(intent);
	}
	
	/**
	 * Both checks always run, so one call can issue up to two requests. The result is true only
	 * when both permissions were already granted.
	 */
	public boolean requestCameraAndStorage() {
		boolean hasPermission = true;
		if (!hasPermission(CAMERA_PERMISSION)) {
			requestPermission(CAMERA_PERMISSION, REQUEST_CAMERA);
			hasPermission = false;
		}
		if (!hasPermission(STORAGE_PERMISSION)) {
			requestPermission(STORAGE_PERMISSION, REQUEST_STORAGE);
			hasPermission = false;
		}
		return hasPermission;
	}
	
	/**
	 * Follows the same pattern as requestCameraAndStorage, for audio recording and storage.
	 */
	public boolean requestAudioAndStorage() {
		boolean hasPermission = true;
		if (!hasPermission(AUDIO_PERMISSION)) {
			requestPermission(AUDIO_PERMISSION, REQUEST_AUDIO);
			hasPermission = false;
		}
		if (!hasPermission(STORAGE_PERMISSION)) {
			requestPermission(STORAGE_PERMISSION, REQUEST_STORAGE);
			hasPermission = false;
		}
		return hasPermission;
	}
	
	public void setRequest(int requestCode, String permission, Map<String, String> extras) {
		this.permissionRequest = new PermissionRequest(requestCode, permission, extras);
	}
	
}
