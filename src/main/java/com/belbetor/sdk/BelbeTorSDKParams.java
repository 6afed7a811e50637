package com.belbetor.sdk;

import android.content.Context;

import com.belbetor.sdk.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK parameters of this game package, read from a properties file in assets.
 */
public class BelbeTorSDKParams {

    private final Properties configs = new Properties();

    public BelbeTorSDKParams(Context context, String assetName) {
        // A missing or unreadable asset is only logged. The set stays empty, so every key then
        // reads as null.
        try (InputStream in = context.getAssets().open(assetName)) {
            configs.load(in);
        } catch (IOException e) {
            Log.e("BelbeTorSDK", "no sdk params in assets/" + assetName);
        }
    }

    /**
     * Null for an absent key. Values come back untrimmed.
     */
    public String getString(String key) {
        return configs.getProperty(key);
    }
}
