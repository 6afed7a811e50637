/*
 * Supplies device identifiers: a random ID generated once and stored in private SharedPreferences,
 * ANDROID_ID, a name-based UUID built from ANDROID_ID plus the telephony device ID, and several
 * telephony values. Each telephony getter catches any exception, such as a missing permission, and
 * returns an empty string. nonNull also turns a null telephony result into an empty string.
 */
package com.hn669.sdk.inner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备标识。电话相关的值仅在有 READ_PHONE_STATE 权限时读取，系统拒绝时为空串
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class AndroidDeviceGenerator {

    // Name of the SharedPreferences file that holds the generated device_id.
    private static final String PREFS = "hn669_device";

    private AndroidDeviceGenerator() {
    }

    /**
     * 首次生成后保存的设备ID
     */
    public static synchronized String getDeviceID(Context context) {
        // synchronized, so two threads on a first run cannot both see an empty value and store
        // different UUIDs; commit writes synchronously, so the ID is saved before it is returned.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).commit();
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 由 ANDROID_ID 与 IMEI 得到的固定 UUID
     */
    public static String generateAndroidDeviceUUID(Context context) {
        // Both parts fall back to empty strings, so without telephony access the UUID depends on
        // ANDROID_ID alone; nameUUIDFromBytes gives a version 3 UUID that is the same for the same
        // seed on every call.
        String seed = getAndroidId(context) + getAndroidDeviceId(context);
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String getAndroidDeviceId(Context context) {
        try {
            // A null TelephonyManager makes this line throw NullPointerException, which the catch
            // turns into an empty string just as it does for a SecurityException.
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperatorName(Context context) {
        try {
            return nonNull(telephony(context).getSimOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLine1Number(Context context) {
        try {
            return nonNull(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
