package com.galviro.note.util;

import java.text.DecimalFormat;

/**
 * Null-safe string helpers for texts shown in views.
 */
public class StringUtils {

	public static String valueOrDefault(String value, String defValue) {
		return value == null ? defValue : value;
	}

	public static String defaultIfNull(String value, String defValue) {
		return valueOrDefault(value, defValue);
	}

	public static String orDefault(String value, String defValue) {
		return valueOrDefault(value, defValue);
	}

	public static String stringOrDefault(Object value, String defValue) {
		return value == null ? defValue : String.valueOf(value);
	}

	/** A price text with two decimals ("10.0" gives "10.00"); text that is no number stays. */
	public static String normalizeNumber(String number) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(number));
		} catch (Exception e) {
			return number;
		}
	}

	/** Replaces every white space character in value. */
	public static String replaceAll(String value, String replacement) {
		return value.replaceAll("\\s", replacement);
	}
}
