/*
 * Plugs the collection feature into the host module system and decides when reporting starts.
 * attachBaseContext reads the app id from a JSON configuration string; init starts reporting at
 * once in the foreign setup, while otherwise reporting waits for a checkPAStatus callback with
 * code 1. isReport makes sure CollectHandler.report runs at most once across both paths, and a
 * login callback triggers one extra report when no fingerprint is stored. Calls by method name are
 * forwarded to the CollectHandler singleton.
 */
package com.elvano.bcore.module.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectModule extends BCoreModule {

    public CollectModule() {

    }

    private String appId;
    /**
     * Shared by init and the checkPAStatus callback, so whichever path runs first is the only one
     * that starts reporting.
     */
    private Boolean isReport = false;

    private static class InstanceImpl {
        private static final CollectModule mInstance = new CollectModule();
    }

    public static final CollectModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleVersion() {
        return CollectConstants.MODULE_VERSION;
    }

    @Override
    public String getModuleName() {
        return CollectConstants.MODULE_NAME;
    }

    @Override
    public void appOnCreate(Context application) {
        BCoreLog.d("appOnCreate");
    }

    @Override
    public void attachBaseContext(Application application, Context context, String appID) {
        BCoreLog.e("DeviceInfo attachBaseContext==");
        BCoreLog.d("attachBaseContext"+ appID);
        try {
            // Expected shape: {"sdk_list":[{"extr":{"app_id":"x"}}]} gives appId "x"; any missing
            // key is caught and leaves appId null, which report() then receives as is.
            JSONArray sdkList = new JSONObject(appID).getJSONArray("sdk_list");
            JSONObject object = sdkList.getJSONObject(0);
            JSONObject jsonObject = object.getJSONObject("extr");
            appId = jsonObject.getString("app_id");
            BCoreLog.d("DeviceInfo appId==" + appId);
        } catch (JSONException e) {
            BCoreLog.d("DeviceInfo 获取参数失败");
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        // Only the foreign setup starts here; otherwise the start waits for the checkPAStatus
        // callback.
        if (BCoreUrls.getInstance().isForeign()) {
            BCoreLog.d("DeviceInfo 海外无需判断隐私合规，直接开始初始化");
            if (isReport) {
                BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
                return;
            }
            isReport = true;
            CollectHandler.getInstance().report(appId);
        }
    }

    @Override
    public Object callFunction(String methodName, Map<String, Object> params) {
        BCoreLog.d("DeviceInfo:callFunction|方法名为：" + methodName);
        // The method name selects a public CollectHandler method, such as getClientId or
        // getFingerprintId, which take the params map.
        return ClassUtils.invoke(CollectHandler.getInstance(), getModuleName(), methodName, params);
    }

    @Override
    public void onModuleCallback(String methodName, String result) {
        super.onModuleCallback(methodName, result);
        BCoreLog.d("DeviceInfo onModuleCallback funcName:" + methodName + ",result:" + result);

        switch (methodName) {
            case "checkPAStatus":
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only code 1 starts reporting; other codes are logged, and malformed JSON is
                    // caught below.
                    int code = obj.getInt("code");
                    if (code == 1) {
                        BCoreLog.d("DeviceInfo onModuleCallback  隐私合规通过，开始初始化");
                        if (isReport) {
                            BCoreLog.d("DeviceInfo 已调用一次上报，防止重复调用");
                            return;
                        }
                        isReport = true;
                        CollectHandler.getInstance().report(appId);
                    } else {
                        BCoreLog.d("DeviceInfo onModuleCallback 不同意隐私合规。");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCoreLog.d("DeviceInfo onModuleCallback 隐私合规报错了");
                }
                break;
            case "login":
                try {
                    BCoreLog.d("DeviceInfo onModuleCallback FUNC_LOGIN");
                    String fingerprintId = DeviceInfoUtil.getFingerprintId(mActivity);
                    if (TextUtils.isEmpty(fingerprintId)) {
                        BCoreLog.d("登录成功后设备指纹为空，重新上报数据");
                        // false means a single report with no retry loop, since the initial run
                        // already used its retries.
                        CollectHandler.getInstance().checkToken(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BCoreLog.d("DeviceInfo onModuleCallback 登录回调报错");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CollectHandler.getInstance().onDestroy();
    }

}
