package com.galviro.note.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * The app's one Gson instance, and JSONObject reads with a default.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}

	public static Gson getInstance() {
		return GSON;
	}

	public static int getInt(JSONObject json, String key, int defValue) {
		return json.optInt(key, defValue);
	}

	public static String getString(JSONObject json, String key, String defValue) {
		return json.optString(key, defValue);
	}
}
