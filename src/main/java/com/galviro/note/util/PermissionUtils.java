/*
 * Requests Android runtime permissions and handles the results. requestPermissions asks only for
 * the permissions not yet granted, or runs the callback at once if none are missing. The
 * Activity's result handler passes the system's arrays to handleGrantResult or
 * handleGrantResultFinish. These run the callback when every result is granted, and otherwise show
 * a dialog naming the permissions. In that dialog, confirm goes to RationaleClickListener, which
 * requests again or opens app settings, and cancel goes to FinishOnClickListener, which may close
 * the Activity.
 */
package com.galviro.note.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {
	// 录音权限
	public final static String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
	// 通讯记录
	public final static String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
	// 电话
	public final static String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
	// 拨打电话
	public final static String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
	// 拍照权限
	public final static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
	// 获取位置
	public final static String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
	public final static String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
	// 读取存储权限
	public final static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	public final static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;


	private static final String TAG = PermissionUtils.class.getSimpleName();
	/**
	 * 检查权限,缺少的权限则发起申请,全部已具有则回调
	 *
	 * @param activity
	 *            activity
	 * @param requestCode
	 *            请求code
	 * @param permissions
	 *            权限
	 */
	public static void requestPermissions(Activity activity, int requestCode,
										  String[] permissions, PermissionGrantedCallback requestPermissionsCallback) {
		// A null Activity makes the call a silent no-op, and the callback is not run.
		if (activity == null)
			return;
		List<String> requestList = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			// A RuntimeException from any check stops the whole request after a short toast:
			// nothing is requested and the callback is not run.
			try {
				if (ActivityCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					requestList.add(permissions[i]);
				}
			} catch (RuntimeException e) {
				Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Only the missing permissions are requested, under the same requestCode the result
		// handler later receives. Asking for camera and storage when storage is already granted
		// requests camera alone.
		if (requestList.size() > 0) {
			ActivityCompat.requestPermissions(activity,
					requestList.toArray(new String[requestList.size()]), requestCode);
		} else {
			// Every permission is already granted, so the callback runs right away without a
			// system prompt.
			requestPermissionsCallback.onPermissionGranted(requestCode);
		}
	}

	/**
	 * Unlike handleGrantResultFinish, this variant always passes false for finishOnCancel, so
	 * cancelling the dialog leaves the Activity open.
	 */
	public static void handleGrantResult(Activity activity, int requestCode,
										 String[] permissions, int[] grantResults, PermissionGrantedCallback callback) {
		// grantResults must be at least as long as permissions, or indexing throws. Empty arrays
		// mean the request was interrupted, so the callback is not run.
		if (activity == null)
			return;
		if (grantResults.length == 0)
			return;
		Map<String, Integer> resultMap = new HashMap<String, Integer>();
		// 将每个权限的请求结果加入map中
		List<String> rationaleList = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			resultMap.put(permissions[i], grantResults[i]);
			// 将用户拒绝了的权限加入到集合
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				rationaleList.add(permissions[i]);
			}
		}
		if (rationaleList.size() == 0) {
			// 权限全部同意
			callback.onPermissionGranted(requestCode);
		} else {
			// The dialog text is built from the whole permissions array, while only the denied
			// ones are passed on for the next request. With camera granted and location denied,
			// the message still names both.
			showRationaleDialog(
					activity,
					"\u60a8\u9700\u8981\u6253\u5f00" + buildPermissionMessage(permissions) + "\u7684\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!",
					requestCode, rationaleList.toArray(new String[rationaleList.size()]), callback, false);
		}
	}
	/**
	 * 适用于某个页面只需要这个权限的情况，用户选择拒绝之后页面关闭
	 */
	public static void handleGrantResultFinish(Activity activity, int requestCode,
										 String[] permissions, int[] grantResults, PermissionGrantedCallback callback,boolean finishOnCancel) {
		// Same flow as handleGrantResult, but finishOnCancel is passed through. When it is true,
		// the Activity finishes if the user cancels, and also after the confirm button opens the
		// settings screen.
		if (activity == null)
			return;
		if (grantResults.length == 0)
			return;
		Map<String, Integer> resultMap = new HashMap<String, Integer>();
		// 将每个权限的请求结果加入map中
		List<String> rationaleList = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			resultMap.put(permissions[i], grantResults[i]);
			// 将用户拒绝了的权限加入到集合
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				rationaleList.add(permissions[i]);
			}
		}
		if (rationaleList.size() == 0) {
			// 权限全部同意
			callback.onPermissionGranted(requestCode);
		} else {
			showRationaleDialog(
					activity,
					"\u60a8\u9700\u8981\u6253\u5f00" + buildPermissionMessage(permissions) + "\u7684\u6743\u9650\u624d\u80fd\u4f7f\u7528\u6b64\u529f\u80fd!",
					requestCode, rationaleList.toArray(new String[rationaleList.size()]), callback, finishOnCancel);
		}
	}

	// 构建弹窗提示信息
	private static String buildPermissionMessage(String[] permissions) {
		// Adds a label and a separator character for each matching entry. A storage label appears
		// twice when both the read and write storage permissions are in the array.
		StringBuffer permissionMessage = new StringBuffer();
		for (int i = 0; i < permissions.length; i++) {
			if (permissions[i].equals(PERMISSION_RECORD_AUDIO) || permissions[i].equals("android.permission-group.MICROPHONE")) {
				permissionMessage.append("\u9ea6\u514b\u98ce\u3001");
			}
			if (permissions[i].equals(PERMISSION_GET_ACCOUNTS) || permissions[i].equals("android.permission-group.CONTACTS")) {
				permissionMessage.append("\u901a\u8baf\u5f55\u3001");
			}
			if (permissions[i].equals(PERMISSION_READ_PHONE_STATE) || permissions[i].equals("android.permission-group.PHONE")) {
				permissionMessage.append("\u7535\u8bdd\u3001");
			}
			if (permissions[i].equals(PERMISSION_CALL_PHONE)) {
				permissionMessage.append("\u62e8\u53f7\u3001");
			}
			if (permissions[i].equals(PERMISSION_CAMERA) || permissions[i].equals("android.permission-group.CAMERA")) {
				permissionMessage.append("\u76f8\u673a\u3001");
			}
			// The location and storage tests use contains instead of equals, so any string that
			// contains one of those permission names also matches.
			if (permissions[i].contains(PERMISSION_ACCESS_FINE_LOCATION) || permissions[i].contains(PERMISSION_ACCESS_COARSE_LOCATION) || permissions[i].equals("android.permission-group.LOCATION")) {
				permissionMessage.append("\u4f4d\u7f6e\u4fe1\u606f\u3001");
			}
			if (permissions[i].contains(PERMISSION_READ_EXTERNAL_STORAGE) || permissions[i].contains(PERMISSION_WRITE_EXTERNAL_STORAGE) || permissions[i].equals("android.permission-group.STORAGE")) {
				permissionMessage.append("\u5b58\u50a8\u3001");
			}
		}
		String permissionTip = permissionMessage.toString();
		// If CommonUtil.isBlank judges the collected text blank, an empty string is returned and
		// no trailing separator is trimmed.
		if (CommonUtil.isBlank(permissionTip)) {
			return "";
		}
		// 去掉最后的顿号
		permissionTip = permissionTip.substring(0,
				permissionMessage.toString().length() - 1);
		return permissionTip;
	}

	private static void showPermissionDialog(Activity activity,
											 String message, DialogInterface.OnClickListener okListener,
											 DialogInterface.OnClickListener cancelListener) {
		// From Lollipop on the dialog uses the Material light dialog theme; older versions use the
		// default AlertDialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			new AlertDialog.Builder(activity,
					android.R.style.Theme_Material_Light_Dialog).setMessage(message)
					.setPositiveButton("\u786e\u5b9a", okListener)
					.setNegativeButton("\u53d6\u6d88", cancelListener).create().show();
		} else {
			new AlertDialog.Builder(activity).setMessage(message)
					.setPositiveButton("\u786e\u5b9a", okListener)
					.setNegativeButton("\u53d6\u6d88", cancelListener).create().show();
		}

	}

	private static void showRationaleDialog(final Activity activity,
											String message, final int requestCode,  final String[] permissions,
											final PermissionGrantedCallback requestPermissionsCallback, final boolean finishOnCancel) {
		// Both listeners get the same finishOnCancel flag, so the Activity closes on cancel and
		// also after confirm opens settings.
		DialogInterface.OnClickListener okListener = new RationaleClickListener(activity, permissions, requestCode, requestPermissionsCallback, finishOnCancel);
		// 取消时按需关闭页面
		DialogInterface.OnClickListener cancelListener = new FinishOnClickListener(finishOnCancel,activity);
		showPermissionDialog(activity, message, okListener, cancelListener);
	}

	/**
	 * Implemented by callers and run with the original requestCode once all requested permissions
	 * are granted. It is called either directly from requestPermissions or from the result
	 * handlers.
	 */
	public static interface PermissionGrantedCallback {
		abstract void onPermissionGranted(int requestCode);
	}

}
