/*
 * Base class for a proxy of the game activity's lifecycle. Every listener callback is an empty
 * default except onCreate, which stores the activity used by getActivity and getWindowManager.
 * Subclasses must supply the four float-window and push-message operations and override only the
 * callbacks they need.
 */
package com.hn669.sdk.inner.content;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.hn669.sdk.inner.params.bean.RoleInfo;

/**
 * 游戏 Activity 生命周期的代理基类，由 XmlUtils.getSdkHNSSNProxyActivityClass() 指定的子类反射创建
 */
public abstract class HNSSNAbsActivity implements HNSSNActivityListener {

    private Activity activity;

    protected Activity getActivity() {
        return activity;
    }

    protected WindowManager getWindowManager() {
        // This needs onCreate to have run first; before that the activity field is null and the
        // call throws a NullPointerException.
        return activity.getWindowManager();
    }

    public abstract void openFloatWindow();

    public abstract void openFloatWindowContent();

    public abstract void closeFloatWindow();

    public abstract void startPushWindowMessageTask(RoleInfo roleInfo);

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
