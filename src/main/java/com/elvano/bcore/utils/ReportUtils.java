/*
 * Builds monitor events as JSON objects and passes them, as JSON text, to the analysis SDK's
 * reportEvent under the "collect_sdk_client_monitor" category. Both reportMonitor overloads fill a
 * JSONObject and hand it to send. send catches any Exception and only logs a warning, so a failed
 * report never reaches the caller.
 */
package com.elvano.bcore.utils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

/**
 * Monitor events of the SDK's requests and flows, sent through the analysis SDK. Never throws.
 */
public class ReportUtils {

    public static void reportMonitor(String url, Object bodyParams, Object headers, JSONObject response, int status,
                                     long beginTime, long endTime) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("params", String.valueOf(bodyParams));
        json.put("headers", String.valueOf(headers));
        json.put("response", response == null ? "" : response.toJSONString());
        json.put("status", status);
        // Cost is endTime minus beginTime, in whatever unit the caller used. For example, 1500 and
        // 1820 give 320, and a reversed pair gives a negative value.
        json.put("cost", endTime - beginTime);
        send("Monitor", json);
    }

    public static void reportMonitor(String event, String desc, int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("desc", desc);
        json.put("code", code);
        json.put("msg", msg);
        send(event, json);
    }

    private static void send(String event, JSONObject json) {
        try {
            AnalysisSDK.getInstance().reportEvent(event, "collect_sdk_client_monitor", json.toJSONString());
        } catch (Exception e) {
            BCoreLog.w("reportMonitor failed: " + e);
        }
    }
}
