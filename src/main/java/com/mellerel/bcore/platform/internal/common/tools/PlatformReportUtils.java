/*
 * Builds and sends analytics events for client errors and monitor data. Each report method writes
 * fixed labels and current game and device fields into the caller's map, modifying it in place.
 * getParams then merges that map over the analytics SDK's monitor JSON. The resulting JSON string
 * goes to AnalysisSDK.reportEvent under a category specific to each method.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.AppUtils;

import java.util.Map;

public class PlatformReportUtils {


    /**
     * Holds the device info string after the first non-empty lookup; an empty result is fetched
     * again on the next call.
     */
    private static String mElvanoDeviceInfo;

    private static String getDeviceInfo() {
        if (!TextUtils.isEmpty(mElvanoDeviceInfo)) {
            return mElvanoDeviceInfo;
        }
        mElvanoDeviceInfo = AppUtils.getElvanoDeviceInfo();
        return mElvanoDeviceInfo;
    }

    /**
     * Starts from the monitor JSON for the current activity, or from an empty object when that
     * JSON is empty, then copies every entry of sourceMap over it. A key present in both takes the
     * caller's value: a role_id in the monitor JSON is replaced by the map's role_id.
     */
    private static String getParams(Map<String, ?> sourceMap) {
        String monitorJson = AnalysisSDK.getInstance().getMonitorJson(PlatformModule.getInstance().getActivity());
        JSONObject map;
        if (TextUtils.isEmpty(monitorJson)) {
            map = new JSONObject();
        } else {
            map = JsonUtils.parseObject(monitorJson);
        }

        BCoreLog.v("report extra: " + map.toString());

        if (sourceMap != null) {
            map.putAll(sourceMap);
        }

        return map.toJSONString();
    }

    /**
     * map must be non-null and writable, since fields are put into it. The listed keys overwrite
     * any caller values, so extern1 to extern3 are always sent as empty strings. Caller keys not
     * listed here are kept.
     */
    public static void reportError(final Map<String, String> map) {

        map.put("channel_type", "super_sdk");
        map.put("sub_profession", "mellerel");
        map.put("server_id", PlatformData.getInstance().getGameData().getServerId());
        map.put("role_id", PlatformData.getInstance().getGameData().getRoleId());
        map.put("account", PlatformData.getInstance().getGameData().getOsdkUserId());
        map.put("device_id", getDeviceInfo());
        map.put("extern1", "");
        map.put("extern2", "");
        map.put("extern3", "");

        String extra = getParams(map);

        BCoreLog.d("reportError==" + extra);

        AnalysisSDK.getInstance().reportEvent("client_monitor", "collect_client_monitor", extra);
    }

    public static void reportMonitor(final Map<String, Object> map) {

        BCoreLog.d("Monitor reportMonitor==");

        map.put("sdk_version", PlatformModule.getInstance().getModuleVersion());
        // Unlike reportError, this reads device info directly on each call rather than through the
        // cached getDeviceInfo.
        map.put("device_info", AppUtils.getElvanoDeviceInfo());
        map.put("opid", ConfigHandler.getInstance().getOpId());
        map.put("game_id", ConfigHandler.getInstance().getGameId());
        map.put("account", PlatformData.getInstance().getGameData().getAccountId());
        map.put("role_id", PlatformData.getInstance().getGameData().getRoleId());
        map.put("role_name", PlatformData.getInstance().getGameData().getRoleName());
        map.put("server_id", PlatformData.getInstance().getGameData().getServerId());
        map.put("server_name", PlatformData.getInstance().getGameData().getServerName());
        map.put("sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        map.put("module_name", "MelleRel");

        String extra = getParams(map);

        BCoreLog.d("Monitor extra==" + extra);

        // The event name is the caller's extra_event_id entry when present, otherwise Monitor, and
        // that entry also stays in the JSON sent. A non-String value there fails the cast.
        String event = map.get("extra_event_id") != null ? (String) map.get("extra_event_id") : "Monitor";

        AnalysisSDK.getInstance().reportEvent(event, "collect_sdk_client_monitor", extra);
    }

}
