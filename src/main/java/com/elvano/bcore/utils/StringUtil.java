package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /** The value's text, "" for null (nested JSON gives its JSON text). */
    public static String toString(Object object) {
        return object == null ? "" : object.toString();
    }

    /** The object's entries with their values as text; empty for null. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // Always a new map, so the caller may change it without touching the JSON object.
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                // A null value is stored as "" rather than skipped, so every key stays present.
                map.put(entry.getKey(), toString(entry.getValue()));
            }
        }
        return map;
    }
}
