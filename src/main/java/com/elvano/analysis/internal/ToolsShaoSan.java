/*
 * Supplies a device ID, always the constant "0" whatever the context.
 */
package com.elvano.analysis.internal;

import android.content.Context;

public class ToolsShaoSan {
    public static String getDeviceId(Context context) {
        return "0";
    }
}
