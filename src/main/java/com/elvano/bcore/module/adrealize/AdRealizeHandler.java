/*
 * Sends lifecycle and ad calls to a list of ad SDK adapters built from a JSON config.
 * attachBaseContext stores the config string. attachBaseContext, appOnCreate and init each clear
 * the list and rebuild it from the config's sdk_list array: they create each entry's jar_name as
 * an AdRealizeTemplate and pass that entry its own JSON. appOnCreate and init reparse the stored
 * string, so they depend on attachBaseContext having run first. The other lifecycle methods and
 * the show and preload calls loop over whatever list the last rebuild left.
 */
package com.elvano.bcore.module.adrealize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class about in order to init SDK instance
 * 工作类
 */
public class AdRealizeHandler {
    private boolean mOpenAdRealize = true;
    /**
     * Adapters from the most recent rebuild, in sdk_list order; every forwarding loop below walks
     * this list.
     */
    private ArrayList<AdRealizeTemplate> eachAds = new ArrayList<>();
    /**
     * Raw config JSON saved by attachBaseContext and parsed again by appOnCreate and init.
     */
    private String mAdconfig;

    /**
     * Holder idiom: the instance is built once, when getInstance first touches this class, and JVM
     * class initialization makes that construction thread-safe.
     */
    private static class InstanceImpl {
        private static final AdRealizeHandler mInstance = new AdRealizeHandler();
    }

    public static final AdRealizeHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public void setAdRealize(boolean open) {
        mOpenAdRealize = open;
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate: AdRealize module is open, start");
        // Clearing first makes each phase replace the adapters from the previous phase instead of
        // adding them a second time.
        eachAds.clear();
        try {
            // A parse error, a missing sdk_list or a non-object entry jumps to the catch below;
            // adapters added before the bad entry stay in the list.
            JSONObject json = new JSONObject(mAdconfig);
            JSONArray products = json.getJSONArray("sdk_list");
            for (int i = 0; i < products.length(); i++) {
                JSONObject data = products.getJSONObject(i);
                String jarName = data.optString("jar_name");
                BCoreLog.d("AdRealize adAttachBaseContext jarName:" + jarName);
                // Entries for which no adapter instance comes back are skipped and never receive
                // later calls.
                AdRealizeTemplate adRealize = ClassUtils.getInstance(jarName, AdRealizeTemplate.class);
                if (adRealize != null) {
                    // Each adapter gets only its own sdk_list entry, as a JSON string, not the
                    // whole config.
                    adRealize.appOnCreate(context, data.toString());
                    eachAds.add(adRealize);
                }
            }
        } catch (JSONException e) {
            BCoreLog.d("AdRealize appOnCreate 获取参数失败");
            e.printStackTrace();
        }
    }

    public void attachBaseContext(Application application, Context base, String adconfig) {
        BCoreLog.d("attachBaseContext");
        // Stored before parsing, so later phases can still reparse it even if this parse fails.
        mAdconfig = adconfig;
        eachAds.clear();
        try {
            JSONObject json = new JSONObject(adconfig);
            JSONArray products = json.getJSONArray("sdk_list");
            for (int i = 0; i < products.length(); i++) {
                JSONObject data = products.getJSONObject(i);
                String jarName = data.optString("jar_name");
                BCoreLog.d("AdRealize adAttachBaseContext jarName:" + jarName);
                AdRealizeTemplate adRealize = ClassUtils.getInstance(jarName, AdRealizeTemplate.class);
                if (adRealize != null) {
                    adRealize.attachBaseContext(application, base, data.toString());
                    eachAds.add(adRealize);
                }
            }
        } catch (JSONException e) {
            BCoreLog.d("AdRealize adAttachBaseContext 获取参数失败");
            e.printStackTrace();
        }
    }

    public void init(Activity mActivity, OnModuleListener mListener) {
        BCoreLog.d("init: AdRealize module is open, start");
        // Rebuilt again here, so the adapters that later receive lifecycle and ad calls are the
        // new instances whose init ran, not those from earlier phases.
        eachAds.clear();
        try {
            JSONObject json = new JSONObject(mAdconfig);
            JSONArray products = json.getJSONArray("sdk_list");
            for (int i = 0; i < products.length(); i++) {
                JSONObject data = products.getJSONObject(i);
                String jarName = data.optString("jar_name");
                BCoreLog.d("AdRealize adAttachBaseContext jarName:" + jarName);
                AdRealizeTemplate adRealize = ClassUtils.getInstance(jarName, AdRealizeTemplate.class);
                if (adRealize != null) {
                    adRealize.init(mActivity, data.toString());
                    eachAds.add(adRealize);
                }
            }
        } catch (JSONException e) {
            BCoreLog.d("AdRealize init 获取参数失败");
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult: AdRealize module is open, start");
        // Adapters are called in list order, which follows sdk_list order; the same holds for
        // every loop below.
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        BCoreLog.d("onNewIntent: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onNewIntent(intent);
        }
    }

    public void onPause() {
        BCoreLog.d("onPause: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onPause();
        }
    }

    public void onResume() {
        BCoreLog.d("onResume: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onResume();
        }
    }

    public void onStart() {
        BCoreLog.d("onStart: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onStart();
        }
    }

    public void onStop() {
        BCoreLog.d("onStop: AdRealize module is open, start");
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).onStop();
        }
    }

    public void showAdRealize(Map<String, Object> params) {
        if (params == null) {
            BCoreLog.d("event: params is null, finish");
            return;
        }
        BCoreLog.d("showAdRealize start");
        // Adapters take string values only, so each parameter value is converted through
        // StringUtil.toString first.
        Map<String, String> eventParams = new HashMap<String, String>();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            eventParams.put(entry.getKey(), StringUtil.toString(entry.getValue()));
        }

        BCoreLog.d("action:start map : " + eventParams);
        for (int i = 0; i < eachAds.size(); i++) {
            // The same map instance goes to every adapter, so a change one adapter makes to it is
            // visible to the adapters after it.
            eachAds.get(i).showAdRealize(eventParams);
        }
    }

    /**
     * Same null check, conversion and forwarding as showAdRealize; adapters that keep the
     * template's empty preLoadAd ignore it.
     */
    public void preLoadAd(Map<String, Object> params) {
        if (params == null) {
            BCoreLog.d("preLoadAd event: params is null, finish");
            return;
        }
        BCoreLog.d("preLoadAd start");
        Map<String, String> eventParams = new HashMap<String, String>();

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            eventParams.put(entry.getKey(), StringUtil.toString(entry.getValue()));
        }

        BCoreLog.d("action:start map : " + eventParams);
        for (int i = 0; i < eachAds.size(); i++) {
            eachAds.get(i).preLoadAd(eventParams);
        }
    }
}
