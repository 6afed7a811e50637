/*
 * Static helpers over one private SharedPreferences file named by GNMS.SP_TASK_DATA, each call
 * fetching it afresh from the given Context.
 */
package com.prinodor.gnms.fuction.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinodor.gnms.base.GNMS;

/**
 * 任务 id → 已执行的任务版本
 */
public class SharePreferenceTools {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(GNMS.SP_TASK_DATA, Context.MODE_PRIVATE);
    }

    public static int getSize(Context context) {
        return sp(context).getAll().size();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string.
        return sp(context).getString(key, "");
    }

    /**
     * apply updates memory at once and writes to disk later, so a process killed right after may
     * lose the value.
     */
    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
