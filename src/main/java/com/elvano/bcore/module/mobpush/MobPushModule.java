/*
 * BCore module that drives a push implementation chosen at runtime from the sdk_list
 * configuration. attachBaseContext finds an entry whose jar_name contains "formobpush.MobpushImpl"
 * and creates it as a MobPushBase in mPush. It then passes that entry's extr string to the new
 * instance. init and the lifecycle methods call the base first and then forward to mPush when it
 * exists. callFunction needs both isInit and mPush. It handles the notification checks itself,
 * sends the named functions to mPush methods and passes everything else to ClassUtils.invoke.
 * appOnCreate only reaches the implementation if attachBaseContext ran earlier.
 */
package com.elvano.bcore.module.mobpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.analysis.internal.Tools;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.mobpush.util.PushUtils;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

/**
 * MobPush模块.
 * 主要接口 mobpush 插件相应接口
 */
public class MobPushModule extends BCoreModule {

    /**
     * 目前仅Mobpush 一个对象.
     */
    private MobPushBase mPush;

    /**
     * @return MobPushModule 实例 单例实现.
     */
    public static MobPushModule getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Instance application holder 实例持有者.
     */
    private static class InstanceImpl {
        private static final MobPushModule mInstance = new MobPushModule();
    }

    /**
     * 防止多个入口 创建多个实例.
     */
    private MobPushModule() {
        // empty
    }

    /**
     * 初始化方法.
     *
     * @param activity  当前activity.
     * @param appKeyMap 解析所得 渠道命 SDK信息及具体内容的Map
     * @param listener  回调.
     */

    @Override
    public void init(Activity activity, Map<String, String> appKeyMap, OnModuleListener listener) {
        // The base init runs first, and the implementation receives only the activity and key map.
        super.init(activity, appKeyMap, listener);
        if (mPush != null) {
            BCoreLog.d("mobpush-----------init");
            mPush.init(activity, appKeyMap);
        }
    }

    /**
     * 安卓相关生命周期方法.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Each lifecycle method follows the same order: base first, then mPush if one was created.
        super.onNewIntent(intent);
        if (mPush != null) {
            mPush.onNewIntent(intent);
        }
    }

    @Override
    public void onModuleCallback(String s, String t) {
        super.onModuleCallback(s, t);
        if (mPush != null) {
            mPush.onModuleCallback(s, t);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPush != null) {
            mPush.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPush != null) {
            mPush.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPush != null) {
            mPush.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPush != null) {
            mPush.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (mPush != null) {
            mPush.onRestart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPush != null) {
            mPush.onStop();
        }
    }

    @Override
    public void attachBaseContext(Application application, Context contextWrapper, String sdkListString) {
        BCoreLog.d("mobpush-----------attachBaseContext");
        // Reads "sdk_list", the same key as ConfigConst.SDK_LIST.
        JSONObject configJson = JsonUtils.parseObject(sdkListString);
        JSONArray sdkArray = configJson.getJSONArray("sdk_list");
        // Only lists of 1 to 7 entries are scanned. For example, 0 or 8 entries log an error,
        // forbid "mobpushsdk" through BCoreModuleManager and leave mPush null.
        if (sdkArray != null && sdkArray.size() > 0 && sdkArray.size() <= 7) {
            for (int i = 0; i < sdkArray.size(); i++) {
                String objStr = StringUtil.toString(sdkArray.get(i));
                JSONObject obj = JsonUtils.parseObject(objStr);
                obj.getString("sdk_id");
                String jarName = obj.getString("jar_name");
                // The match is a substring test. Each matching entry reassigns mPush, so with two
                // matches the later entry's getInstance result is kept, even if it is null.
                if (jarName != null && jarName.contains("formobpush.MobpushImpl")) {
                    mPush = ClassUtils.getInstance(jarName, MobPushBase.class);
                    if (mPush != null) {
                        // An entry without a readable "extr" still gets attachBaseContext, with ""
                        // as its extra data.
                        String sdExtr = "";
                        try {
                            sdExtr = obj.getString("extr");
                        } catch (Exception e) {
                            //empty
                        }
                        mPush.attachBaseContext(application, contextWrapper, sdExtr);
                    }
                }
            }
        } else {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid(BcorePushConst.MODULE_NAME);
            return;
        }
    }

    /**
     * @param eventName 方法名.
     * @param params    方法参数封装.
     * @return 反射结果.
     * @Description: 反射接口结果返回.
     */
    @Override
    public Object callFunction(String eventName, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // An uninitialised module and a missing implementation both return null, with different
        // warnings.
        if (!this.isInit()) {
            BCoreLog.w("push module uninit, please init");
            return null;
        }
        if (mPush == null) {
            BCoreLog.w("push module init failed, please check push config");
            return null;
        }
        // The two notification functions use the module's activity rather than mPush, but still
        // require mPush because of the guard above.
        if (BcorePushConst.ISOPENUSERNOTIFICATION.equals(eventName)) {
            return Tools.isNotificationEnabled(this.getActivity());
        } else if (BcorePushConst.OPENUSERNOTIFICATION.equals(eventName)) {
            PushUtils.openUserNotification(this.getActivity());
        } else if (BcorePushConst.REGISTERPUSH.equals(eventName)) {
            // Named functions return void, so these branches fall through to return null.
            // deleteUser, deleteLocalNotification and deleteAllLocalNotifications are aliases.
            mPush.registerPush(params);
        } else if (BcorePushConst.BINDUSER.equals(eventName)) {
            mPush.bindUser(params);
        } else if (BcorePushConst.BINDALIAS.equals(eventName)) {
            mPush.bindAlias(params);
        } else if (BcorePushConst.UNBINDUSER.equals(eventName) || BcorePushConst.DELETEUSER.equals(eventName)) {
            mPush.unBindUser(params);
        } else if (BcorePushConst.GETBINDUSER.equals(eventName)) {
            mPush.getBindUserId(params);
        } else if (BcorePushConst.GETREGISTRATIONID.equals(eventName)) {
            mPush.getRegistrationId(params);
        } else if (BcorePushConst.ADDLOCALNOTIFICATION.equals(eventName)) {
            mPush.addLocalNotification(params);
        } else if (BcorePushConst.REMOVELOCALNOTIFICATION.equals(eventName) || BcorePushConst.DELETELOCALNOTIFICATION.equals(eventName)) {
            mPush.removeLocalNotification(params);
        } else if (BcorePushConst.CLEARLOCALNOTIFICATIONS.equals(eventName) || BcorePushConst.DELETEALLLOCALNOTIFICATIONS.equals(eventName)) {
            mPush.clearLocalNotifications(params);
        } else {
            //反射具体调用;
            return ClassUtils.invoke(mPush, BcorePushConst.MODULE_NAME, eventName, params);
        }
        return null;
    }

    @Override
    public void appOnCreate(Context context) {
        // If attachBaseContext has not created mPush yet, this only logs.
        BCoreLog.d("mobpush-----------appOnCreate");
        if (mPush != null) {
            mPush.appOnCreate(context);
        }
    }

    @Override
    public String getModuleName() {
        // Returns "mobpushsdk", the same value as MODULE_NAME, which is the name forbidden when
        // the configuration check fails.
        return BcorePushConst.pushModelName;
    }

    @Override
    public String getModuleVersion() {
        return BcorePushConst.pushModelVersion;
    }


}
