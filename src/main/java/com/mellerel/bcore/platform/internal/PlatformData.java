/*
 * Process-wide holder of the current GameParams. Login verification JSON is parsed into it, and
 * clear swaps in a fresh empty instance. getStatsData merges its account, role and server ids with
 * config and SDK ids into a new flat map for reporting.
 */
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台数据：角色与登录数据，统计公共参数
 */
public class PlatformData {
    private static final PlatformData instance = new PlatformData();
    /**
     * Not final, because clear replaces it; a reference obtained earlier from getGameData keeps
     * pointing at the old object.
     */
    private GameParams mGameData = new GameParams();

    public static PlatformData getInstance() {
        return instance;
    }

    public GameParams getGameData() {
        return mGameData;
    }

    public void updateLoginData(String verifyJson) {
        // A parse failure is only logged, and the login data set before stays in place.
        try {
            mGameData.setLoginData(verifyJson);
        } catch (Exception e) {
            BCoreLog.w("updateLoginData failed: " + verifyJson);
        }
    }

    public void clear() {
        mGameData = new GameParams();
    }

    public Map<String, String> getStatsData() {
        Map<String, String> data = new HashMap<>();
        data.put("game_id", ConfigHandler.getInstance().getGameId());
        data.put("op_id", ConfigHandler.getInstance().getOpId());
        data.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        data.put("sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        // Null until login data containing osdk_user_id has been set; HashMap accepts the null
        // value.
        data.put("user_id", mGameData.getAccountId());
        data.put("role_id", mGameData.getRoleId());
        data.put("server_id", mGameData.getServerId());
        return data;
    }

    /**
     * Returns the same freshly built map as getStatsData.
     */
    public Map<String, String> getFunnelStatsData() {
        return getStatsData();
    }
}
