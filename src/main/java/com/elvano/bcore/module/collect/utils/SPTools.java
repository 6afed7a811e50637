/*
 * Wraps Tools' preference storage with the module's fixed file name, so a value saved by one
 * method here is read back by the matching getter with the same key.
 */
package com.elvano.bcore.module.collect.utils;

import android.content.Context;

import com.elvano.analysis.internal.Tools;

/** The collect module's saved values, in the preferences file {@code collect_sp_name} unless another is named. */
public class SPTools {
    private static final String SP_NAME = "collect_sp_name";

    public static void saveString(Context context, String key, String value) {
        Tools.createSaveString(context, SP_NAME, key, value);
    }

    public static void saveLong(Context context, String key, long value) {
        Tools.createSaveLong(context, SP_NAME, key, value);
    }

    public static String getString(Context context, String key) {
        return Tools.getSaveString(context, SP_NAME, key);
    }

    /**
     * Reads from the file spName instead; it is the only method here that reaches a file other
     * than SP_NAME.
     */
    public static String getString(Context context, String spName, String key) {
        return Tools.getSaveString(context, spName, key);
    }

    public static long getLong(Context context, String key) {
        return Tools.getSaveLong(context, SP_NAME, key);
    }
}
