package com.galviro.note.http;

import com.galviro.note.util.JsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the text of a JSON array into a list, converting each element with Gson as HttpCallback
 * does. Null text gives null; text that is not an array throws an unchecked exception.
 */
public class JsonParser {

	public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		JsonArray array = new com.google.gson.JsonParser().parse(json).getAsJsonArray();
		ArrayList<T> list = new ArrayList<T>();
		for (JsonElement element : array) {
			list.add(JsonUtil.getGson().fromJson(element, clazz));
		}
		return list;
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		return parseList(json, clazz);
	}
}
