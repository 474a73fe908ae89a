package com.galviro.note.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for list rows and quotes. Times are epoch milliseconds in the device's time zone.
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String formatMillis(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Same as formatMillis, for callers that hold a long. */
	public static String parseToMillis(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	/** Parses date in the pattern; unparsable text gives 0. */
	public static long parseToMillis(String date, String pattern) {
		try {
			return parseDate(date, new SimpleDateFormat(pattern, Locale.CHINA)).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** Unparseable text throws IllegalArgumentException, so callers need no checked catch. */
	public static Date parseDate(String date, SimpleDateFormat format) {
		try {
			return format.parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static String convertPattern(String date, String from, String to) throws ParseException {
		return formatMillis(new SimpleDateFormat(from, Locale.CHINA).parse(date).getTime(), to);
	}

	/** yyyy.MM.dd */
	public static String formatDotDate(long millis) {
		return formatMillis(millis, "yyyy.MM.dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatTime(long millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm");
	}

	/** HH:mm for today, MM-dd HH:mm for another day of this year, else yyyy-MM-dd HH:mm. */
	public static String formatSmart(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return formatTime(millis);
		}
		if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			return formatMillis(millis, "MM-dd HH:mm");
		}
		return formatMillis(millis, "HH:mm");
	}

	/** For millisecond strings; unparsable text counts as 0. */
	public static String formatSmart(String millis) {
		long value = 0;
		try {
			value = Long.parseLong(millis);
		} catch (Exception e) {
		}
		return formatSmart(value);
	}

	/** 刚刚 under a minute, then 分钟前, 小时前, 天前 up to a week, else the date. */
	public static String formatRelative(long millis) {
		long passed = System.currentTimeMillis() - millis;
		if (passed < MINUTE) {
			return "刚刚";
		} else if (passed < HOUR) {
			return passed / MINUTE + "分钟前";
		} else if (passed < DAY) {
			return passed / HOUR + "小时前";
		} else if (passed < 7 * DAY) {
			return passed / DAY + "天前";
		}
		return formatMillis(millis, "yyyy-MM-dd");
	}
}
