/*
 * Turns request objects into wire formats with Gson: toJsonObject gives an org.json JSONObject of
 * the serialized fields, and toString gives a key-sorted key=value string. Subclasses supply only
 * getServiceString. Both methods serialize the runtime object, so subclass fields and their
 * @SerializedName keys are included. One STRING adapter, used by both paths, treats empty strings
 * as null.
 */
package com.hn669.sdk.inner.params;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.hn669.sdk.inner.utils.WL;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数基类，使用此类生成接口中需要的请求字符串。
 *
 * @see BaseRequestParams
 */

public abstract class RequestDataParams {

    private static final String TAG = RequestDataParams.class.getSimpleName();

    /**
     * 获取请求服务的字符串.
     *
     * @return 服务字符串
     */
    public abstract String getServiceString();

    /**
     * On write, an empty string becomes JSON null, which Gson's default settings drop together
     * with its key, so a field set to "" is left out like a null one; on read, "" also becomes
     * null.
     */
    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        /**
         * 写入时，如果字符串为空，则替换成 null
         * @param jsonWriter writer
         * @param s 字符串
         * @throws IOException exception
         */
        @Override
        public void write(JsonWriter jsonWriter, String s) throws IOException {
            if (TextUtils.isEmpty(s)) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.value(s);
        }

        /**
         * 读取时，如果为null或空，返回null，否则返回原字符串
         * @param jsonReader reader
         * @return 新字符串
         * @throws IOException exception
         */
        @Override
        public String read(JsonReader jsonReader) throws IOException {
            JsonToken peek = jsonReader.peek();
            if (peek == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }
            String string = jsonReader.nextString();
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
            return null;
        }
    };

    /**
     * 将参数对象转换为json
     *
     * @return JSONObject
     */
    public final JSONObject toJsonObject() {
        // Registering STRING for String.class routes every String field through the adapter above.
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, STRING).create();
        String dataJson = gson.toJson(this);

        JSONObject object = null;
        try {
            // Reparses Gson's text so callers get an org.json object, for example
            // {"advert_id":"x","is_complete":1}.
            object = new JSONObject(dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WL.d(TAG, "toJsonString : " + object.toString());
        return object;
    }

    /**
     * 将参数对象转换为按键排序的参数字符串
     *
     * @return 参数字符串
     */
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().registerTypeAdapter(String.class, STRING).create();
        String dataJson = gson.toJson(this);
        // 对参数进行 ASCII 码升序排序
        Map<String, Object> params = gson.fromJson(dataJson, new TypeToken<Map<String, String>>() {
        }.getType());
        // The map holds top-level keys only; because STRING reads values with nextString, a number
        // comes back as text, so is_complete 1 becomes "1".
        List<Map.Entry<String, Object>> entries = new ArrayList<>(params.entrySet());
        Collections.sort(entries, new StringASCIIComparator());

        StringBuilder builder = new StringBuilder();
        Object value;
        for (Map.Entry<String, Object> entry : entries) {
            // Null entries and null or empty values add nothing.
            if (entry == null) {
            } else if ((value = entry.getValue()) == null) {
            } else if (TextUtils.isEmpty(value.toString())) {
            } else {
                // Pairs are appended with no separator: entries b="2" and a="1" sort to a, b and
                // produce "a=1b=2".
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(entry.getValue());
            }
        }
        WL.d(TAG, "toString : " + builder.toString());
        return builder.toString();
    }

    private static class StringASCIIComparator implements Comparator<Map.Entry<String, Object>>,
            Serializable {
        private static final long serialVersionUID = 1525697019388357094L;

        @Override
        public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
            // Orders by String.compareTo, that is by UTF-16 code units, so "Z" precedes "a" and
            // "ab" follows its prefix "a".
            return o1.getKey().compareTo(o2.getKey());
        }
    }
}
