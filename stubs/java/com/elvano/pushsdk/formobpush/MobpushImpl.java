/*
 * Stand-in for the MobPush plug-in that the "mobpushsdk" module loads (by a class name containing
 * "formobpush.MobpushImpl"); MobPush is an outside push service, not in the tree. It sends no pushes: it records
 * what the module hands it and answers an alias binding through MobPushCallback, as the plug-in reports results.
 */
package com.elvano.pushsdk.formobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.module.mobpush.MobPushBase;
import com.elvano.bcore.module.mobpush.MobPushCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobpushImpl extends MobPushBase {
    public static final List<String> CALLS = new ArrayList<String>();

    private static final MobpushImpl INSTANCE = new MobpushImpl();

    public static MobpushImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachBaseContext(Application application, Context context, String sdExtr) {
        CALLS.add("attachBaseContext " + sdExtr);
    }

    @Override
    public void appOnCreate(Context context) {
        CALLS.add("appOnCreate");
    }

    @Override
    public void init(Activity activity, Map<String, String> registeredApkKeyMap) {
        CALLS.add("init " + registeredApkKeyMap);
    }

    @Override
    public void bindAlias(Map<String, Object> params) {
        CALLS.add("bindAlias " + params);
        MobPushCallback.getInstance().pushCallback("bindAlias", "{\"code\":1,\"msg\":\"success\",\"data\":\"" + params.get("alias") + "\"}");
    }

    @Override
    public void onResume() {
        CALLS.add("onResume");
    }

    @Override
    public void onPause() {
        CALLS.add("onPause");
    }

    @Override
    public void onModuleCallback(String funcName, String result) {
        CALLS.add("onModuleCallback " + funcName + " " + result);
    }
}
