/*
 * Singleton that sends two kinds of analytics through BelbeTorManager: device info once from init,
 * and role events from submitUserInfo. Both build their target from the AnalyticsURL parameter
 * plus a fixed path and pass the AppKey parameter along.
 */
package com.belbetor.sdk.analytics;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.utils.BelbeTorGUtils;

/**
 * Reports the device and the game's role data to the analytics server of the SDK params.
 */
public class BelbeTorAgent {

    private static BelbeTorAgent instance;

    private BelbeTorAgent() {
    }

    public static BelbeTorAgent getInstance() {
        if (instance == null) {
            instance = new BelbeTorAgent();
        }
        return instance;
    }

    public void init(Activity activity) {
        BelbeTorSDK sdk = BelbeTorSDK.getInstance();
        // With AnalyticsURL unset, getParam yields "", so the target becomes just "/deviceInfo".
        BelbeTorManager.getInstance().submitDeviceInfo(activity, sdk.getAnalyticsURL() + "/deviceInfo", sdk.getAppKey());
    }

    /** Role created (2), entered game (3), level up (4) and exit (5) are reported as op types 1 to 4. */
    public void submitUserInfo(Activity activity, BelbeTorUserExtraData data) {
        int dataType = data.getDataType();
        // Checked before anything is built, so an event such as 1 or 6 sends nothing and creates
        // no log.
        if (dataType < 2 || dataType > 5) {
            return;
        }
        BelbeTorSDK sdk = BelbeTorSDK.getInstance();
        BelbeTorUserLog log = new BelbeTorUserLog();
        // For example, dataType 4 gives op type "3".
        log.setOpType(String.valueOf(dataType - 1));
        // Null before any successful auth and after onLogout.
        log.setUserID(sdk.getSDKUserID());
        log.setAppID(String.valueOf(sdk.getAppID()));
        log.setChannelID(String.valueOf(sdk.getCurrChannel()));
        log.setServerID(String.valueOf(data.getServerID()));
        log.setServerName(data.getServerName());
        log.setRoleID(data.getRoleID());
        log.setRoleName(data.getRoleName());
        log.setRoleLevel(data.getRoleLevel());
        log.setDeviceID(BelbeTorGUtils.getDeviceID(activity));
        BelbeTorManager.getInstance().submitUserInfo(activity, sdk.getAnalyticsURL() + "/roleInfo", sdk.getAppKey(), log);
    }
}
