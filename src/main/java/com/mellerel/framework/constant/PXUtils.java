/*
 * Scales sizes from a design layout to the real screen: a size is multiplied by the screen height
 * or width and divided by the design's full height or width for the current orientation. Screen
 * height, width and orientation are kept in static fields once a nonzero value is read, and every
 * later call reuses them. A rotation or size change after that point is not seen. The layout
 * helpers pick a design size by orientation and pass it through the same scaling.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.content.res.Configuration;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class PXUtils {
    /**
     * Zero means the value has not been read yet. A zero result from LayoutUtils makes the next
     * call read it again.
     */
    private static int mLayoutHigh = 0;

    private static int mLayoutWidth = 0;

    // 当前方向
    private static int orientation = 0;

    /**
     * 通过设计图尺寸 从真实的屏幕高度 获取 按设计图按比例缩放后的高度
     *
     * @param context
     * @param HPX 设计图上的尺寸(竖屏:1600 横屏:750)
     * @return
     */
    public static int getHPX(Context context, int HPX) {
        if (context == null) {
            return 0;
        }
        if (mLayoutHigh == 0) {
            mLayoutHigh = LayoutUtils.getScreenHeight(context);
        }
        // Integer math truncates. In portrait with a 1920 screen height, HPX 700 gives
        // 1920*700/1600 = 840.
        return mLayoutHigh * HPX / getHPx(context);
    }

    public static int getHPX2(Context context, int HPX) {
        if (context == null) {
            return 0;
        }
        if (mLayoutHigh == 0) {
            mLayoutHigh = LayoutUtils.getScreenHeight(context);
        }
        // Divides by the scaled layout height instead of the design height. In portrait with a
        // 1600 screen height, getLayoutH is 700, so HPX 350 gives 1600*350/700 = 800.
        return mLayoutHigh * HPX / getLayoutH(context);
    }

    /**
     * 获取对应屏幕方向的设计图 高度
     *
     * @param context
     * @return
     */
    private static int getHPx(Context context) {
        if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            return 1600;
        } else {
            return 750;
        }
    }

    /**
     * 按屏幕方向 获取 按设计图按比例缩放后的布局高度
     *
     * @param context
     * @return
     */
    public static int getLayoutH(Context context) {
        int HPX = 700;
        if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            HPX = 500;
        }
        return getHPX(context, HPX);
    }

    /**
     * 根据屏幕方向选择高度
     *
     * @param context
     * @param horizontal 横屏高度
     * @param vertical 竖屏高度
     * @return
     */
    public static int getLayoutH(Context context, int horizontal, int vertical) {
        int HPX = vertical;
        if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            HPX = horizontal;
        }
        return getHPX(context, HPX);
    }

    /**
     * 获得真实布局宽度
     *
     * @return
     */
    public static int getLayoutW(Context context) {
        int WPX = 680;
        if (getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE) {
            WPX = 1150;
        }
        // Example: in portrait with a 1080 screen width, the result is 1080*680/750 = 979.
        return getWPX(context, WPX);
    }

    /**
     * 获取当前屏幕方向
     *
     * @param context
     * @return
     */
    public static int getOrientation(Context context) {
        if (context == null) {
            // Without a context, landscape is assumed and nothing is cached.
            return Configuration.ORIENTATION_LANDSCAPE;
        } else if (PXUtils.orientation == 0) {
            try {
                // A failed read leaves the field at 0, so the next call tries again. An undefined
                // orientation, which is also 0, is not kept either.
                PXUtils.orientation = context.getResources().getConfiguration().orientation;
            } catch (Exception e) {
            }
            if (PXUtils.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return Configuration.ORIENTATION_LANDSCAPE;// 横向
            } else if (PXUtils.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return Configuration.ORIENTATION_PORTRAIT;// 纵向
            } else {
                // Any other value is reported as landscape on this call.
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        } else {
            return PXUtils.orientation;
        }
    }

    /**
     * 通过设计图尺寸(竖屏:750 横屏:1600) 从真实的屏幕宽度 获取 按设计图按比例缩放后的宽度
     *
     * @param WPX
     * @return
     */
    public static int getWPX(Context context, int WPX) {
        if (context == null) {
            return 0;
        }
        if (mLayoutWidth == 0) {
            mLayoutWidth = LayoutUtils.getScreenWidth(context);
        }
        // The design width is 750 in portrait and 1600 in landscape. In landscape, a 2400-wide
        // screen scales WPX 1150 to 2400*1150/1600 = 1725.
        return mLayoutWidth * WPX / getWPx(context);
    }

    /**
     * 获取对应屏幕方向的设计图 宽度
     *
     * @param context
     * @return
     */
    private static int getWPx(Context context) {
        if (getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            return 750;
        } else {
            return 1600;
        }
    }
}
