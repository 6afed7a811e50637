/*
 * Mutable record of role data and login verification data. Role values are stored as strings in a
 * map. Login data is parsed into a JSONObject. The getters read fixed keys such as role_id, level
 * and server_id and return null when a key is absent.
 */
package com.mellerel.bcore.platform.internal.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏角色数据（createRole/levelUp/enterGame传入）与登录验证数据
 */
public class GameParams {
    private final Map<String, String> mData = new HashMap<>();
    private JSONObject mLoginData;

    public void putAll(Map<String, Object> params) {
        // A null map is ignored and the existing values stay.
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values are turned into their String.valueOf text while null stays null, and an
            // existing key is overwritten: {level: 12} stores "12".
            mData.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
    }

    public void setLoginData(String verifyJson) throws JSONException {
        // Throws JSONException on text that is not a JSON object, and the earlier login data is
        // then kept.
        mLoginData = new JSONObject(verifyJson);
    }

    public Object getLoginData() {
        return mLoginData;
    }

    public String getAccountId() {
        // Null when no login data is set or it lacks osdk_user_id.
        return mLoginData == null ? null : mLoginData.optString("osdk_user_id", null);
    }

    public String getOsdkUserId() {
        return getAccountId();
    }

    public String getRoleId() {
        return mData.get("role_id");
    }

    public String getRoleName() {
        return mData.get("role_name");
    }

    public String getRoleLevel() {
        return mData.get("level");
    }

    public String getServerId() {
        return mData.get("server_id");
    }

    public String getServerName() {
        return mData.get("server_name");
    }

    public String getData(String key, String defaultValue) {
        String value = mData.get(key);
        // A key stored with a null value also yields the default.
        return value == null ? defaultValue : value;
    }
}
