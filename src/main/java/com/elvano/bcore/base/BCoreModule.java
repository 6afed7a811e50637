/*
 * Abstract base for a pluggable module: subclasses supply callFunction, getModuleName and
 * getModuleVersion, and may override the lifecycle hooks, whose defaults only write a log line
 * naming the module. init stores the activity and listener that later calls read, resetActivity
 * swaps the activity alone, and isInit reports whether a listener has been stored. The onCheck and
 * onModuleCallback hooks receive calls that concern other modules and do nothing beyond logging
 * unless overridden.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/**
 * 模块sdk<br>
 * 如果模块不需要Activity，即activity参数为null<br>
 * 如果需要Activity的生命周期，请在你的模块sdk内埋入<br>
 */
public abstract class BCoreModule {
    // 模块供外使用的监听回调
    protected OnModuleListener mModuleListener;
    // 模块使用时的上下文（对于无界面模块，可以为null）
    protected Activity mActivity;

    /**
     * appOnConfigurationChanged
     */
    public void appOnConfigurationChanged(Configuration newConfig) {
        // getModuleName is called by every default hook, and by init before the fields are set, so
        // it must not rely on mActivity or mModuleListener.
        BCoreLog.v(getModuleName() + "  appOnConfigurationChanged ");
    }

    /**
     * appOnCreate
     */
    public void appOnCreate(Context base) {
        BCoreLog.v(getModuleName() + "  appOnCreate ");
    }

    /**
     * appOnLowMemory
     */
    public void appOnLowMemory() {
        // Logged at d level, unlike every other default hook here, which uses v.
        BCoreLog.d(getModuleName() + "  appOnLowMemory ");
    }

    /**
     * attachBaseContext
     */
    public void attachBaseContext(Application application,Context baseContext, String msg) {
        BCoreLog.v(getModuleName() + "  attachBaseContext ");
    }

    /**
     * 功能调用<br>
     * <p>
     * 即模块外部需要功能例如登录，需要内部回调方法
     *
     * @param fName 方法名
     * @param args  参数
     * @return 参数
     */
    public abstract Object callFunction(String fName, Map<String, Object> args);

    /**
     * 获取模块使用的Activity实例
     *
     * @return
     */
    public Activity getActivity() {
        // Null until init or resetActivity supplies an activity, and stays null for modules
        // initialized without one.
        return mActivity;
    }

    /**
     * 获取模块的监听器
     *
     * @return
     */
    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    /**
     * 获取模块的名称，返回模块日志过滤等
     *
     * @return 名称
     */
    public abstract String getModuleName();

    /**
     * 返回自定义版本
     *
     * @return 版本号
     */
    public abstract String getModuleVersion();

    /**
     * 初始化模块，对于模块内部来说，如果不需要Activity的生命周期则去除这部分等
     *
     * @param activity 如果不需要可以设置null
     */
    public void init(Activity activity, Map<String, String> config, OnModuleListener moduleListener) {
        // Logs before storing the fields; a null activity is accepted for modules without a
        // screen, but a null listener leaves isInit false.
        BCoreLog.v(getModuleName() + "init");
        mActivity = activity;
        mModuleListener = moduleListener;
    }

    /**
     * 模块是否已经初始化
     *
     * @return true 是
     */
    public boolean isInit() {
        // Initialization is judged by the listener alone: the activity may be null, and init with
        // a null listener reports false.
        if (mModuleListener == null) {
            return false;
        }
        return true;
    }

    /**
     * onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.v(getModuleName() + "  onActivityResult ");
    }

    /**
     * 模块是否需要中转回调
     * 如果不需要中转回调同名的关键字段，可以重写此方法并置空
     *
     * 中转回调方法{@link #onModuleCallback(String, String)}
     */
    public void onCheckCallback(String moduleName, String mName, String result) {
        // The default ignores moduleName, mName and result and only logs.
        BCoreLog.v(getModuleName() + " onCheckCallback");

    }

    /**
     * 模块是否需要中转回调
     * 如果不需要中转调用同名的关键字段，可以重写此方法并置空
     */
    public void onCheckInvoke(String moduleName, String mName, Map<String, Object> args) {
        BCoreLog.v(getModuleName() + " onCheckInvoke");

    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.v(getModuleName() + "  onConfigurationChanged ");
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        BCoreLog.v(getModuleName() + "  onDestroy ");
    }

    /**
     * 对其他模块的方法进行的中转回调
     *
     * 实现{@link #onCheckCallback(String, String, String)}
     *
     * @param moduleName 来自其他模块名
     * @param result     结果
     */
    public void onModuleCallback(String moduleName, String result) {
        // The default ignores both arguments and only logs.
        BCoreLog.v(getModuleName() + "onInnModuleCallback");

    }

    /**
     * onNewIntent
     */
    public void onNewIntent(Intent intent) {
        BCoreLog.v(getModuleName() + "  onNewIntent ");
    }

    /**
     * onPause
     */
    public void onPause() {
        BCoreLog.v(getModuleName() + "  onPause ");
    }

    /**
     * onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.v(getModuleName() + "  onRequestPermissionsResult ");
    }

    /**
     * onRestart
     */
    public void onRestart() {
        BCoreLog.v(getModuleName() + "  onRestart ");
    }

    /**
     * onResume
     */
    public void onResume() {
        BCoreLog.v(getModuleName() + "  onResume ");
    }

    /**
     * onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.v(getModuleName() + "  onSaveInstanceState ");
    }

    /**
     * onStart
     */
    public void onStart() {
        BCoreLog.v(getModuleName() + "  onStart ");
    }

    /**
     * onStop
     */
    public void onStop() {
        BCoreLog.v(getModuleName() + "  onStop ");
    }

    /**
     * Activity重置时，需重置activity
     *
     * @param activity
     */
    public void resetActivity(Activity activity) {
        BCoreLog.v(getModuleName() + "resetActivity");
        // Replaces only the activity; the listener stored by init stays.
        mActivity = activity;
    }
}
