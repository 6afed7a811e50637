/*
 * Shows one asset image as a full-screen overlay window, added directly through an activity's
 * WindowManager and removed after 2.5 seconds. A lazily created singleton keeps the window
 * manager, overlay layout and handler between calls, so each show first removes an overlay still
 * attached from an earlier call. Screen size is measured on every show and then read by
 * getLayoutParams to size the window. setWindowLayoutBlockNotch is a separate helper that adjusts
 * a window's attributes through reflection.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SplashV23Manager {
    /**
     * getInstance creates this lazily with no synchronization.
     */
    private static SplashV23Manager instance;
    /**
     * Screen size in pixels, refreshed at the start of each show before getLayoutParams reads it.
     */
    private int mLayoutWidth = 0;
    private int mLayoutHeight = 0;
    private WindowManager mWm = null;
    private RelativeLayout extView = null;
    private Handler mHandler;

    private SplashV23Manager() {
    }

    public static SplashV23Manager getInstance() {
        if (instance == null) {
            instance = new SplashV23Manager();
        }
        return instance;
    }

    /**
     * Builds a panel-type window sized to the last measured screen, laid out without screen limits
     * and keeping the screen on. The window is neither focusable nor touch-modal, so touches
     * outside it pass to the windows behind.
     */
    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWmParams.height = mLayoutHeight;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.width = mLayoutWidth;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return mWmParams;
    }


    /**
     * A null window is ignored. Otherwise the window's attributes are wrapped by a class found by
     * name at runtime and a flag is cleared on the wrapper. Any failure, including that class
     * being absent, is only logged.
     */
    public void setWindowLayoutBlockNotch(Window window) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attrs);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            Log.e("ContentValues", e.getMessage());
        }
    }

    public void show(final Activity context, String imageFileName) {
        if (context == null)
            return;

        // Removes a previous overlay that is still attached before the fields are overwritten, so
        // its reference is not lost while it is on screen.
        if (mWm != null && extView != null && extView.getParent() != null) {
            mWm.removeView(extView);
        }

        mLayoutWidth = LayoutUtils.getScreenWidth(context);
        mLayoutHeight = LayoutUtils.getScreenHeight(context);

        mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Cleared before loading so that, if the image cannot be loaded, no stale view stays
        // referenced.
        extView = null;

        // The handler is created once, on the thread of the first show call, and reused
        // afterwards.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        Drawable drawable = null;
        try {
            drawable = Drawable.createFromResourceStream(context.getResources(), null, context.getAssets().open(imageFileName), imageFileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        // Both a missing asset and a stream that decodes to null end here, before any window is
        // added.
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
            return;
        }

        extView = new RelativeLayout(context);
        ImageView view = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutHeight);
        view.setLayoutParams(layoutParams);
        view.setImageDrawable(drawable);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        extView.addView(view);
        extView.setMinimumWidth(mLayoutWidth);

        WindowManager.LayoutParams params = getLayoutParams();

        try {
            LogUtils.i("show tips");
            // If adding the window throws, the exception is printed and no removal is scheduled.
            mWm.addView(extView, params);
            // After 2500 ms the overlay is removed immediately if still attached. Removal errors
            // are printed, and the field is cleared either way.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWm != null && extView != null && extView.getParent() != null) {
                        try {
                            mWm.removeViewImmediate(extView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    extView = null;
                }
            }, 2500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
