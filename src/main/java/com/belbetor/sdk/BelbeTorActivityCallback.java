/*
 * Base implementation of the activity callback contract in which every lifecycle and result hook
 * only writes a debug log line under one shared tag, and both input dispatch hooks return false.
 * Subclasses such as QuickProxyActivity override just the hooks they need and inherit these
 * logging no-ops for the rest.
 */
package com.belbetor.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belbetor.sdk.base.IJHToolsActivityCallback;
import com.belbetor.sdk.log.Log;

public class BelbeTorActivityCallback implements IJHToolsActivityCallback {

    private static final String TAG = "BelbeTorSDK";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate ---------->");
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart ---------->");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause ---------->");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume ---------->");
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        Log.d(TAG, "onNewIntent ---------->");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop ---------->");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy ---------->");
    }

    @Override
    public void onRestart() {
        Log.d(TAG, "onRestart ---------->");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult ---------->requestCode:" + requestCode + " ,resultCode:" + resultCode);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed ---------->");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged ---------->");
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult ---------->");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
