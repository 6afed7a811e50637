/*
 * Forwards debug and info messages to Android's Log under one shared tag, so all framework lines
 * can be filtered together.
 */
package com.elvano.android.framework.util;

import android.util.Log;

/** Framework log lines. */
public class LogUtils {

    private static final String TAG = "framework";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
