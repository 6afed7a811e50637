/*
 * Acts as the single entry point that a game calls to set up the SDK, sign in, pay, report roles
 * and drive a floating window. init(configuration) stores the configuration and parses the XML
 * config, which names a helper class built by reflection to act as the lifecycle proxy; it then
 * starts the HTTP engine and caches version info. The two-argument init also fetches the platform
 * config, whose cached value later backs the WeChat, guest-register and exit-popup getters. Login
 * and pay register a callback with CallbackObservable, then start an in-package activity by intent
 * action. Activity lifecycle calls are forwarded to the proxy, and every user-facing call throws
 * until init has stored a configuration.
 */
package com.hn669.sdk.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.content.HNSSNAbsActivity;
import com.hn669.sdk.inner.content.HNSSNActivityListener;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.CheckVersionResponseParams;
import com.hn669.sdk.inner.params.ConfigInfoResponseParams;
import com.hn669.sdk.inner.params.RoleInfoResponseParams;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.ExitPopup;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.RealNameInfo;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.RoleStatus;
import com.hn669.sdk.inner.params.bean.State;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

public final class WanSDK implements HNSSNActivityListener {

    private static final String TAG = WanSDK.class.getSimpleName();

    /**
     * Volatile so that a thread reading a non-null instance outside the lock in getInstance also
     * sees its fully built state.
     */
    private volatile static WanSDK instance;

    /**
     * Null until the first init and again after destroy; checkInitValue treats null as "not
     * initialised".
     */
    private WanSDKConfiguration configuration;

    /**
     * Lifecycle target created by reflection in init; while it is null, every forwarded lifecycle
     * call and window call does nothing.
     */
    private HNSSNActivityListener hnssnProxyActivity;

    /**
     * Last role accepted by uploadRoleInfo while logged in; logout reads it to report a LOGOUT
     * status and then clears it.
     */
    private volatile RoleInfo mRoleInfo;

    public RoleInfo getmRoleInfo() {
        return mRoleInfo;
    }

    private WanSDK() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two racing threads from each creating one.
     */
    public static WanSDK getInstance() {
        if (instance == null) {
            synchronized (WanSDK.class) {
                if (instance == null) {
                    instance = new WanSDK();
                }
            }
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a fresh object with no configuration or proxy;
     * callers still holding the old reference keep its fields.
     */
    private static void destroyInstance() {
        instance = null;
    }

    /**
     * A second call keeps the first stored configuration and only logs a warning, yet
     * HttpEngineApi below is still initialised with the argument passed to this call.
     */
    public synchronized void init(WanSDKConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("WanSDK configuration can not be initialized with null");
        }
        // Skips parsing when the Builder already parsed the XML while filling in the channel id.
        if (!XmlUtils.isInitFinished()) {
            XmlUtils.parseConfigValue(configuration.getApplicationContext());
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        } else {
            WL.w(TAG, "Try to initialize WanSDK which had already been initialized before. " +
                    "To re-init WanSDK with new configuration call WanSDK.destroy() at first.");
        }

        // The proxy activity class is configured in the SDK's XML config and created reflectively
        final String className = XmlUtils.getSdkHNSSNProxyActivityClass();
        // If the created object is not a listener, the field keeps its earlier value, which is
        // null on a first init.
        final Object object = ToolsUtils.createInstance(className);
        if (object instanceof HNSSNActivityListener) {
            hnssnProxyActivity = (HNSSNActivityListener) object;
        }

        // The engine is initialised before the version request is sent through it.
        HttpEngineApi.getInstance().init(configuration);
        // Only a non-null response that reports success is cached; failures and exceptions are
        // left to the base handler.
        HttpEngineApi.getInstance().checkVersion(new SimpleAsyncResponseHandler<CheckVersionResponseParams>(CheckVersionResponseParams.class) {
            @Override
            public void onAsyncResponseSuccess(int statusCode, CheckVersionResponseParams response) {
                if (response != null && response.isSuccess()) {
                    final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                    conduits.cacheVersionInfo(response.getData());
                }
            }
        });
    }

    /**
     * Stores the literal "empty" only when no OAID is saved, so an existing value is never
     * overwritten.
     */
    private void initOaid() {
        final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
        final String thirdOaid = conduits.readCurrentOaid();
        if (TextUtils.isEmpty(thirdOaid)) {
            conduits.saveCurrentOaid("empty");
        }
    }

    /**
     * Reports the platform-config result to the callback: code 1 with the server message on
     * success, code 2 on a failed or missing response, and onWanSDKException on either exception
     * path. Each failure path stores null as the cached config, so the config getters fall back to
     * their defaults.
     */
    public synchronized void init(WanSDKConfiguration configuration, final WanSDKCallback callback) {
        WanSDK.this.init(configuration);
        WanSDK.this.initOaid();
        HttpEngineApi.getInstance().getPlatformConfig(new SimpleAsyncResponseHandler<ConfigInfoResponseParams>(ConfigInfoResponseParams.class) {
            @Override
            public void onAsyncResponseSuccess(int statusCode, ConfigInfoResponseParams response) {
                if (response != null && response.isSuccess()) {
                    final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                    conduits.setPlatformConfigInfo(response.getData());
                    if (callback != null) {
                        String message = response.getState().getMsg();
                        callback.onWanSDKResponse(1, message, null);
                    }
                } else {
                    final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                    conduits.setPlatformConfigInfo(null);
                    if (callback != null) {
                        // A null response has no state to read, so a fixed message is used
                        // instead.
                        String message = response != null ? response.getState().getMsg() : "init failed";
                        callback.onWanSDKResponse(2, message, null);
                    }
                }
            }

            @Override
            public void onAsyncException(int statusCode, Exception e) {
                // The base handling runs first, then the cached config is cleared and the caller
                // is told.
                super.onAsyncException(statusCode, e);
                final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                conduits.setPlatformConfigInfo(null);
                if (callback != null) {
                    callback.onWanSDKException(e);
                }
            }

            @Override
            public void onAsyncNetworkException(int statusCode, Exception e) {
                super.onAsyncNetworkException(statusCode, e);
                final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                conduits.setPlatformConfigInfo(null);
                if (callback != null) {
                    callback.onWanSDKException(e);
                }
            }
        });
    }

    /**
     * The engine is torn down first, then the configuration is cleared, and then the singleton
     * reference is dropped, so a later getInstance().init starts from scratch.
     */
    public synchronized void destroy() {
        HttpEngineApi.getInstance().destroy();
        if (configuration != null) {
            this.configuration = null;
            WL.d(TAG, "Destroy WanSDK configuration");
        }
        destroyInstance();
    }

    /**
     * Returns "0" before init, which is the same as the Builder's default game id.
     */
    public String getGameId() {
        if (configuration != null) {
            return configuration.getGameId();
        }
        return "0";
    }

    /**
     * Falls back to the fixed string "unkown" when there is no cached config or its id is empty.
     */
    public String getWeChatAppId() {
        String weChatAppId = "";
        final ConfigInfo configInfo = getPlatformConfigInfo();
        if (configInfo != null) {
            weChatAppId = configInfo.getWxAppId();
        }
        return TextUtils.isEmpty(weChatAppId) ? "unkown" : weChatAppId;
    }

    /**
     * Precedence is the server flag, then the local Builder flag, then false. For example, a
     * server value of 0 gives false even if the Builder enabled quick register, while a null
     * server value defers to the Builder.
     */
    public boolean isShowQuickRegister() {
        final ConfigInfo configInfo = getPlatformConfigInfo();
        if (configInfo != null) {
            final Integer isOpenCuest = configInfo.isOpenGuest();
            if (isOpenCuest != null) {
                return isOpenCuest > 0;
            }
        }
        if (configuration != null) {
            return configuration.isShowQuickRegister;
        }
        return false;
    }

    /**
     * Falls back in three steps: the server value, then the XML config, then a fixed constant when
     * both are empty.
     */
    public String getAppletOriginalId() {
        String originalId = "";
        final ConfigInfo configInfo = getPlatformConfigInfo();
        if (configInfo != null) {
            originalId = configInfo.getWxAppletOriginalId();
        }
        if (TextUtils.isEmpty(originalId)) {
            originalId = XmlUtils.getAppletOriginalId();
        }
        return TextUtils.isEmpty(originalId) ? "gh_placeholder" : originalId;
    }

    /**
     * Returns the value cached by the two-argument init; it is null after a failed fetch.
     */
    public ConfigInfo getPlatformConfigInfo() {
        return HttpEngineApi.getInstance().getEngineConduits().getPlatformConfigInfo();
    }

    /**
     * Reads key "tt_channel" from the private preferences file "wansdksy" and returns "" when the
     * key is absent. The configuration is used without checkInitValue, so init must have run
     * first.
     */
    public String getTouTiaoChannel() {
        String ttChannle = "";
        final SharedPreferences spConfig = configuration.getApplicationContext().getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        if (spConfig.contains("tt_channel")) {
            ttChannle = spConfig.getString("tt_channel", "");
        }
        return ttChannle;
    }

    /**
     * Gives "" when there is no cached config or it has no exit popup.
     */
    private String getExitAppAdvertImageUrl() {
        final ConfigInfo configInfo = WanSDK.getInstance().getPlatformConfigInfo();
        if (configInfo != null) {
            final ExitPopup exitPopup = configInfo.getExitPopup();
            return exitPopup != null ? exitPopup.getImageUrl() : "";
        }
        return "";
    }

    /**
     * Guard used by login, pay, role upload, logout and the window calls, so they fail fast before
     * init.
     */
    private void checkInitValue() {
        if (configuration == null) {
            throw new IllegalArgumentException("WanSDK configuration is not be initialized.");
        }
    }

    public final boolean isLoggedIn() {
        return HttpEngineApi.getInstance().isLoggedIn();
    }

    public void exitApp(Activity activity) {
        final String imageUrl = getExitAppAdvertImageUrl();
        // A new factory is created by reflection from the XML class name on every call; if it is
        // not an IWanSDKFactory, the exit is only logged and no dialog appears.
        final String className = XmlUtils.getSdkFactoryClass();
        final Object object = ToolsUtils.createInstance(className);
        if (object instanceof IWanSDKFactory) {
            ((IWanSDKFactory) object).showExitAppDialog(activity, imageUrl);
        } else {
            WL.i(TAG, "exitApp ----> object instance is null.");
        }
    }

    /**
     * The callback is registered before the activity starts, so the login screen can report
     * through CallbackObservable.
     */
    public void login(WanSDKCallback callback) {

        checkInitValue();

        CallbackObservable.getInstance().setLoginCallbackObserver(callback);

        // Limiting the intent to this app's package keeps another app from handling the action;
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context.
        Intent intent = new Intent("inner.intent.action.START_LOGIN_ACTIVITY");
        intent.setPackage(configuration.getApplicationContext().getPackageName());
        intent.putExtra("login_init_position", "login_init_account");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configuration.getApplicationContext().startActivity(intent);
    }

    /**
     * Does nothing when callback is null. When logged in it answers code 1 with the real-name
     * info's toString as data; otherwise it answers code 1000.
     */
    public void queryPreventAddictionInfo(WanSDKCallback callback) {
        checkInitValue();
        if (callback != null) {
            if (isLoggedIn()) {
                final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
                final RealNameInfo realnameInfo = conduits.getRealnameInfo();
                callback.onWanSDKResponse(1, "query success.", realnameInfo.toString());
            } else {
                callback.onWanSDKResponse(1000, "The user is not logged in yet.", null);
            }
        }
    }

    /**
     * When logged in and real-name certification is required before payment, the goods go to the
     * login activity instead of the pay activity. When not logged in, the callback gets code 4 and
     * no activity starts.
     */
    public void pay(Goods goods, WanSDKCallback callback) {
        checkInitValue();
        if (isLoggedIn()) {
            final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
            final RealNameInfo info = conduits.getRealnameInfo();
            if (info != null && info.isNeedRealNameCertifiesBeforePayment()) {
                // The pay callback is registered in both branches, so whichever screen finishes
                // can report the payment result.
                CallbackObservable.getInstance().setPayCallbackObserver(callback);
                Intent intent = new Intent("inner.intent.action.START_LOGIN_ACTIVITY");
                intent.setPackage(configuration.getApplicationContext().getPackageName());
                intent.putExtra("goods", goods);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                configuration.getApplicationContext().startActivity(intent);
            } else {
                CallbackObservable.getInstance().setPayCallbackObserver(callback);
                Intent intent = new Intent("inner.intent.action.START_PAY_ACTIVITY");
                intent.setPackage(configuration.getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods", goods);
                configuration.getApplicationContext().startActivity(intent);
            }
        } else {
            WL.w(TAG, "pay ---> The user is not logged in yet.");
            if (callback != null) {
                callback.onWanSDKResponse(4, "The user is not logged in yet.", null);
            }
        }
    }

    /**
     * Kept for older callers; it forwards with RoleStatus.UNKNOWN.
     */
    @Deprecated
    public void uploadRoleInfo(RoleInfo roleInfo, WanSDKCallback callback) {
        uploadRoleInfo(roleInfo, RoleStatus.UNKNOWN, callback);
    }

    /**
     * A null role returns quietly, even before the init check. The role is remembered only when it
     * is accepted while logged in, and Callback maps the server state to the caller.
     */
    public void uploadRoleInfo(RoleInfo roleInfo, RoleStatus roleStatus, WanSDKCallback callback) {
        if (roleInfo == null) {
            return;
        }
        checkInitValue();
        if (isLoggedIn()) {
            mRoleInfo = roleInfo;
            HttpEngineApi.getInstance().uploadRoleInfo(roleInfo, roleStatus, new Callback(callback));
        } else {
            WL.w(TAG, "uploadRoleInfo ---> The user is not logged in yet.");
            if (callback != null) {
                callback.onWanSDKResponse(4, "The user is not logged in yet.", null);
            }
        }
    }


    /**
     * The order matters: the window is closed and the LOGOUT role is uploaded first, because
     * closeWindow and uploadRoleInfo only act while isLoggedIn() is true. The engine logout and
     * clearing the saved UID come after.
     */
    public void logout() {
        checkInitValue();
        closeWindow();
        if (mRoleInfo != null) {
            // A clone is sent with LOGOUT status and no callback, and the field is cleared so a
            // second logout does not report again.
            uploadRoleInfo(mRoleInfo.clone(), RoleStatus.LOGOUT, null);
            mRoleInfo = null;
        }
        HttpEngineApi.getInstance().logout(null);
        HttpEngineApi.getInstance().getEngineConduits().saveCurrentLoginUserUID("");
    }

    /**
     * Opens the content view only when the engine flag allows it and the proxy is an
     * HNSSNAbsActivity; if not logged in, it only logs.
     */
    public void openWindowContent() {
        checkInitValue();
        if (isLoggedIn()) {
            final HttpEngineConduits conduits = HttpEngineApi.getInstance().getEngineConduits();
            WL.d(TAG, "openWindowContent ---> " + conduits.isOpenWindowContentView());
            WL.d(TAG, "openWindowContent ---> " + (hnssnProxyActivity instanceof HNSSNAbsActivity));
            if (conduits.isOpenWindowContentView() && hnssnProxyActivity instanceof HNSSNAbsActivity) {
                ((HNSSNAbsActivity) hnssnProxyActivity).openFloatWindowContent();
            }
        } else {
            WL.w(TAG, "openWindow ---> The user is not logged in yet.");
        }
    }

    /**
     * Opens the window only when logged in and the proxy is an HNSSNAbsActivity; otherwise it only
     * logs or does nothing.
     */
    public void openWindow() {
        checkInitValue();
        if (isLoggedIn()) {
            WL.d(TAG, "openWindow ---> ");
            if (hnssnProxyActivity instanceof HNSSNAbsActivity) {
                ((HNSSNAbsActivity) hnssnProxyActivity).openFloatWindow();
            }
        } else {
            WL.w(TAG, "openWindow ---> The user is not logged in yet.");
        }
    }

    /**
     * Also called by logout; it has the same login and proxy-type checks as openWindow.
     */
    public void closeWindow() {
        checkInitValue();
        if (isLoggedIn()) {
            WL.d(TAG, "closeWindow ---> ");
            if (hnssnProxyActivity instanceof HNSSNAbsActivity) {
                ((HNSSNAbsActivity) hnssnProxyActivity).closeFloatWindow();
            }
        } else {
            WL.w(TAG, "closeWindow ---> The user is not logged in yet.");
        }
    }

    /**
     * Hands the role to the proxy to start pushing window messages, with the same login and
     * proxy-type checks.
     */
    public void startPushWindowMessageTask(RoleInfo roleInfo) {
        checkInitValue();
        if (isLoggedIn()) {
            WL.d(TAG, "startPushWindowMessageTask ---> ");
            if (hnssnProxyActivity instanceof HNSSNAbsActivity) {
                ((HNSSNAbsActivity) hnssnProxyActivity).startPushWindowMessageTask(roleInfo);
            }
        } else {
            WL.w(TAG, "startPushWindowMessageTask ---> The user is not logged in yet.");
        }
    }

    /**
     * The game activity must forward its lifecycle here; each forward below does nothing when no
     * proxy was created.
     */
    @Override
    public void onCreate(Activity activity) {
        WL.d(TAG, (hnssnProxyActivity != null) + "..");
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onCreate(activity);
        }
    }

    @Override
    public void onStart() {
        WL.w(TAG, "onStart ---> ");
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onResume();
        }
    }

    @Override
    public void onPause() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onPause();
        }
    }

    @Override
    public void onStop() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (hnssnProxyActivity != null) {
            hnssnProxyActivity.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Maps a role-upload response to the caller's callback; static, so it keeps no link to the
     * WanSDK instance.
     */
    private static final class Callback extends SimpleAsyncResponseHandler<RoleInfoResponseParams> {

        private final WanSDKCallback callback;

        Callback(WanSDKCallback callback) {
            super(RoleInfoResponseParams.class);
            this.callback = callback;
        }

        @Override
        public void onAsyncResponseSuccess(int statusCode, RoleInfoResponseParams response) {
            // A null callback or null response ends here; otherwise the server state's code and
            // message are passed on with null data.
            if (callback == null || response == null) return;
            final State state = response.getState();
            callback.onWanSDKResponse(state.getCode(), state.getMsg(), null);
        }

        @Override
        public void onAsyncException(int statusCode, Exception e) {
            // The base exception handling runs before the caller is told.
            super.onAsyncException(statusCode, e);
            if (callback != null) {
                callback.onWanSDKException(e);
            }
        }

        @Override
        public void onAsyncNetworkException(int statusCode, Exception e) {
            // Network failures reach the caller through the same onWanSDKException as other
            // exceptions.
            super.onAsyncNetworkException(statusCode, e);
            if (callback != null) {
                callback.onWanSDKException(e);
            }
        }
    }
}
