/*
 * Chooses how a splash image is shown and shows it. showLogo moves to the UI thread and dispatches
 * on a mode from getSplashModel, which caches in preferences a value read from a bundled config
 * file. Mode 1 opens SplashActivity, mode 2 overlays an ImageView on the activity's content, and
 * any other value shows a full-screen toast, or a SplashV23Manager overlay window on API 24 and
 * 25. The content-view and toast paths first try an image that calLogo picks from the real screen
 * aspect ratio, then fall back to the caller's file name.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.screenutil.NotchScreenManager;
import com.mellerel.bcore.platform.internal.common.splash.SplashActivity;
import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class PlatformUtils {

    /**
     * Builds sdk_logo_<l|p>_<size>.png from the real display size: l for landscape, p otherwise,
     * and a size bucket chosen by long side divided by short side. Example: a 1080x2340 portrait
     * screen gives a ratio of about 2.167, which lies in [2.16, 2.22) and yields
     * sdk_logo_p_2340.png. A ratio below 1.7 falls back to 1920. Any error returns an empty
     * string, which callers treat as no candidate.
     */
    private static String calLogo(Activity act) {
        String imageFileName = "";
        try {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            int realWidth = realDisplayMetrics.widthPixels;
            int realHeight = realDisplayMetrics.heightPixels;
            float ratio;
            if (realWidth > realHeight) {
                imageFileName = "sdk_logo_" + "l_";
                ratio = (float) realWidth / realHeight;
            } else {
                imageFileName = "sdk_logo_" + "p_";
                ratio = (float) realHeight / realWidth;
            }
            // Buckets are half-open, so a ratio of exactly 2.0 gets 2160, not 1920.
            if (ratio >= 1.7f && ratio < 2) { //16:9
                imageFileName += "1920";
            } else if (ratio >= 2 && ratio < 2.07d) { // 18:9
                imageFileName += "2160";
            } else if (ratio >= 2.07d && ratio < 2.11d) { // 18.7:9
                imageFileName += "2244";
            } else if (ratio >= 2.11d && ratio < 2.13d) {
                imageFileName += "2280";
            } else if (ratio >= 2.13d && ratio < 2.16d) {
                imageFileName += "2310";
            } else if (ratio >= 2.16d && ratio < 2.22d) {
                imageFileName += "2340";
            } else if (ratio >= 2.22d) { // >=20:9
                imageFileName += "2400";
            } else {
                imageFileName += "1920";
            }
            imageFileName += ".png";

        } catch (Throwable e) {
            return "";
        }
        return imageFileName;
    }

    /**
     * 0-toast/1-activity/2-content view
     */
    public static String getSplashModel(Context act) {
        BCoreLog.d("getSplashModel start");
        // A stored non-empty value wins, so once a value is saved the config file is no longer
        // read.
        String value = PreferenceTools.getString(act, "splashModel");
        String modelValue;
        if (!"".equals(value)) {
            return value;
        } else {
            String configJson = "";
            // A missing file, invalid JSON, a missing splash_model key or an empty value all
            // resolve to 0, so the saved value is never empty.
            try {
                configJson = AppUtils.readFileToString(act, "mellerel_config.json");
                JSONObject jsonObject = new JSONObject(configJson);
                if (jsonObject.has("splash_model")) {
                    modelValue = jsonObject.getString("splash_model");
                } else {
                    modelValue = "0";
                }
            } catch (Exception e) {
                modelValue = "0";
            }
            if (TextUtils.isEmpty(modelValue)) {
                modelValue = "0";
            }
            // Saved so that later calls skip the file read.
            PreferenceTools.saveString(act, "splashModel", modelValue);
        }
        BCoreLog.d("splash model end: " + modelValue);
        return modelValue;
    }

    /**
     * When display is false nothing is shown. Otherwise the mode choice and display run on the UI
     * thread, and any Throwable from them is printed and swallowed without reaching the caller.
     */
    public static void showLogo(final Activity act, final String fileName, final boolean display) {

        if (!display) {
            BCoreLog.d("do not display the splash screen");
            return;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCoreLog.d("show splash logo");
                try {
                    String model = getSplashModel(act);
                    // Modes are compared as exact strings: 1 and 2 pick the activity and
                    // content-view paths, and every other value, including 0, takes the toast
                    // path.
                    if ("1".equals(model)) {
                        showSplashActivity(act);
                    } else if ("2".equals(model)) {
                        NotchScreenManager.getInstance().setDisplayInNotch(act);
                        showSplashNew(act, fileName);
                    } else {
                        showToast(act, fileName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void showSplashActivity(final Activity activity) {
        SplashActivity.showClass(activity);
    }

    private static void showSplashNew(final Activity act, String fileName) {
        if (act != null) {
            final ImageView imageView = new ImageView(act);
            act.addContentView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The aspect-ratio image is tried first unless calLogo returned empty. On success its
            // name replaces fileName, so the load below reads that asset again. On failure the
            // caller's fileName is kept.
            String imageFileName = calLogo(act);
            BCoreLog.d("showLogo: " + fileName);

            Drawable drawable = null;
            if (!"".equals(imageFileName)) {
                try {
                    drawable = Drawable.createFromResourceStream(act.getResources(), null, act.getAssets().open(imageFileName), imageFileName);
                } catch (IOException e) {
                    BCoreLog.d("FileNotFoundException: " + imageFileName + ".png");
                    imageFileName = fileName;
                }
                if (drawable == null) {
                    BCoreLog.d("showLogo: " + imageFileName + " the splash screen image does not exist");
                } else {
                    fileName = imageFileName;
                }
            }


            // This load decides what is shown. If no drawable results, the method returns and the
            // already added ImageView gets no image.
            try {
                drawable = Drawable.createFromResourceStream(act.getResources(), null, act.getAssets().open(fileName), fileName);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: sdk_logo.png");
            }
            if (drawable == null) {
                BCoreLog.d("showLogo:  the splash screen image does not exist");
                return;
            }

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(drawable);
            // One handler is shared by both listeners. Each draw or layout pass cancels the
            // pending hide and schedules a new one 1500 ms later, so a visible image is hidden 1.5
            // seconds after its last draw or layout.
            final Handler mHandler = new Handler();
            if (imageView.getViewTreeObserver() != null) {
                // OnDrawListener needs API 16; on older versions only the layout listener resets
                // the timer.
                if (Build.VERSION.SDK_INT >= 16) {
                    imageView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                        @Override
                        public void onDraw() {
                            mHandler.removeCallbacksAndMessages(null);// 移除回调类
                            if (imageView.getVisibility() == View.VISIBLE) {
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        imageView.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        }
                    });
                }
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        mHandler.removeCallbacksAndMessages(null);// 移除回调类
                        if (imageView.getVisibility() == View.VISIBLE) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    imageView.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }
                });
                // A separate handler hides the image 3500 ms after setup whatever the draw timers
                // are doing, so continuous redraws cannot keep it visible past that point.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView.getVisibility() == View.VISIBLE) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }, 3500);
            }
        }
    }

    /**
     * View.post queues the runnable until the decor view is attached and then runs it on the UI
     * thread, so the overlay is added once the activity window is in place.
     */
    private static void showSplashV24(final Activity context, final String fileName) {
        context.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                SplashV23Manager.getInstance().show(context, fileName);
            }
        });
    }

    private static void showToast(final Activity act, String fileName) {
        // On API 24 and 25 the overlay window is used instead. It loads only fileName and never
        // tries the aspect-ratio image.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            showSplashV24(act, fileName);
            return;
        }
        // Same two-step image choice as showSplashNew: the aspect-ratio asset first, then
        // fileName.
        String imageFileName = calLogo(act);
        BCoreLog.d("showLogo: " + fileName);
        Drawable drawable = null;
        if (!"".equals(imageFileName)) {
            try {
                drawable = Drawable.createFromResourceStream(act.getResources(), null, act.getAssets().open(imageFileName), imageFileName);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: " + imageFileName + ".png");
                imageFileName = fileName;
            }
            if (drawable == null) {
                BCoreLog.d("showLogo: " + imageFileName + " the splash screen image does not exist");
            } else {
                fileName = imageFileName;
            }
        }

        try {
            drawable = Drawable.createFromResourceStream(act.getResources(), null, act.getAssets().open(fileName), fileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (drawable == null) {
            BCoreLog.d("showLogo:  the splash screen image does not exist");
            return;
        }

        // The toast and its view are built on the application context rather than the activity,
        // and are configured and shown through the ToastCompat wrapper.
        Toast toast = new Toast(act.getApplicationContext());
        ToastCompat toastCompat = new ToastCompat(act.getApplicationContext(), toast);
        ImageView view = new ImageView(act.getApplicationContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageDrawable(drawable);
        toastCompat.setView(view);
        toastCompat.setGravity(Gravity.FILL, 0, 0);
        toastCompat.setDuration(2000);

        // Reflection reaches the toast's internal window parameters, Toast.mTN and its mParams,
        // and replaces all their flags with FLAG_LAYOUT_IN_SCREEN. mTN is read from the
        // toastCompat object, so it works only if that object is itself a Toast. The four caught
        // errors are printed and the toast is shown anyway. Any other exception reaches showLogo's
        // catch, and show is then skipped.
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Field mParamsField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
            mParamsField.setAccessible(true);
            WindowManager.LayoutParams mParams = (WindowManager.LayoutParams) mParamsField.get(tnField.get(toastCompat));
            mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        BCoreLog.d("showLogo: start show");
        toastCompat.getView().setSystemUiVisibility(1024);
        toastCompat.show();
    }

}
