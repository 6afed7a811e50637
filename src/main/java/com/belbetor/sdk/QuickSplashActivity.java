/*
 * Shows QuickSDK's splash screen on a white background, and when it stops, launches the game
 * activity whose class name is stored under APPGAME_SPLASH_ACTIVITY in the SDK metadata, then
 * finishes the splash.
 */
package com.belbetor.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

import java.io.IOException;
import java.io.InputStream;

public class QuickSplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    private static final String QuickName = "quickfirst";

    /**
     * Returns true only if the asset opens; the stream is closed at once. It returns false for a
     * null context, a null or empty name, or an IOException on open.
     */
    private boolean isAssetFileExists(Context context, String fileName) {
        if (context == null || fileName == null || fileName.isEmpty()) {
            return false;
        }

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
        } catch (IOException e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void onSplashStop() {

        try {
            // The class is resolved by name at run time; if it is not found, the error is logged
            // and the splash activity stays open because finish is skipped.
            Class<?> activityClz = Class.forName(BelbeTorSDK.getInstance().getMetaData().getString("APPGAME_SPLASH_ACTIVITY"));
            Intent intent = new Intent(this, activityClz);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d("QuickSplashActivity",
                    "onSplashStop ------->" + e.getLocalizedMessage());
        }
    }

}
