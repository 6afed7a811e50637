/*
 * Reads JSON text with org.json's tokenizer, then rebuilds the result recursively as this
 * framework's map and list types, so callers never see org.json classes. Each public entry point
 * goes through one private parse that turns blank text into null and checks the top-level kind.
 * org.json's checked errors come back as the unchecked JSONException.
 */
package com.elvano.android.framework;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;

import org.json.JSONTokener;

import java.util.Iterator;

/** Parses JSON text into the framework's JSONObject and JSONArray (hands the reading on to org.json). */
public class JsonUtils {

    /** The object, null for null or empty text; JSONException on malformed text. */
    public static JSONObject parseObject(String text) {
        return (JSONObject) parse(text, JSONObject.class);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        // Throws ClassCastException when clazz is not a supertype of JSONObject; null or blank
        // text gives null.
        return clazz.cast(parseObject(text));
    }

    public static JSONArray parseArray(String text) {
        return (JSONArray) parse(text, JSONArray.class);
    }

    private static Object parse(String text, Class<?> type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            // Only the first value in the text is read. For parseObject, "[1]" converts to a
            // JSONArray, fails the isInstance check and throws "not a JSON object: [1]".
            Object value = convert(new JSONTokener(text).nextValue());
            if (!type.isInstance(value)) {
                throw new JSONException("not a JSON " + (type == JSONObject.class ? "object" : "array") + ": " + text, null);
            }
            return value;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    private static Object convert(Object value) throws org.json.JSONException {
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject in = (org.json.JSONObject) value;
            JSONObject out = new JSONObject();
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                out.put(key, convert(in.get(key)));
            }
            return out;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray in = (org.json.JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.add(convert(in.get(i)));
            }
            return out;
        }
        // org.json's NULL sentinel becomes a plain null, which JSONObject.write later leaves out
        // of map output.
        return value == org.json.JSONObject.NULL ? null : value;
    }
}
