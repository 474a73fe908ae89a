/*
 * Shows the given text briefly as a short toast for the given context.
 */
package cn.com.zalronix.www.fcscsdklib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastMsg {

	public static void showToastMsg(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
