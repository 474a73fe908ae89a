/*
 * Reads pixel sizes from the context's display metrics and converts dp to whole pixels.
 */
package cn.com.zalronix.www.fcscsdklib.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class DensityUtils {

	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5, which gives 28.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
