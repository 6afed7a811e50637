/*
 * Stand-in for an ad-network plug-in that the "ad_realize" module loads by the jar_name of its sdk_list entry in
 * bcore_module_config.json (an outside ad service, not in the tree). It shows no ads: it only records what the
 * module hands it, for the app to run and tests to read.
 */
package com.elvano.adsdk;

import android.app.Activity;

import com.elvano.bcore.module.adrealize.AdRealizeTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdRealizeImpl extends AdRealizeTemplate {
    public static final List<String> CALLS = new ArrayList<String>();

    private static final AdRealizeImpl INSTANCE = new AdRealizeImpl();

    public static AdRealizeImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Activity activity, String adconfig) {
        CALLS.add("init " + adconfig);
    }

    @Override
    public void showAdRealize(Map<String, String> params) {
        CALLS.add("showAdRealize " + params);
    }

    @Override
    public void preLoadAd(Map<String, String> params) {
        CALLS.add("preLoadAd " + params);
    }

    @Override
    public void onDestroy() {
        CALLS.add("onDestroy");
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
