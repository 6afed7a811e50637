/*
 * Adapts the BelbeTorUserAdapter contract to QuickProxySDK: building the adapter starts QuickSDK
 * setup, and every user operation forwards to that singleton.
 */
package com.belbetor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.Arrays;

public class QuickProxyUser extends BelbeTorUserAdapter {

    private final String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"
    };
    /**
     * isSupportMethod answers only from this list, so any other name, such as pay, reports as
     * unsupported.
     */
    private String[] supportedMethods = {"login", "logout", "submitExtraData", "exit"};

    public QuickProxyUser(Activity context) {

        // Constructing the adapter triggers initSDK, which registers the notifiers and starts
        // init.
        QuickProxySDK.getInstance().initSDK(BelbeTorSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        Activity cotext = BelbeTorSDK.getInstance().getContext();
        SharedPreferences sp = cotext.getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        // The isfirst preference is only read, defaulting to true, and logged; it does not change
        // the login path.
        boolean isfirst = sp.getBoolean("isfirst", true);
        Log.e("isfirst","...."+isfirst);
        QuickProxySDK.getInstance().login();
    }

    @Override
    public void logout(boolean isCallback) {
        // The base adapter's logout runs first, then QuickSDK's logout with the same callback
        // choice.
        super.logout(isCallback);
        QuickProxySDK.getInstance().logout(isCallback);

    }

    @Override
    public void submitExtraData(BelbeTorUserExtraData data) {
        QuickProxySDK.getInstance().submitExtraData(data);
    }

    @Override
    public void exit() {
        QuickProxySDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String name) {
        return Arrays.contain(supportedMethods, name);
    }
}
