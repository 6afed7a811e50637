/*
 * Static wrappers over android.util.Log for four levels; String.valueOf makes a null message print
 * as the text null.
 */
package com.hn669.sdk.inner.utils;

import android.util.Log;

/**
 * 日志
 */
public final class WL {

    private WL() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
