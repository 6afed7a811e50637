/*
 * Static helpers that convert dp to pixels and read the real size of the default display, which
 * includes system decoration areas.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.elvano.bcore.view.layout.ViewTools;

public class LayoutUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills a new DisplayMetrics on every call, so each width or height read queries the system
     * again.
     */
    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getLayoutWidth(Context context) {
        return ViewTools.getLayoutWidth(context);
    }
}
