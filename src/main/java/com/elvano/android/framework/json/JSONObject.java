/*
 * Gives the parsed JSON map typed, lenient getters and writes it back as JSON text. The getters
 * convert on read: numbers and text coerce to int, nested JSON held as a String is parsed on
 * demand through JsonUtils, and maps or lists turn into text. Output goes through one recursive
 * writer that JSONArray shares.
 */
package com.elvano.android.framework.json;

import com.elvano.android.framework.JsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A JSON object as a map; nested values are this package's JSONObject and JSONArray. */
public class JSONObject extends HashMap<String, Object> {

    public static JSONObject parseObject(String text) {
        return JsonUtils.parseObject(text);
    }

    /** The value as text: JSON text for nested objects and arrays, null when missing. */
    public String getString(String key) {
        Object value = get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        // A number gives its toString, so 12 gives "12"; a nested object or array gives its JSON
        // text.
        return value instanceof Map || value instanceof List ? toJSONString(value) : value.toString();
    }

    /** The value as int: 0 when missing or empty, numeric text is parsed. */
    public int getIntValue(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        // Numeric text goes through BigDecimal and intValue truncates, so "3.9" gives 3. A literal
        // "null" gives 0, and other text throws NumberFormatException.
        String text = value == null ? "" : value.toString().trim();
        return text.isEmpty() || "null".equals(text) ? 0 : new BigDecimal(text).intValue();
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        // Text is parsed as an object, so blank text gives null. Any value that is neither text
        // nor a JSONObject throws ClassCastException.
        return value instanceof String ? JsonUtils.parseObject((String) value) : (JSONObject) value;
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        return value instanceof String ? JsonUtils.parseArray((String) value) : (JSONArray) value;
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /**
     * Package-private so JSONArray can write itself with the same rules.
     */
    static String toJSONString(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value);
        return out.toString();
    }

    /** Writes JSON; map entries with null values are left out. */
    private static void write(StringBuilder out, Object value) {
        // Key order follows the map's own iteration, and HashMap keeps no insertion order.
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // The first flag, not an entry index, decides where commas go, because skipped
                // entries would otherwise leave a leading comma: {"a":null,"b":1} writes {"b":1}.
                if (e.getValue() == null) {
                    continue;
                }
                if (!first) {
                    out.append(',');
                }
                first = false;
                quote(out, String.valueOf(e.getKey()));
                out.append(':');
                write(out, e.getValue());
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                write(out, ((List<?>) value).get(i));
            }
            out.append(']');
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            quote(out, value.toString());
        }
    }

    private static void quote(StringBuilder out, String s) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
