/*
 * Sits between the game and the SDK singletons. init stores the game's listener and registers
 * sdkListener with BelbeTorSDK. The login, logout, switch, pay, extra-data, prevent-addiction and
 * exit calls then go to the BelbeTorUser and BelbeTorPay plug-ins. Their results come back through
 * sdkListener, which maps numeric codes and auth tokens onto the game's init, login, switch,
 * logout, pay and product callbacks. The switching flag, set between a switch result and the next
 * auth result, decides whether a good token is reported as a switch or as a login.
 */
package com.belbetor.sdk.platform;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.base.IJHToolsSDKListener;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.plugin.BelbeTorPay;
import com.belbetor.sdk.plugin.BelbeTorUser;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.List;

/**
 * What the game calls: starts the SDK and turns the plug-ins' results into the game's init listener.
 */
public class BelbeTorPlatform {

    /**
     * getInstance creates it lazily without any lock.
     */
    private static BelbeTorPlatform instance;

    /**
     * Null until init runs; every forwarding method in sdkListener dereferences it directly.
     */
    private BelbeTorInitV2Listener callback;
    // the channel result now being verified came from a switch of account
    private boolean switching;

    /**
     * Routes plug-in results to the game. Codes 1 and 2 go to onInitResult, 5 to a failed login,
     * and 10, 11 and 33 to onPayResult. Any other code is only logged.
     */
    private final IJHToolsSDKListener sdkListener = new IJHToolsSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            switch (code) {
                case 1:
                case 2:
                    callback.onInitResult(code, msg);
                    break;
                case 5:
                    // A login failure is reported as code 5 with no token, the same report a
                    // failed authentication gives.
                    callback.onLoginResult(5, null);
                    break;
                case 10:
                case 11:
                case 33:
                    callback.onPayResult(code, msg);
                    break;
                default:
                    // 4 (channel login) is followed by the auth result
                    Log.d("BelbeTorSDK", "result " + code + ": " + msg);
                    break;
            }
        }

        @Override
        public void onLoginResult(String result) {
            // A plain login result clears the flag, so the token that follows is reported as a
            // login.
            switching = false;
        }

        @Override
        public void onSwitchAccount(String result) {
            // Marks the coming onAuthResult as the outcome of an account switch.
            switching = true;
        }

        @Override
        public void onSwitchAccount() {
            // The overload without a result is reported to the game as a logout.
            callback.onLogout();
        }

        @Override
        public void onLogout() {
            callback.onLogout();
        }

        @Override
        public void onPreventAddictionResult(BelbeTorVerify verify) {
            callback.onPreventAddictionResult(verify);
        }

        @Override
        public void onAuthResult(BelbeTorToken token) {
            // Example: a successful token with switching true goes to onSwitchAccount. A
            // successful token with switching false gives onLoginResult(4, token). A failed token
            // gives onLoginResult(5, null) whatever the flag holds.
            if (!token.isSuccess()) {
                callback.onLoginResult(5, null);
            } else if (switching) {
                callback.onSwitchAccount(token);
            } else {
                callback.onLoginResult(4, token);
            }
        }

        @Override
        public void onProductQueryResult(List<BelbeTorProductQueryResult> results) {
            callback.onProductQueryResult(results);
        }
    };

    private BelbeTorPlatform() {
    }

    public static BelbeTorPlatform getInstance() {
        if (instance == null) {
            instance = new BelbeTorPlatform();
        }
        return instance;
    }

    public void init(Activity activity, BelbeTorInitV2Listener callback) {
        this.callback = callback;
        // The listener is registered before BelbeTorSDK.init, so results raised during init can
        // reach it.
        BelbeTorSDK.getInstance().setSDKListener(sdkListener);
        try {
            BelbeTorSDK.getInstance().init(activity);
        } catch (Exception e) {
            Log.e("BelbeTorSDK", "init failed: " + e);
            callback.onInitResult(2, e.getMessage());
        }
    }

    public void login(Activity activity) {
        BelbeTorUser.getInstance().login();
    }

    public void logout() {
        BelbeTorUser.getInstance().logout(true);
    }

    public void switchAccount() {
        BelbeTorUser.getInstance().switchLogin();
    }

    public void pay(Activity activity, final BelbeTorPayParams params) {
        // runOnUiThread runs the pay call at once on the UI thread and otherwise queues it, so pay
        // may return before paying starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorPay.getInstance().pay(params);
            }
        });
    }

    public void submitExtraData(final BelbeTorUserExtraData data) {
        // Runs on the UI thread of the Activity that BelbeTorSDK.getContext returns.
        BelbeTorSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeTorUser.getInstance().submitExtraData(data);
            }
        });
    }

    public void queryPreventAddictionInfo() {
        BelbeTorUser.getInstance().queryPreventAddictionInfo();
    }

    public void exitGame(final BelbeTorExitListener listener) {
        BelbeTorSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the user plug-in supports "exit" it handles the exit itself; otherwise the
                // game's listener is told right away to exit.
                if (BelbeTorUser.getInstance().isSupport("exit")) {
                    BelbeTorUser.getInstance().exit();
                } else {
                    listener.onGameExit();
                }
            }
        });
    }
}
