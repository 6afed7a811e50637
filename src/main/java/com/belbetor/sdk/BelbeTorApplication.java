/*
 * Application entry point that extends the QuickSDK application class and relays its create,
 * attach, configuration and terminate hooks to the BelbeTorSDK singleton. Each hook calls super
 * first, then forwards only when running in the app's main process, so other processes of the same
 * app never reach the SDK.
 */
package com.belbetor.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.BelbeTorGUtils;
import com.quicksdk.QuickSdkApplication;

public class BelbeTorApplication extends QuickSdkApplication {

    private static final String TAG = BelbeTorApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        if (BelbeTorGUtils.isCurrentAppMainProcess(this)) {
            BelbeTorSDK.getInstance().onAppCreate(this);
        }
        Log.d(TAG, "onCreate ---------->");
    }

    @Override
    public void attachBaseContext(Context base) {
        // Super runs before the process check, so the application already has its base context
        // when it passes itself on.
        super.attachBaseContext(base);
        Log.d(TAG, "attachBaseContext ---------->");
        if (BelbeTorGUtils.isCurrentAppMainProcess(this)) {
            BelbeTorSDK.getInstance().onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged ---------->");
        if (BelbeTorGUtils.isCurrentAppMainProcess(this)) {
            BelbeTorSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate ---------->");
        if (BelbeTorGUtils.isCurrentAppMainProcess(this)) {
            BelbeTorSDK.getInstance().onTerminate();
        }
    }
}
