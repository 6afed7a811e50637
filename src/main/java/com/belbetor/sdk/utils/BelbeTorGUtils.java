/*
 * Device and process helpers: a check that the current process is the app's main one, a device id
 * that stays stable per install when ANDROID_ID is empty, and the screen size as text.
 */
package com.belbetor.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class BelbeTorGUtils {

    public static boolean isCurrentAppMainProcess(Context context) {
        String process = Application.getProcessName();
        // A null process name counts as the main process; otherwise the name must equal the
        // package name.
        return process == null || process.equals(context.getPackageName());
    }

    /** The Android id, or else an id made once and kept in the preferences. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // With no ANDROID_ID, a random UUID is stored once under device_id and reused on later
        // calls; apply writes it asynchronously.
        SharedPreferences sp = context.getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getScreenDpi(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width, then height, in pixels, joined by a multiplication sign; for example 1080×2340.
        return dm.widthPixels + "×" + dm.heightPixels;
    }
}
