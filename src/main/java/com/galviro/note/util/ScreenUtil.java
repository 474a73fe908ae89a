/*
 * Holds the DisplayMetrics object from the last refresh and fetches it lazily on first use. The
 * screen sizes and the four dp names, which share one rounding rule, all read that object.
 */
package com.galviro.note.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen size and dp/px conversion. The metrics are read once and again on each refresh (BaseActivity.onResume).
 */
public class ScreenUtil {

	private static DisplayMetrics metrics;

	public static void refresh(Context context) {
		metrics = context.getResources().getDisplayMetrics();
	}

	private static DisplayMetrics metrics(Context context) {
		if (metrics == null) {
			refresh(context);
		}
		return metrics;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5 + 0.5, which gives 28 px, where a plain cast would give 27.
		return (int) (dp * metrics(context).density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such system dimen exists, and the height is then 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Makes the dialog four fifths of the screen wide. */
	public static void adjustDialog(Dialog dialog, Context context) {
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// The multiplication runs before the integer division: a 1080 px wide screen gives 864
			// px.
			params.width = getScreenWidth(context) * 4 / 5;
			window.setAttributes(params);
		}
	}
}
