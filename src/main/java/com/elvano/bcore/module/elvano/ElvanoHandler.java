/*
 * Keeps a process-wide string map built from a JSON config and answers key lookups from it. init
 * parses the config, walks each object in its sdk_list array and merges that entry's extr object
 * into the map, so a later entry overwrites an earlier entry's duplicate keys. getValue reads the
 * "key" entry of a call's data map and returns the stored string, or null. init must run before
 * getValue can find anything.
 */
package com.elvano.bcore.module.elvano;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ElvanoHandler {
    private Map<String, String> mYzConfig = new HashMap<>();

    private static class InstanceImpl {
        private static final ElvanoHandler mInstance = new ElvanoHandler();
    }

    public static final ElvanoHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private ElvanoHandler() {
    }

    public String getValue(Map<String, Object> data) {
        if (data == null || data.get("key") == null) {
            return null;
        }
        // The key object is passed to the map as is; a non-String key finds nothing, because every
        // stored key is a String.
        return mYzConfig.get(data.get("key"));
    }

    public boolean init(String config) {
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        JSONObject root = JsonUtils.parseObject(config);
        JSONArray sdkListArray = root.getJSONArray("sdk_list");
        // A config with no sdk_list entries still counts as success; only a null or empty config
        // string makes init return false.
        if (sdkListArray == null || sdkListArray.isEmpty()) {
            return true;
        }
        for (Object sdkListObject : sdkListArray) {
            if (!(sdkListObject instanceof JSONObject)) {
                continue;
            }
            JSONObject sdkListObj = JsonUtils.parseObject(sdkListObject.toString());
            JSONObject extr = sdkListObj.getJSONObject("extr");
            mYzConfig.putAll(StringUtil.jsonToMap(extr));
        }

        return true;
    }
}
