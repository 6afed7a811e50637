/*
 * Stateless singleton that lets an activity's window draw into the display cutout on Android 9
 * (API 28) and later.
 */
package com.mellerel.bcore.platform.internal.common.screenutil;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏适配：让界面延伸到刘海区域
 */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28; on older versions the window is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Changing the attributes object alone has no effect until it is set back on the
            // window.
            activity.getWindow().setAttributes(params);
        }
    }
}
