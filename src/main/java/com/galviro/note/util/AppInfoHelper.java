package com.galviro.note.util;

import android.content.Context;

import java.util.Calendar;

/**
 * The quote refresh intervals chosen in the market settings, in seconds (-1: no refresh), one for
 * Wi-Fi and one for mobile data, and the interval that applies now.
 */
public class AppInfoHelper {

	private static final String WIFI_KEY = "wifi_interval";
	private static final String MOBILE_KEY = "mobile_interval";
	private static final long DEFAULT_INTERVAL = 8;

	private static final AppInfoHelper INSTANCE = new AppInfoHelper();

	public static AppInfoHelper getInstance() {
		return INSTANCE;
	}

	public void setWifiInterval(Context context, long seconds) {
		CacheUtils.putConfigLong(context, WIFI_KEY, seconds);
	}

	public void setMobileInterval(Context context, long seconds) {
		CacheUtils.putConfigLong(context, MOBILE_KEY, seconds);
	}

	public long getWifiInterval(Context context) {
		return CacheUtils.getConfigLong(context, WIFI_KEY, DEFAULT_INTERVAL);
	}

	public long getMobileInterval(Context context) {
		return CacheUtils.getConfigLong(context, MOBILE_KEY, DEFAULT_INTERVAL);
	}

	public long getWifiRefreshTime(Context context) {
		return getWifiInterval(context);
	}

	public long getMobileRefreshTime(Context context) {
		return getMobileInterval(context);
	}

	public int getWifiType(Context context) {
		return (int) getWifiInterval(context);
	}

	public int getMobileType(Context context) {
		return (int) getMobileInterval(context);
	}

	/** The interval of the connection in use. */
	public long getInterval(Context context) {
		return NetworkUtil.isWifiConnected(context) ? getWifiInterval(context) : getMobileInterval(context);
	}

	/** getInterval on a weekday from 9:15 (call auction) to 15:00, else -1. */
	public long getTradingInterval(Context context) {
		int minute = minuteOfTradingDay();
		return minute >= 9 * 60 + 15 && minute <= 15 * 60 ? getInterval(context) : -1;
	}

	/** getInterval inside the two trading sessions, 9:30-11:30 and 13:00-15:00, else -1. */
	public long getInnerTradingInterval(Context context) {
		int minute = minuteOfTradingDay();
		boolean inSession = (minute >= 9 * 60 + 30 && minute <= 11 * 60 + 30) || (minute >= 13 * 60 && minute <= 15 * 60);
		return inSession ? getInterval(context) : -1;
	}

	/** Minutes since midnight, or -1 on a weekend. */
	private static int minuteOfTradingDay() {
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			return -1;
		}
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}
}
