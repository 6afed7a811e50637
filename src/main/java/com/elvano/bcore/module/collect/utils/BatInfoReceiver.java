/*
 * Turns battery-changed broadcasts into a fraction stored through DeviceInfoUtil.setBattery; other
 * actions are ignored.
 */
package com.elvano.bcore.module.collect.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

/** Keeps the battery level (level/scale, two decimals) for the device report. */
public class BatInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras read as -1 and are skipped, as is a zero scale. Level 57 of scale 100
        // stores "0.57", and Locale.US keeps a dot as the decimal separator.
        if (level >= 0 && scale > 0) {
            DeviceInfoUtil.setBattery(String.format(Locale.US, "%.2f", level / (float) scale));
        }
    }
}
