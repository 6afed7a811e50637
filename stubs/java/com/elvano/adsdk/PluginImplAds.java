/*
 * Stand-in for the advert SDK plug-in that the "advert" module loads by this class name (an outside ad service,
 * not in the tree). It shows no ads: it only records what the module hands it, for the app to run and tests to read.
 */
package com.elvano.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PluginImplAds extends AdvertTemplate {
    public static final List<String> CALLS = new ArrayList<String>();

    private static final PluginImplAds INSTANCE = new PluginImplAds();

    public static PluginImplAds getInstance() {
        return INSTANCE;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String params) {
        CALLS.add("attachBaseContext " + params);
    }

    @Override
    public void appOnCreate(Context context, String params) {
        CALLS.add("appOnCreate");
    }

    @Override
    public void init(Activity activity, String params) {
        CALLS.add("init " + params);
    }

    @Override
    public void track(String eventId, Map<String, String> params) {
        CALLS.add("track " + eventId + " " + params);
    }

    @Override
    public void getCampaign(Map<String, Object> params) {
        CALLS.add("getCampaign " + params);
    }

    @Override
    public void onPause() {
        CALLS.add("onPause");
    }

    @Override
    public void onResume() {
        CALLS.add("onResume");
    }

    @Override
    public void onStart() {
        CALLS.add("onStart");
    }

    @Override
    public void onStop() {
        CALLS.add("onStop");
    }
}
