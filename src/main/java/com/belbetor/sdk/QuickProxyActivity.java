/*
 * Activity callback that forwards host activity lifecycle and result events to the QuickSDK Sdk
 * singleton, passing the activity BelbeTorSDK currently holds as the context. It fetches that
 * activity anew in each hook rather than caching it. Back press, configuration change and the
 * input dispatch hooks are not overridden, so they keep the base class's logging and false
 * returns, and permission results are only logged here, not forwarded.
 */
package com.belbetor.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.belbetor.sdk.log.Log;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

import java.util.Arrays;

public class QuickProxyActivity extends BelbeTorActivityCallback {

    private static final String TAG = QuickProxyActivity.class.getSimpleName();
    public static final int PERMISSION_REQUEST_CODE = 0x3;

    private final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onCreate() {
        // The landscape flag is set before Sdk.onCreate runs, so it is already in place during
        // QuickSDK's own creation step.
        QuickSDK.getInstance().setIsLandScape(true);
        Activity activity = BelbeTorSDK.getInstance().getContext();
        // Logs whether the held activity is null, then the QuickSDK device ID for it, before the
        // activity is handed to Sdk.onCreate.
        Log.d(TAG, "onCreate ---------->" + (activity == null));
        Log.d(TAG, "onCreate ---------->" + com.quicksdk.Extend.getInstance().getDeviceID(activity));
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(BelbeTorSDK.getInstance().getContext());
        Log.d(TAG, "onStart ---------->" + com.quicksdk.Extend.getInstance().getDeviceID(BelbeTorSDK.getInstance().getContext()));
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public void onResume() {
        // The device ID is logged before Sdk.onResume here, whereas onStart logs it after
        // Sdk.onStart.
        Log.d(TAG, "onResume ---------->" + com.quicksdk.Extend.getInstance().getDeviceID(BelbeTorSDK.getInstance().getContext()));
        Sdk.getInstance().onResume(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // Only the Intent is passed on; unlike the other hooks, no activity is supplied.
        Sdk.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(BelbeTorSDK.getInstance().getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = BelbeTorSDK.getInstance().getContext();
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult =====> requestCode: " + requestCode);
        Log.d(TAG, "onRequestPermissionResult =====> permissions: " + Arrays.toString(permissions));
        Log.d(TAG, "onRequestPermissionResult =====> grantResults: " + Arrays.toString(grantResults));
    }

}
