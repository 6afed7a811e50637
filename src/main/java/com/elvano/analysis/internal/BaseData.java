/*
 * Reads the JSON config file from assets once into a JSONObject held by the singleton. Each getter
 * then looks up one key in it. Loading and lookup run under the instance lock, so concurrent first
 * calls parse the file only once.
 */
package com.elvano.analysis.internal;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 客户端监控上报用的游戏与发行配置，取自 assets/bcore_config.json，缺少时为空串
 */
public class BaseData {
    private JSONObject config;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so creating the
     * instance needs no explicit lock.
     */
    private static class InstanceImpl {
        private static final BaseData mInstance = new BaseData();
    }

    public static BaseData getInstance() {
        return InstanceImpl.mInstance;
    }

    private synchronized String get(Context context, String key) {
        if (config == null) {
            try (InputStream in = context.getAssets().open("bcore_config.json")) {
                // The \A delimiter makes Scanner return the whole stream as one token; an empty
                // file makes next() throw, which the catch below handles.
                config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                // After a failed load config stays null, so the next call tries to read the file
                // again.
                return "";
            }
        }
        // optString returns the given default instead of throwing when the key is absent.
        return config.optString(key, "");
    }

    public String getCompany(Context context) {
        return get(context, "company");
    }

    public String getUrlType(Context context) {
        return get(context, "sp_url_type");
    }

    public String getGameId(Context context) {
        return get(context, "yz_game_id");
    }

    public String getOpId(Context context) {
        return get(context, "opid");
    }

    public String getSdkId(Context context) {
        return get(context, "sdk_id");
    }

    public String getVerInfo(Context context) {
        return get(context, "ver_info");
    }

    public String getOsdkConfId(Context context) {
        return get(context, "osdk_conf_id");
    }

    public String getSchemeId(Context context) {
        return get(context, "scheme_id");
    }
}
