/*
 * Handles battery broadcasts by dividing the level extra by the scale extra. A broadcast without a
 * usable level or a positive scale is ignored.
 */
package com.elvano.analysis.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.Locale;

/**
 * 电量广播：剩余电量比例（两位小数）交给 Tools.setBattery
 */
public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            // Example: level 45 of scale 100 gives "0.45"; Locale.US keeps the dot as the decimal
            // separator.
            Tools.setBattery(String.format(Locale.US, "%.2f", level / (float) scale));
        }
    }
}
