/*
 * Wraps SharedPreferences reads and writes for boolean, int, long and String values. Overloads
 * without a file name use the private file yz_sdk_normal, and the short overloads forward to the
 * longer ones by passing false. Reads return a fixed default when the key is missing: false, -1 or
 * the empty string. Saves and removal use commit, which writes synchronously and returns whether
 * it succeeded. Clearing uses apply, which reports nothing.
 */
package com.mellerel.framework.constant;

import android.content.Context;

/**
 * 加入SharedPreferences文件操作相关的常用工具
 * 
 * 
 */
public final class PreferenceTools {

    public static void clear(Context context) {
        // Clears only the default file; files given by name elsewhere keep their values.
        context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static final boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static final boolean getBoolean(Context context, String key, boolean isGet48) {
        // A missing key reads as false, the same as a stored false.
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static final int getInt(Context context, String key) {
        return getInt(context, key, false);
    }

    public static final int getInt(Context context, String key, boolean isGet48) {
        // A stored -1 can't be told apart from a missing key, since -1 is also the default.
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static final long getLong(Context context, String key) {
        return getLong(context, key, false);
    }

    public static final long getLong(Context context, String key, boolean isGet48) {
        // Uses the same -1 default as getInt, with the same ambiguity.
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).getLong(key, -1);
    }

    public static final String getString(Context context, String key) {
        // The boolean literal picks the default-file overload below, not the one whose second
        // argument is a file name.
        return getString(context, key, false);
    }

    public static final String getString(Context context, String fileName, String key) {
        // Reads the named file instead of the default one. A missing key gives the empty string.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static final String getString(Context context, String key, boolean isGet48) {
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean removeString(Context context, String fileName, String key) {
        // Blocks until the change is written, then returns whether commit succeeded.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        return saveBoolean(context, key, value, false);
    }

    public static boolean saveBoolean(Context context, String key, boolean value, boolean isSave48) {
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean saveInt(Context context, String key, int value) {
        return saveInt(context, key, value, false);
    }

    public static boolean saveInt(Context context, String key, int value, boolean isSave48) {
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean saveLong(Context context, String key, long value) {
        return saveLong(context, key, value, false);
    }

    public static boolean saveLong(Context context, String key, long value, boolean isSave48) {
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    /**
     * 存储数据到SharedPreferences
     * 
     * @param context
     * @param key SharedPreferences存储的数据的key
     * @param value SharedPreferences存储的数据的value
     * @return 是否保存成功
     */
    public static boolean saveString(Context context, String key, String value) {
        // Passing false selects the four-argument boolean overload, so the value goes to the
        // default file. A String in that place would select the file-name overload instead.
        return saveString(context, key, value, false);
    }

    public static boolean saveString(Context context, String fileName, String key, String value) {
        // Unlike the other saves, this writes to the file named by the second argument.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 存储数据到SharedPreferences
     * 
     * @param context
     * @param key SharedPreferences存储的数据的key
     * @param value SharedPreferences存储的数据的value
     * @param isSave48
     * @return 是否保存成功
     */
    public static boolean saveString(Context context, String key, String value, boolean isSave48) {
        // A null value goes through putString, which SharedPreferences treats as removing the key.
        return context.getSharedPreferences("yz_sdk_normal", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

}
