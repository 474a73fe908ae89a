package com.galviro.note.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection: Wi-Fi, mobile data or none.
 */
public class NetworkUtil {

	private static volatile boolean networkEnabled = true;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/** The state the app last acted on; a download marks it off until the network comes back. */
	public static void setNetworkEnabled(Context context, boolean enabled) {
		networkEnabled = enabled;
	}

	/** Quotes refresh over any connection. */
	public static boolean isStockRefreshEnabled(Context context) {
		return isNetworkAvailable(context);
	}

	/** The note list inside the float window refreshes on Wi-Fi only. */
	public static boolean isInnerRefreshEnabled(Context context) {
		return isWifiConnected(context);
	}
}
