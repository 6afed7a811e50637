/* Stand-in for the QuickSDK channel SDK (sign-in and billing service, not served): called members only. */
package com.quicksdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class Extend {
    private static final Extend instance = new Extend();
    /** Channel type of this package: the stand-in is its own channel, 0. */
    static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() {
        return instance;
    }

    /** The Android id, or else an id made once and kept in the stand-in's preferences. */
    public String getDeviceID(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) return id;
        SharedPreferences sp = context.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        if (!sp.contains("device_id")) sp.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        return sp.getString("device_id", "");
    }

    /** No extra channel settings in the stand-in. */
    public String getExtrasConfig(String key) {
        return "";
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
