/*
 * Shows a full-screen sequence of asset images as a splash screen, then closes itself. onResume
 * starts a runnable on the main-thread handler. The runnable loads sdk_logo.png, then
 * sdk_logo1.png, sdk_logo2.png and so on, two seconds apart, and the first numbered image that
 * cannot be opened ends the activity. finish clears pending callbacks so the chain stops.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mellerel.bcore.platform.internal.common.screenutil.NotchScreenManager;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;

public class SplashActivity extends Activity {
    /**
     * Guards onResume so the image chain starts only on the first resume, not again each time the
     * activity returns to the foreground.
     */
    private boolean isfirst = true;
    private ImageView contentView;
    /**
     * Index of the next image to load: 0 maps to sdk_logo.png and n to sdk_logo<n>.png.
     */
    private int count = 0;
    private Handler mHandler;

    /**
     * Starts the splash from the given activity with a plain intent that carries no extras.
     */
    public static void showClass(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            String imageFileName = "";
            try {
                // Example with assets sdk_logo.png and sdk_logo1.png: count 0 shows the first at
                // once and count 1 shows the second two seconds later. At four seconds
                // sdk_logo2.png fails to open and finish is called.
                if (count == 0) {
                    imageFileName = "sdk_logo.png";
                } else {
                    imageFileName = "sdk_logo" + count + ".png";
                }

                Drawable drawable = Drawable.createFromResourceStream(getResources(), null, getAssets().open(imageFileName), imageFileName);
                contentView.setImageDrawable(drawable);
                count++;
                // 延迟2秒
                mHandler.postDelayed(this, 2000);
            } catch (IOException e) {
                BCoreLog.d("FileNotFoundException: sdk_logo.png");
                e.printStackTrace();
                // A missing base image is skipped rather than fatal, because count moves to 1 and
                // the numbered images are tried at once. A missing numbered image marks the end of
                // the sequence.
                if (!"sdk_logo.png".equals(imageFileName)) {
                    finish();
                } else {
                    count++;
                    mHandler.postDelayed(this, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    };

    private void startGameActivity() {
        try {
            Intent intent = new Intent();
            // Resolves the target activity class by name at runtime. Any Throwable, including a
            // missing class, is printed and swallowed, so nothing is started.
            Class<?> hiddenClass = Class.forName("org.cocos2dx.lua.AppActivity");
            intent.setClass(SplashActivity.this, hiddenClass);
            intent.setPackage(this.getPackageName());
            SplashActivity.this.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        // mHandler is created only in onResume, so it can still be null if finish runs first.
        // Removing every callback keeps a queued runnable from touching the view after the
        // activity ends.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);// 移除回调类
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BCoreLog.d("onCreate: splash_onCreate");
        // 沉浸式状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        contentView = new ImageView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(contentView);
        overridePendingTransition(0, 0);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isfirst) {
            isfirst = false;
            // Created during onResume on the main thread, so the runnable's view updates run on
            // the UI thread.
            mHandler = new Handler();
            BCoreLog.d("onResume: splash_onResume");
            mHandler.postDelayed(runnable, 0);
        }
    }
}
