/*
 * Starts the system settings screen for this app's notifications from any context, and logs
 * instead of throwing when it cannot start.
 */
package com.elvano.bcore.module.mobpush.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.elvano.bcore.base.BCoreLog;

public class PushUtils {

    /** Opens the system's notification settings of this app. */
    public static void openUserNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Needed because the context may not be an Activity; starting an activity from another
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            BCoreLog.w("openUserNotification failed: " + e);
        }
    }
}
