package com.galviro.note.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

/**
 * The app's default preferences (guide and tip flags) and small per-screen settings.
 */
public class PreferenceUtil {

	public static final String LIVE_ROOM_GUIDE_KEY = "showLiveRoomGuide";
	private static final String BOTTOM_SHOWN_KEY = "productBottomShown";
	private static final String ADS_ENABLED_KEY = "adsEnabled";

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static SharedPreferences getPreferences(Context context) {
		if (preferences == null) {
			init(context);
		}
		return preferences;
	}

	/** The live room guide was seen: a ticket dialog may now show at once. */
	public static void markGuideShown(Context context) {
		getPreferences(context).edit().putBoolean(LIVE_ROOM_GUIDE_KEY, true).apply();
	}

	public static void markBottomShown(Context context) {
		getPreferences(context).edit().putBoolean(BOTTOM_SHOWN_KEY, true).apply();
	}

	/** Whether the home screen shows its pop-up ads; on unless the setting turns them off. */
	public static boolean isAdsEnabled(Context context) {
		return getPreferences(context).getBoolean(ADS_ENABLED_KEY, true);
	}

	/** Lets the screen draw under a translucent status bar. */
	public static void initStatusBar(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/** Calls callback each time activity resumes, until it is destroyed. */
	public static void registerResumeCallback(final Activity activity, final ResumeCallback callback) {
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity resumed) {
				if (resumed == activity) {
					callback.Callback();
				}
			}

			@Override
			public void onActivityDestroyed(Activity destroyed) {
				if (destroyed == activity) {
					activity.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	public interface ResumeCallback {
		void Callback();
	}
}
