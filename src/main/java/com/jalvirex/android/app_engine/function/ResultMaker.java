/*
 * Builds the "results" part of a reply by putting one object into a single-element JSON array on
 * the caller's JSONObject. The object is changed in place and also returned, and any earlier
 * "results" entry is replaced.
 */
package com.jalvirex.android.app_engine.function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 构造返回结果的json串工具类
 * @Package: com.jalvirex.android.app_engine.function
 */
public class ResultMaker {

    public static JSONObject putResults(JSONObject json, JSONObject res) {
        JSONArray jArray = new JSONArray();
        jArray.put(res);
        try {
            json.put("results", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject putResults(JSONObject json, String key, Object value) {
        JSONObject inner = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            // Null and the text "null" both become an empty string, so either one gives
            // {"results":[{"value":""}]}.
            if(value == null || "null".equals(value)){
                inner.put(key, "");
            }else{
                inner.put(key, value);
            }
            jArray.put(inner);
            json.put("results", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
