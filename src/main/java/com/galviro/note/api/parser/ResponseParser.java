package com.galviro.note.api.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a flat JSON object reply into a map of its values as text.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * Malformed JSON gives an empty map.
     */
    public static Map<String, String> toMap(String data) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
