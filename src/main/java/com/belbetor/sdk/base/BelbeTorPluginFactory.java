package com.belbetor.sdk.base;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorSDKParams;
import com.belbetor.sdk.log.Log;

/**
 * Creates the plug-ins named in assets/belbetor_plugin_config.properties (plug-in type = class name).
 */
public class BelbeTorPluginFactory {

    private static final String CONFIG = "belbetor_plugin_config.properties";
    private static BelbeTorPluginFactory instance;

    private BelbeTorPluginFactory() {
    }

    public static BelbeTorPluginFactory getInstance() {
        if (instance == null) {
            instance = new BelbeTorPluginFactory();
        }
        return instance;
    }

    /** The configured plug-in of this type, or null when none is configured or it cannot be made. */
    public Object initPlugin(int type) {
        // Needs the activity from BelbeTorSDK.init. With null, reading the asset throws before any
        // lookup happens.
        Activity activity = BelbeTorSDK.getInstance().getContext();
        // The config file is read again on every call. The key is the type as decimal text, so
        // type 1 reads key "1".
        String className = new BelbeTorSDKParams(activity, CONFIG).getString(String.valueOf(type));
        if (className == null) {
            Log.d("BelbeTorSDK", "no plugin of type " + type);
            return null;
        }
        try {
            // The class needs an accessible constructor taking exactly one Activity. A missing
            // class or constructor, or a constructor that throws, yields null.
            return Class.forName(className).getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("BelbeTorSDK", "plugin " + className + " failed: " + e);
            return null;
        }
    }
}
