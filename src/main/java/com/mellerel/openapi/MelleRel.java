/*
 * Static facade with a private constructor; each method passes its arguments on to the
 * BCoreModuleManager singleton. It covers named function calls, application lifecycle, activity
 * init and activity lifecycle. Order matters to the modules: PlatformModule, for one, checks its
 * config in attachBaseContext and relies on that before its other calls. So the host calls
 * attachBaseContext and appOnCreate from its Application, then init with the activity and
 * listener, then forwards each activity callback.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's static entry: the game and the modules call module functions by name, the host forwards
 * its application and activity lifecycle to the module bus.
 */
public final class MelleRel {

    private MelleRel() {
    }

    public static Object invoke(String module, String func, Map<String, String> params) {
        // The manager takes an Object-valued map, so the string params are copied into a new one.
        Map<String, Object> map = new HashMap<String, Object>();
        // A null params map becomes an empty map rather than null.
        if (params != null) {
            map.putAll(params);
        }
        return BCoreModuleManager.getInstance().invoke(module, func, map);
    }

    public static String invokeString(String module, String func, Map<String, String> params) {
        Object result = invoke(module, func, params);
        // A null result becomes "" and anything else its toString: Integer 3 gives "3".
        return result == null ? "" : result.toString();
    }

    public static void attachBaseContext(Application application, Context context) {
        BCoreModuleManager.getInstance().attachBaseContext(application, context);
    }

    public static void appOnCreate(Context context) {
        BCoreModuleManager.getInstance().appOnCreate(context);
    }

    /**
     * Application-level configuration change, kept apart from the activity-level
     * onConfigurationChanged below.
     */
    public static void appOnConfigurationChanged(Configuration configuration) {
        BCoreModuleManager.getInstance().appOnConfigurationChanged(configuration);
    }

    public static void appOnLowMemory() {
        BCoreModuleManager.getInstance().appOnLowMemory();
    }

    public static void init(Activity activity, Map<String, String> kvs, OnModuleListener listener) {
        BCoreModuleManager.getInstance().init(activity, kvs, listener);
    }

    /**
     * For when the host's activity changes; PlatformModule passes the new one to its plugin.
     */
    public static void resetActivity(Activity activity) {
        BCoreModuleManager.getInstance().resetActivity(activity);
    }

    public static void onStart() {
        BCoreModuleManager.getInstance().onStart();
    }

    public static void onRestart() {
        BCoreModuleManager.getInstance().onRestart();
    }

    public static void onResume() {
        BCoreModuleManager.getInstance().onResume();
    }

    public static void onPause() {
        BCoreModuleManager.getInstance().onPause();
    }

    public static void onStop() {
        BCoreModuleManager.getInstance().onStop();
    }

    public static void onDestroy() {
        BCoreModuleManager.getInstance().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        BCoreModuleManager.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onSaveInstanceState(Bundle outState) {
        BCoreModuleManager.getInstance().onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration configuration) {
        BCoreModuleManager.getInstance().onConfigurationChanged(configuration);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
