package com.elvano.bcore.module.collect.utils;

import android.content.Context;

/** Reads a system property through the hidden android.os.SystemProperties; "" when it can't. */
public class SystemPropertiesProxy {

    public static String get(Context context, String key) {
        try {
            // A hidden class reached by reflection; any failure, including a blocked lookup, gives
            // "" instead of throwing.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class).invoke(null, key);
            // Null is mapped to "", so callers never see null.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
