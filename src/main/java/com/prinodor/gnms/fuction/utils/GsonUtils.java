/*
 * Thin static wrappers around one shared Gson instance, which is thread-safe, for writing objects
 * to JSON and reading JSON back into classes or string maps.
 */
package com.prinodor.gnms.fuction.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinodor.gnms.base.GNMSLog;

import java.util.Map;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析失败返回 null；String 类型直接返回原文
     */
    @SuppressWarnings("unchecked")
    public static <T> T toBean(String json, Class<T> classType) {
        // A null class, as getGenericsType returns for a non-class type argument, also yields the
        // raw text unparsed.
        if (classType == null || classType == String.class) {
            return (T) json;
        }
        try {
            return GSON.fromJson(json, classType);
        } catch (Exception e) {
            GNMSLog.e("GsonUtils", "toBean failed: " + e);
            return null;
        }
    }

    /**
     * Unlike toBean, parse errors are not caught here and reach the caller as exceptions.
     */
    public static Map<String, String> stringToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
