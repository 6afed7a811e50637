/* Stand-in for the QuickSDK channel SDK (sign-in and billing service, not served): called members only. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Init and exit reach no channel service: each posts the game's notifier on the main looper, and
 * init fails only on an empty code or key. The lifecycle hooks do nothing.
 */
public class Sdk {
    private static final Sdk instance = new Sdk();
    static final Handler main = new Handler(Looper.getMainLooper());

    public static Sdk getInstance() {
        return instance;
    }

    /** Succeeds when a product code and key are given. */
    public void init(Activity activity, final String productCode, final String productKey) {
        main.post(new Runnable() {
            @Override
            public void run() {
                QuickSDK q = QuickSDK.getInstance();
                if (q.initNotifier == null) return;
                if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
                    q.initNotifier.onFailed("no product code or key", "");
                } else {
                    q.initNotifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().exitNotifier != null) QuickSDK.getInstance().exitNotifier.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
