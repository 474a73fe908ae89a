/*
 * Looks up resource ids by name in the app's own package, converts dp to pixels, parses integers
 * with a fallback, reads asset files into memory and splits parameter strings into a map. Many
 * public methods only delegate to another one under a different name, so both names give the same
 * result.
 */
package com.zalravel.tzt.android.widget.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Resources looked up by name, number parsing, asset files and "k=v" parameter strings.
 */
public class ResourceUtil {

	private static int getId(Context context, String name, String type) {
		// getIdentifier gives 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getResourceId(Context context, String name) {
		// Looks only among drawables.
		return getDrawableId(context, name);
	}

	public static int getResId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static String getString(Context context, String name) {
		int id = getStringId(context, name);
		// A missing string gives "" instead of a lookup failure.
		return id > 0 ? context.getString(id) : "";
	}

	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 rounds positive results: 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, so
		// 28. Negative values are truncated toward zero instead.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPx(context, dp);
	}

	public static int parseIntOrDefault(String value, int defValue) {
		try {
			// Trimming makes " 42 " give 42; null, empty text, letters and values beyond int range
			// all fall to the catch and give defValue.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/** -1 when value is no number. */
	public static int parseInt(String value) {
		return parseIntOrDefault(value, -1);
	}

	/** 0 when value is no number. */
	public static int toInt(String value) {
		return parseIntOrDefault(value, 0);
	}

	/** The bytes of an asset file, null when it is missing. */
	public static byte[] readFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// read gives -1 at the end of the stream, which ends the loop.
				for (int read; (read = in.read(buf)) > 0;)
					out.write(buf, 0, read);
				return out.toByteArray();
			} finally {
				// The stream is closed even when copying fails; an IOException from open, read or
				// close gives null.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static byte[] readFileBytes(Context context, String fileName) {
		return readFile(context, fileName);
	}

	/**
	 * Puts the "key=value" pieces of src, split at separator, into target; equalSign null means "=".
	 */
	public static void splitToMap(String src, String equalSign, Map<String, String> target, String separator,
			boolean lowerCaseKeys) {
		if (src == null || target == null)
			return;
		String eq = equalSign == null ? "=" : equalSign;
		// Quoting makes a separator such as "|" or "." match literally instead of as a regex.
		for (String piece : src.split(java.util.regex.Pattern.quote(separator))) {
			int pos = piece.indexOf(eq);
			// Skips pieces without the sign or with an empty key. The first sign splits, so
			// "a=b=c" gives key "a" and value "b=c"; a repeated key keeps its last value.
			if (pos <= 0)
				continue;
			String key = piece.substring(0, pos);
			target.put(lowerCaseKeys ? key.toLowerCase() : key, piece.substring(pos + eq.length()));
		}
	}

	public static void parseParams(String src, String equalSign, Map<String, String> target, String separator,
			boolean lowerCaseKeys) {
		splitToMap(src, equalSign, target, separator, lowerCaseKeys);
	}
}
