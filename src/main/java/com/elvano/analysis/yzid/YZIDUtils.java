/*
 * Reads ANDROID_ID and returns an empty string for null or for any Throwable, so it never returns
 * null.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.provider.Settings;

public class YZIDUtils {
    public static String getANDROID_ID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }
}
