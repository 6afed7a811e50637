/*
 * Base for the push implementation that MobPushModule loads by class name. Every method here only
 * logs, and appOnCreate does nothing, so a subclass overrides just what it supports. MobPushModule
 * calls attachBaseContext right after creating the instance, then forwards init, lifecycle calls
 * and requests.
 */
package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

/**
 * MobPush模块基类,继承后实现所需具体方法.
 */
public abstract class MobPushBase {

    /**
     * 初始化调用.
     *
     * @param activity            当前activity.
     * @param registeredApkKeyMap 模块配置信息.
     */
    public void init(Activity activity, Map<String, String> registeredApkKeyMap) {
        // Receives the same key map passed to MobPushModule.init, but not its listener.
        BCoreLog.d("init");
    }

    /**
     * 安卓生命周期相关方法.
     */
    public void onNewIntent(Intent intent) {
        // Lifecycle calls arrive only after MobPushModule has already run its own base handling.
        BCoreLog.d("PushBase onNewIntent");
    }

    public void onModuleCallback(String s, String t) {
        BCoreLog.d("PushBase onModuleCallback");
    }

    public void onPause() {
        BCoreLog.d("PushBase onPause");
    }

    public void onResume() {
        BCoreLog.d("PushBase onResume");
    }

    public void onDestroy() {
        BCoreLog.d("PushBase onDestroy");
    }

    public void onStart() {
        BCoreLog.d("PushBase onStart");
    }

    public void onRestart() {
        BCoreLog.d("PushBase onRestart");
    }

    public void onStop() {
        BCoreLog.d("PushBase onStop");
    }

    /**
     * 初始化方法设置
     */
    public void attachBaseContext(Application application, Context context, String sdExtr) {
        // sdExtr is the "extr" string of the matching sdk_list entry, or "" when reading it
        // failed.
        BCoreLog.d("attachBaseContext");
    }

    /**
     * Request methods return void, so callFunction returns null for them. Results have to be
     * reported another way, such as MobPushCallback.pushCallback.
     */
    public void registerPush(Map<String, Object> params) {
        BCoreLog.d("registerPush");
    }

    public void bindUser(Map<String, Object> params) {
        BCoreLog.d("bindUser");
    }

    public void bindAlias(Map<String, Object> params) {
        BCoreLog.d("bindAlias");
    }

    public void addLocalNotification(Map<String, Object> params) {
        BCoreLog.d("addLocalNotification");
    }

    public void removeLocalNotification(Map<String, Object> params) {
        BCoreLog.d("removeLocalNotification");
    }

    public void clearLocalNotifications(Map<String, Object> params) {
        BCoreLog.d("clearLocalNotifications");
    }

    public void unBindUser(Map<String, Object> params) {
        BCoreLog.d("unBindUser");
    }

    /**
     * Despite the name, the user id is not returned here, since the method is void.
     */
    public void getBindUserId(Map<String, Object> params) {
        BCoreLog.d("getBindUserId");
    }

    public void getRegistrationId(Map<String, Object> params) {
        BCoreLog.d("getRegistrationId");
    }

    /**
     * Reached from MobPushModule.appOnCreate; the empty default does not even log.
     */
    public void appOnCreate(Context context) {
    }


}
