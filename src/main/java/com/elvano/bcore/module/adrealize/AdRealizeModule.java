/*
 * Exposes the ad adapters as a BCore module by forwarding each lifecycle callback to the shared
 * AdRealizeHandler. Start-up is gated. When BCoreUrls reports a foreign setup, init starts the
 * handler at once. Otherwise the handler starts only after init has run and a checkPAStatus
 * callback has reported code 1, whichever comes last; initAndCheckPA also needs a saved activity
 * and listener. callFunction routes named calls to the handler through ClassUtils.invoke, passing
 * the module name constant.
 */
package com.elvano.bcore.module.adrealize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * advert module
 */
public class AdRealizeModule extends BCoreModule {
    /**
     * Private so the holder's instance is the only one.
     */
    private AdRealizeModule() {
    }

    private static class InstanceImpl {
        private static final AdRealizeModule mInstance = new AdRealizeModule();
    }

    public static AdRealizeModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
        AdRealizeHandler.getInstance().appOnCreate(context);
    }

    @Override
    public String getModuleName() {
        return "advert";
    }

    @Override
    public String getModuleVersion() {
        return "1.1.0";
    }

    @Override
    public void attachBaseContext(Application application, Context context, String adconfig) {
        BCoreLog.d("attachBaseContext");
        AdRealizeHandler.getInstance().attachBaseContext(application, context, adconfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        AdRealizeHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * SDK initialization method
     * SDK初始化方法
     */
    @Override
    public void init(Activity activity, Map<String, String> tags, OnModuleListener listener) {
        super.init(activity, tags, listener);
        // Saved because on the non-foreign path the handler may start later, from
        // onModuleCallback, using these values.
        mActivity = activity;
        mListener = listener;
        // Marks init as done; initAndCheckPA refuses to start until this and b_checkPA are both
        // true.
        b_init = true;
        boolean isForeign = BCoreUrls.getInstance().isForeign();
        BCoreLog.d("init-isForeign:" + isForeign);
        if (isForeign) {
            AdRealizeHandler.getInstance().init(mActivity, mListener);
        } else {
            // If the privacy check has already passed, this starts the handler now; otherwise the
            // later checkPAStatus callback does.
            initAndCheckPA();
        }
    }

    @Override
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        AdRealizeHandler.getInstance().onDestroy();
    }

    @Override
    public void onModuleCallback(String method, String result) {
        super.onModuleCallback(method, result);
        BCoreLog.d("DeviceInfo onModuleCallback funcName:" + method + ",result:" + result);
        // Only the privacy status callback is handled here; other methods reach the base class
        // only.
        if (method.equals("checkPAStatus")) {
            try {
                // code 1 means the privacy agreement was accepted
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 1) {
                    b_checkPA = true;
                    // If init has not run yet, initAndCheckPA returns early, and init's own call
                    // starts the handler later.
                    initAndCheckPA();
                } else {
                    // Any code other than 1 leaves the handler unstarted on the non-foreign path.
                    b_checkPA = false;
                    BCoreLog.d("DeviceInfo onModuleCallback 不同意隐私合规。");
                }
            } catch (Exception e) {
                BCoreLog.d("DeviceInfo onModuleCallback 隐私合规报错了");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        AdRealizeHandler.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");
        AdRealizeHandler.getInstance().onPause();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");
        AdRealizeHandler.getInstance().onResume();
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");
        AdRealizeHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");
        AdRealizeHandler.getInstance().onStop();
    }

    @Override
    public Object callFunction(String method, Map<String, Object> parameter) {
        BCoreLog.d("callFunction");
        // The module name and method name go to ClassUtils.invoke together with the handler;
        // showAdRealize and preLoadAd are the handler methods that take this Map.
        return ClassUtils.invoke(AdRealizeHandler.getInstance(),
                AdRealizeConstant.MODULE_NAME, method, parameter);
    }

    public void showAdRealize(Map<String, Object> parameter) {
        BCoreLog.d("showAdRealize");
        AdRealizeHandler.getInstance().showAdRealize(parameter);
    }

    public void preLoadAd(Map<String, Object> parameter) {
        BCoreLog.d("preLoadAd");
        AdRealizeHandler.getInstance().preLoadAd(parameter);
    }

    /**
     * Both flags must be true before the handler starts on the non-foreign path; b_checkPA is set
     * only from the checkPAStatus callback.
     */
    private boolean b_init = false;
    private boolean b_checkPA = false;
    private Activity mActivity;
    private OnModuleListener mListener;

    private void initAndCheckPA() {
        BCoreLog.d("initAndCheckPA");
        if (!b_init || !b_checkPA) {
            BCoreLog.d("isInit:" + b_init + ", isCheckPA:" + b_checkPA);
            return;
        }
        // Covers the case where init was given a null activity or listener.
        if (mListener == null || mActivity == null) {
            BCoreLog.d("mListener is null || mActivity is null");
            return;
        }
        AdRealizeHandler.getInstance().init(mActivity, mListener);
    }
}
