/*
 * Passes debug and error messages with the caller's tag straight to android.util.Log.
 */
package com.belbetor.sdk.log;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
