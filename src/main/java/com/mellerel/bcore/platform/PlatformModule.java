/*
 * Singleton module registered as "platform" that sits between the module bus and a channel plugin.
 * A function call goes to PlatformHandler when it declares a public method of that name taking one
 * Map, and to the plugin otherwise. Every lifecycle callback goes to the plugin, fetched from
 * PlatformHandler on each call. attachBaseContext has to run first, because there the handler must
 * accept the config string before the plugin gets the base context. If the handler refuses, the
 * module is marked forbidden. Results come back through moduleCallback, which notifies the host
 * listener and then the other modules.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 渠道平台模块（platform）：把功能调用交给PlatformHandler，把生命周期交给渠道插件
 */
public class PlatformModule extends BCoreModule {

    /**
     * Holder class: the JVM initializes it, and so creates the single instance, only when
     * getInstance first touches it.
     */
    private static class InstanceImpl {
        private static final PlatformModule mInstance = new PlatformModule();
    }

    public static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private PlatformModule() {
    }

    /**
     * Looked up anew on every call, so each forward reaches whatever plugin PlatformHandler holds
     * at that moment.
     */
    private PlatformTmp plugin() {
        return PlatformHandler.getInstance().getPlugin();
    }

    @Override
    public String getModuleName() {
        return "platform";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String config) {
        BCoreLog.d("attachBaseContext");
        // The handler sees the config first; a false return ends setup before the plugin is
        // touched.
        if (!PlatformHandler.getInstance().attachBaseContext(config)) {
            BCoreLog.w("platform module init failed, please check platform config");
            // Records the failure with the module manager under this module's name.
            BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
            return;
        }
        plugin().attachBaseContext(baseContext);
    }

    @Override
    public void appOnCreate(Context context) {
        plugin().appOnCreate(context);
    }

    @Override
    public void init(Activity activity, Map<String, String> config, OnModuleListener moduleListener) {
        super.init(activity, config, moduleListener);
        // The plugin receives the activity before PlatformHandler.init runs, which is passed null
        // rather than the config map given here.
        plugin().setActivity(activity);
        PlatformHandler.getInstance().init(null);
    }

    @Override
    public void resetActivity(Activity activity) {
        super.resetActivity(activity);
        // Keeps the plugin pointed at the activity the host now uses.
        plugin().setActivity(activity);
    }

    /**
     * 处理器中没有的方法，交给渠道插件（如GuestLogin）
     */
    @Override
    public Object callFunction(String funcName, Map<String, Object> args) {
        BCoreLog.d("callFunction " + funcName);
        // Example: for funcName "login", if PlatformHandler declares public login(Map) the handler
        // is the target; a name it lacks, such as "GuestLogin", falls through to the plugin.
        Object target = PlatformHandler.getInstance();
        try {
            // getMethod matches only public methods with exactly one Map parameter, inherited ones
            // included; the returned Method is discarded, since only its absence matters.
            PlatformHandler.class.getMethod(funcName, Map.class);
        } catch (NoSuchMethodException e) {
            target = plugin();
        }
        // The chosen target, the module name, the function name and the args all go to
        // ClassUtils.invoke, whose result is returned unchanged.
        return ClassUtils.invoke(target, getModuleName(), funcName, args);
    }

    /**
     * 把结果回调给宿主，并转给其他模块
     */
    public void moduleCallback(String funcName, String result) {
        BCoreLog.d("moduleCallback " + funcName + ": " + result);
        // The host listener is optional; the module manager is notified whether or not it is set.
        if (mModuleListener != null) {
            mModuleListener.onModule(getModuleName(), funcName, result);
        }
        BCoreModuleManager.getInstance().onInnModuleCallback(true, getModuleName(), funcName, result);
    }

    @Override
    public void onStart() {
        plugin().onStart();
    }

    @Override
    public void onRestart() {
        plugin().onRestart();
    }

    @Override
    public void onResume() {
        plugin().onResume();
    }

    @Override
    public void onPause() {
        plugin().onPause();
    }

    @Override
    public void onStop() {
        plugin().onStop();
    }

    @Override
    public void onDestroy() {
        plugin().onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        plugin().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        plugin().onConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        plugin().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        plugin().onActivityResult(requestCode, resultCode, data);
    }
}
