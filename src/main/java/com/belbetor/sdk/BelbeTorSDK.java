/*
 * Keeps process-wide state in one lazily created instance: the assets parameters, manifest
 * meta-data, the current activity, the server config, and the verified token with its user ID.
 * Start-up needs this order: onAppAttachBaseContext loads the parameters, init stores the activity
 * and asks the JhInitURL server for a BelbeTorConfig, and sdkInit then starts the user and pay
 * plug-ins with that activity. A login or account switch reaches every listener first, then auth
 * verifies it and onAuthResult stores a successful token and hands it to BelbeTorUser. Activity
 * lifecycle calls fan out to registered callbacks in registration order.
 */
package com.belbetor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.belbetor.sdk.analytics.BelbeTorAgent;
import com.belbetor.sdk.analytics.BelbeTorManager;
import com.belbetor.sdk.base.IJHToolsActivityCallback;
import com.belbetor.sdk.base.IJHToolsSDKListener;
import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.plugin.BelbeTorPay;
import com.belbetor.sdk.plugin.BelbeTorUser;
import com.belbetor.sdk.verify.BelbeTorConfig;
import com.belbetor.sdk.verify.BelbeTorProxy;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The aggregate SDK: its parameters, the current activity, the signed-in user, and the hub between the
 * channel plug-ins (which report through onResult/onLoginResult/...) and the platform's listeners.
 */
public class BelbeTorSDK {

    private static final String TAG = "BelbeTorSDK";
    private static final String PARAMS_FILE = "belbetor_developer_config.properties";
    /**
     * Started by class name alone, so the app must contain and declare this activity, or
     * startActivity throws ActivityNotFoundException.
     */
    private static final String INIT_TIP_ACTIVITY = "com.hn669.sdk.inner.ui.activity.ActivityInitTipActivity";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static BelbeTorSDK instance;

    /**
     * The activity from init. It must be set before sdkInit runs, or the plug-ins receive null.
     */
    private Activity context;
    /**
     * Null until onAppAttachBaseContext runs; getParam then treats every key as missing.
     */
    private BelbeTorSDKParams developInfo;
    private Bundle metaData;
    /**
     * Stays null when the init request fails, is cancelled, or answers with a code other than 1;
     * isNormalMode then reports true.
     */
    private BelbeTorConfig config;
    /**
     * Set together with sdkUserID on a successful auth and cleared together with it by onLogout.
     */
    private BelbeTorToken tokenData;
    private String sdkUserID;
    private String channelSdkId;
    /**
     * setSDKListener refuses duplicates, and events reach listeners in the order they were added.
     */
    private final List<IJHToolsSDKListener> listeners = new ArrayList<>();
    private final List<IJHToolsActivityCallback> activityCallbacks = new ArrayList<>();

    private BelbeTorSDK() {
    }

    public static BelbeTorSDK getInstance() {
        if (instance == null) {
            instance = new BelbeTorSDK();
        }
        return instance;
    }

    /**
     * Must run before init and before any parameter getter, since getParam reads developInfo. If
     * the package lookup fails, metaData stays null and the error is only logged.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        developInfo = new BelbeTorSDKParams(base, PARAMS_FILE);
        try {
            metaData = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no meta-data: " + e.getMessage());
        }
    }

    public void onAppCreate(Application application) {
        Log.d(TAG, "onAppCreate");
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onAppConfigurationChanged");
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    /** Asks the server for the aggregate config (mode, customer-service popup), then starts the plug-ins. */
    public void init(Activity activity) {
        context = activity;
        // Analytics starts before the init request, so device info is submitted whatever the
        // request later answers.
        if (isUseBelbeTorAnalytics()) {
            BelbeTorAgent.getInstance().init(activity);
        }
        BelbeTorManager.getInstance().jhInit(getParam("JhInitURL"), new AsyncResponseHandler() {
            @Override
            public void onAsyncSendRequest(int reqId) {
            }

            @Override
            public void onAsyncResponseSuccess(int reqId, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only a state code of 1 replaces config. Any other code leaves config as it
                    // was, and a missing key throws into the catch below.
                    if (json.getJSONObject("state").getInt("code") == 1) {
                        config = new Gson().fromJson(json.getJSONObject("data").toString(), BelbeTorConfig.class);
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, so start-up still continues below.
                    Log.e(TAG, "aggregate init answer: " + e.getMessage());
                }
                // The tip activity is started only when the config carries a popup; otherwise the
                // plug-ins start at once.
                if (config != null && config.getKefuPopup() != null) {
                    // the popup continues with sdkInit() when it closes
                    context.startActivity(new Intent().setClassName(context, INIT_TIP_ACTIVITY).putExtra("popup", config.getKefuPopup()));
                } else {
                    sdkInit();
                }
            }

            @Override
            public void onAsyncCancel(int reqId) {
                // Cancelled and failed requests both fall back to sdkInit, so the plug-ins start
                // without a server config.
                sdkInit();
            }

            @Override
            public void onAsyncException(int reqId, Exception ex) {
                Log.e(TAG, "aggregate init failed: " + ex.getMessage());
                sdkInit();
            }
        });
    }

    /**
     * The user plug-in is initialised before the pay plug-in, and both receive the activity stored
     * by init.
     */
    public void sdkInit() {
        BelbeTorUser.getInstance().init(context);
        BelbeTorPay.getInstance().init(context);
    }

    /**
     * Defaults to true while no config has arrived, so a failed init request leaves the SDK in
     * normal mode.
     */
    public boolean isNormalMode() {
        return config == null || config.isNormalMode();
    }

    public Activity getContext() {
        return context;
    }

    public BelbeTorSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Never returns null: a missing file, a missing key or a null developInfo all give "". Values
     * are trimmed, so " 123 " becomes "123".
     */
    private String getParam(String key) {
        String value = developInfo == null ? null : developInfo.getString(key);
        return value == null ? "" : value.trim();
    }

    /**
     * An absent key gives 0, and " 42 " gives 42 after trimming. A non-numeric value such as "12a"
     * makes Integer.parseInt throw NumberFormatException to the caller.
     */
    private int getIntParam(String key) {
        String value = getParam(key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    public int getAppID() {
        return getIntParam("AppID");
    }

    public String getAppKey() {
        return getParam("AppKey");
    }

    public int getCurrChannel() {
        return getIntParam("Channel");
    }

    public int getSubChannel() {
        return getIntParam("SubChannel");
    }

    public String getSDKVersionCode() {
        return getParam("SDKVersionCode");
    }

    public String getAuthURL() {
        return getParam("AuthURL");
    }

    public String getOrderURL() {
        return getParam("OrderURL");
    }

    /**
     * True only when OrderURL holds non-blank text, because getParam trims it; "   " counts as
     * unset.
     */
    public boolean isGetOrder() {
        return !getOrderURL().isEmpty();
    }

    public String getAnalyticsURL() {
        return getParam("AnalyticsURL");
    }

    /**
     * Only the word true, in any letter case such as TRUE or True, turns analytics on; a missing
     * key leaves it off.
     */
    public boolean isUseBelbeTorAnalytics() {
        return "true".equalsIgnoreCase(getParam("UseAnalytics"));
    }

    /**
     * Adds rather than replaces. contains uses equals, so registering the same listener again is
     * ignored.
     */
    public void setSDKListener(IJHToolsSDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        for (IJHToolsSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /** The channel signed a user in: verify it with the auth server. */
    public void onLoginResult(String result) {
        // Listeners get the raw channel result before verification starts; the verified outcome
        // arrives later through onAuthResult.
        for (IJHToolsSDKListener listener : listeners) {
            listener.onLoginResult(result);
        }
        auth(result);
    }

    /** The channel switched to another user: verify it with the auth server. */
    public void onSwitchAccount(String result) {
        for (IJHToolsSDKListener listener : listeners) {
            listener.onSwitchAccount(result);
        }
        auth(result);
    }

    /**
     * Each outcome ends in onAuthResult. A cancel or failure passes a fresh BelbeTorToken, so
     * listeners hear about failed verifications as well as successful ones.
     */
    private void auth(String channelResult) {
        BelbeTorProxy.auth(channelResult, new AsyncResponseHandler() {
            @Override
            public void onAsyncSendRequest(int reqId) {
            }

            @Override
            public void onAsyncResponseSuccess(int reqId, String response) {
                onAuthResult(BelbeTorProxy.parseAuthResult(response));
            }

            @Override
            public void onAsyncCancel(int reqId) {
                onAuthResult(new BelbeTorToken());
            }

            @Override
            public void onAsyncException(int reqId, Exception ex) {
                Log.e(TAG, "auth failed: " + ex.getMessage());
                onAuthResult(new BelbeTorToken());
            }
        });
    }

    private void onAuthResult(BelbeTorToken token) {
        // Only a token whose isSuccess is true replaces the stored token and user ID and reaches
        // BelbeTorUser. A failed one leaves any earlier sign-in in place, but every listener still
        // receives it.
        if (token.isSuccess()) {
            tokenData = token;
            sdkUserID = token.getUserId();
            BelbeTorUser.getInstance().onLoginCallback(token);
        }
        for (IJHToolsSDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    public void onLogout() {
        // The session is cleared before listeners are notified, so a listener calling getSDKUserID
        // sees null.
        tokenData = null;
        sdkUserID = null;
        for (IJHToolsSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void onPreventAddictionResult(BelbeTorVerify verify) {
        for (IJHToolsSDKListener listener : listeners) {
            listener.onPreventAddictionResult(verify);
        }
    }

    public BelbeTorToken getBelbeTorToken() {
        return tokenData;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    /** The user the token was issued for is still the signed-in one. */
    public boolean isSameUser() {
        // Returns true when no token is held. Otherwise it compares the IDs with TextUtils.equals,
        // where two nulls also count as equal.
        return tokenData == null || TextUtils.equals(tokenData.getUserId(), sdkUserID);
    }

    public void setChannelSdkId(String channelSdkId) {
        this.channelSdkId = channelSdkId;
    }

    public String getChannelSdkId() {
        return channelSdkId;
    }

    public void onRoleLevelResult(BelbeTorUserExtraData data) {
        // Only logs; data must be non-null, or building the log line throws.
        Log.d(TAG, "onRoleLevelResult " + data.getRoleID());
    }

    public void onCreateOrderResult(BelbeTorPayParams data) {
        Log.d(TAG, "onCreateOrderResult " + data.getOrderID());
    }

    public void onPurchaseResult(BelbeTorPayParams data) {
        Log.d(TAG, "onPurchaseResult " + data.getOrderID());
    }

    public void setActivityCallback(IJHToolsActivityCallback callback) {
        // Duplicate callbacks are ignored, the same way setSDKListener ignores duplicate
        // listeners.
        if (!activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void onCreate() {
        // Each lifecycle method forwards to every registered callback in registration order, and
        // does nothing when none is registered.
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes and intent are passed on unchanged, and every callback receives each result.
        for (IJHToolsActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
