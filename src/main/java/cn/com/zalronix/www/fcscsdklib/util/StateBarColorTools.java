package cn.com.zalronix.www.fcscsdklib.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Full-screen page under a translucent status bar: the view standing in for the status bar takes its height and
 * the page's colour.
 */
public class StateBarColorTools {

	public static void setFullScreenColor(Activity activity, int color, View fadeStateBar) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (fadeStateBar == null)
			return;
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0)
			fadeStateBar.getLayoutParams().height = activity.getResources().getDimensionPixelSize(id);
		fadeStateBar.setBackgroundColor(color);
	}
}
