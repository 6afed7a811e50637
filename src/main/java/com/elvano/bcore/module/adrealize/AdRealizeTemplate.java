/*
 * Base class for the ad adapters driven by AdRealizeHandler, which creates the subclasses named in
 * the config and calls these methods on each one. Subclasses must implement init, the pause,
 * resume, start, stop and destroy callbacks, and showAdRealize. The other hooks only log, and
 * preLoadAd does nothing unless overridden.
 */
package com.elvano.bcore.module.adrealize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class AdRealizeTemplate {
    public void appOnCreate(Context context, String adconfig) {
        BCoreLog.d("appOnCreate");
    }

    public void attachBaseContext(Application application, Context base, String adconfig) {
        BCoreLog.d("attachBaseContext");
    }

    /**
     * adconfig is this adapter's own sdk_list entry as a JSON string.
     */
    public abstract void init(Activity activity, String adconfig);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public abstract void onDestroy();

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void showAdRealize(Map<String, String> params);

    public void preLoadAd(Map<String, String> params) {
    }
}
