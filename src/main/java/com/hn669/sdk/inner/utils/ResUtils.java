/*
 * Resolves resources by name at run time through Resources.getIdentifier in the app's own package,
 * with one wrapper per resource type. It also offers a string lookup by name and a dp-to-pixel
 * conversion.
 */
package com.hn669.sdk.inner.utils;

import android.content.Context;

/**
 * 按名称查找应用资源
 */
public final class ResUtils {

    private ResUtils() {
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when nothing matches the name and type, so callers must check for 0 before
        // using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimationIdentifier(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        // An unknown name yields id 0, and getString then throws Resources.NotFoundException.
        return context.getString(getStringIdentifier(context, name));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, which casts to 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
