/* Stand-in for the QuickSDK channel SDK (sign-in and billing service, not served): called members only. */
package com.quicksdk;

import android.content.Context;
import android.provider.Settings;

public class Extend {
    private static final Extend instance = new Extend();
    /** Channel type of this package: the stand-in is its own channel, 0. */
    static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() {
        return instance;
    }

    public String getDeviceID(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** No extra channel settings in the stand-in. */
    public String getExtrasConfig(String key) {
        return "";
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
