/*
 * Serves the map-based stats calls that StatsModule.callFunction hands, with the api name and data
 * map, to ClassUtils.invoke on this singleton. Each reporting method pulls event_id, event_label
 * and optional desc, stack and extra from the map, checks them, and forwards them to AnalysisSDK.
 * The open flag gates report, reportCustomData and reportDataFunnel. httpDNSParse and
 * getDeviceInfo do not check it, and neither does reportNetworkInfo, which only starts a network
 * test. DNS lookups and speed tests finish in SDK callbacks, so their results appear after the
 * calling method has returned. lastGameEvent links one funnel call to the next.
 */
package com.elvano.bcore.module.stat;

import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsExternal {
    /**
     * Starts true and is set only by open(boolean). It is separate from the flag in StatsInternal,
     * so switching one does not affect the other.
     */
    private boolean open = true;
    /**
     * This is overwritten with StatsModule's listener on every httpDNSParse call, and the async
     * DNS callback reads it when the result arrives.
     */
    private OnModuleListener listener;
    /**
     * Holds the event id of the last reportDataFunnel call whose extra parsed. For example, funnel
     * calls "a" then "b" send last_event "" and then "a".
     */
    private String lastGameEvent = "";

    /**
     * The holder class below creates the instance on first access, and JVM class initialization
     * makes that creation run once.
     */
    public static StatsExternal getInstance() {
        return InstanceImpl.mInstance;
    }

    private StatsExternal() {
    }

    private static class InstanceImpl {
        private static final StatsExternal mInstance = new StatsExternal();
    }

    /**
     * 测速
     */
    private void getNetwork(final String host, final String timeInterval, final String error, final String event_id, final String
            event_label, final String game_id, final String op_id) {
        // Asks AnalysisSDK to test the host using timeInterval. When ping JSON comes back, it is
        // merged into the device-info JSON along with game_id and op_id, then reported under the
        // caller's event id and label with empty desc and stack.
        BCoreLog.d("getNetwork: " + host + ", " + timeInterval + ", " + error +event_id+ ", "+event_label);
        AnalysisSDK.getInstance().getNewNetWorkConfig(StatsModule.getInstance().getActivity(), host, timeInterval, new
                OnNewNetConfigCallback() {
                    @Override
                    public void onResult(String jsonPingInfo) {
                        try {
                            // The device info is fetched inside the callback, so it reflects the
                            // device state when the test finishes, not when it started.
                            String params = AnalysisSDK.getInstance().getDeviceInfoForNetwork(StatsModule.getInstance().getActivity());
                            BCoreLog.d("reportNetworkInfo===" + params);
                            JSONObject jsonObject = new JSONObject(params);
                            jsonObject.put(StatsConst.KEY_GAME_ID, game_id);
                            jsonObject.put(StatsConst.KEY_OP_ID, op_id);
                            jsonObject.put("ping_info", jsonPingInfo);

                            //测速异常
                            if (!TextUtils.isEmpty(error)) {
                                String errorMsg = error;
                                jsonObject.put("error", errorMsg);
                                AnalysisSDK.getInstance().reportEvent(event_id, event_label, "", "",
                                        jsonObject.toString());
                            } else {
                                AnalysisSDK.getInstance().reportEvent(event_id, event_label, "", "",
                                        jsonObject.toString());
                            }
                        } catch (Exception e) {
                            // If the device info is not JSON object text, the JSONException lands
                            // here and nothing is reported for this test.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Returns AnalysisSDK's device info string for the activity StatsModule currently holds.
     */
    public String getDeviceInfo(Map<String, Object> data) {
        return AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());
    }

    /**
     * Resolves data's "host" through AnalysisSDK HTTP DNS and sends the outcome to the module
     * listener as JSON under the name "httpDNSParse". On success the payload has code as the
     * number 1 plus the parsed data; on failure it has code as the string "2".
     */
    public void httpDNSParse(Map<String, Object> data) {
        listener = StatsModule.getInstance().getModuleListener();
        // The same object is filled either by the async callback or by the catch block below,
        // depending on where the failure happens.
        final JSONObject callBackResult = new JSONObject();
        try {
            BCoreLog.d("httpDNSParse map:" + data);
            String domainName = StringUtil.toString(data.get("host"));
            AnalysisSDK.getInstance().getHttpDNS(domainName, new OnHttpDnsCallback() {
                @Override
                public void onResult(String json) {
                    BCoreLog.d("httpDNSParse onResult:" + json);

                    // A null or empty answer counts as a failed lookup.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            callBackResult.put("code", 1);
                            callBackResult.put("msg", "DNS解析成功");
                            // If the answer is not JSON object text, the exception is only printed
                            // and the listener gets no callback at all.
                            JSONObject jsonInfo = new JSONObject(json);
                            callBackResult.put("data", jsonInfo);
                            listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {//解析失败
                        try {
                            callBackResult.put("code", "2");
                            callBackResult.put("msg", "DNS解析失败");
                            listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // A failure thrown before the lookup starts, such as by StringUtil or getHttpDNS,
            // sends the failure payload right away instead of from the callback.
            e.printStackTrace();
            try {
                callBackResult.put("code", "2");
                callBackResult.put("msg", "DNS解析失败");
                listener.onModule(StatsModule.getInstance().getModuleName(), "httpDNSParse", callBackResult.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 统计功能开关
     */
    public void open(boolean flag) {
        // This only changes this class's gate; StatsInternal.open must be called separately.
        BCoreLog.d("open: " + flag);
        open = flag;
    }

    /**
     * 自定义打点
     */
    public void report(Map<String, Object> data) {
        BCoreLog.d("report");

        if (open) {
            BCoreLog.v("" + data);

            // event_id and event_label are read here, so the loop below skips them.
            String eventId = StringUtil.toString(data.get("event_id"));
            String eventLabel = StringUtil.toString(data.get("event_label"));
            BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);

            // A missing or empty event id or label only logs a warning; nothing is sent.
            if (TextUtils.isEmpty(eventId)) {
                BCoreLog.w("report eventId is empty, please check");
            } else if (TextUtils.isEmpty(eventLabel)) {
                BCoreLog.w("report eventLabel is empty, please check");
            } else {
                String desc = "";
                String stack = "";
                String extra = "";
                if (data != null) {
                    Set<Map.Entry<String, Object>> entries = data.entrySet();
                    // Only desc, stack and extra are kept, each as a string. For example,
                    // {event_id:"e1", event_label:"l", desc:"d", foo:1} sends reportEvent("e1",
                    // "l", "d", "", "") and only logs foo.
                    for (Map.Entry<String, Object> entry : entries) {
                        String key = entry.getKey();
                        if ("event_id".equals(key) || "event_label".equals(key)) {
                        } else if ("desc".equals(key)) {
                            desc = StringUtil.toString(entry.getValue());
                        } else if ("stack".equals(key)) {
                            stack = StringUtil.toString(entry.getValue());
                        } else if ("extra".equals(key)) {
                            extra = StringUtil.toString(entry.getValue());
                        } else {
                            BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
                        }
                    }
                }
                BCoreLog.v("data: " + desc + ", " + stack + ", " + extra);
                AnalysisSDK.getInstance().reportEvent(eventId, eventLabel, desc, stack, extra);
                BCoreLog.d("report end");
            }
        } else {
            BCoreLog.w("report closed");
        }
    }

    /**
     * 游戏渠道自定义打点
     */
    public void reportCustomData(Map<String, Object> data) {
        // Works like report, but also requires yz_game_id from the config and flattens extra into
        // a string map for AnalysisSDK.reportCustomData.
        BCoreLog.d("reportCustomData");
        if (open) {
            BCoreLog.v("" + data);

            String eventId = StringUtil.toString(data.get("event_id"));
            String eventLabel = StringUtil.toString(data.get("event_label"));
            BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);

            String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");

            if (TextUtils.isEmpty(gameId)) {
                BCoreLog.w("reportCustomData gameId is empty, please check");
            } else if (TextUtils.isEmpty(eventId)) {
                BCoreLog.w("reportCustomData eventId is empty, please check");
            } else if (TextUtils.isEmpty(eventLabel)) {
                BCoreLog.w("reportCustomData eventLabel is empty, please check");
            } else {
                String desc = "";
                String stack = "";
                // If data has no extra key, this stays empty and is sent without game_id.
                Map<String, String> map = new HashMap<>();
                if (data != null) {
                    Set<Map.Entry<String, Object>> entries = data.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        String key = entry.getKey();
                        if ("event_id".equals(key) || "event_label".equals(key)) {
                        } else if ("desc".equals(key)) {
                            desc = StringUtil.toString(entry.getValue());
                        } else if ("stack".equals(key)) {
                            stack = StringUtil.toString(entry.getValue());
                        } else if ("extra".equals(key)) {
                            // extra can be a JSONObject, JSON text, or any other object whose
                            // toString is JSON text. A null extra ends the whole call before
                            // anything is sent.
                            try {
                                JSONObject jsonObject = null;
                                if (entry.getValue() != null && entry.getValue() instanceof JSONObject) {
                                    jsonObject = (JSONObject) entry.getValue();
                                } else if (entry.getValue() != null && entry.getValue() instanceof String) {
                                    String value = entry.getValue().toString();
                                    jsonObject = new JSONObject(value);
                                } else {
                                    if (entry.getValue() == null) {
                                        BCoreLog.d("extra is null");
                                        return;
                                    }
                                    String value = entry.getValue().toString();
                                    jsonObject = new JSONObject(value);
                                }
                                BCoreLog.d("extra json: " + jsonObject);
                                // Each value is stored as optString text, so numbers and nested
                                // objects become strings. For example, {"lv":5} gives lv="5".
                                for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                                    String k = String.valueOf(iter.next());
                                    BCoreLog.d("key: " + k);
                                    String v = jsonObject.optString(k);
                                    BCoreLog.d("value: " + v);
                                    map.put(k, v);
                                }
                                // This is put after the extra keys, so the configured game id
                                // replaces any game_id that extra carried.
                                map.put(StatsConst.KEY_GAME_ID, gameId);
                            } catch (Exception e) {
                                BCoreLog.d("extra can't cast to map:" + e.getMessage());
                                // The null marks a failed parse; the check after the loop then
                                // drops the whole report.
                                map = null;
                            }
                        } else {
                            BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
                        }
                    }
                }

                if (map == null) {
                    BCoreLog.d("extra is null");
                    return;
                }

                AnalysisSDK.getInstance().reportCustomData(StatsModule.getInstance().getActivity(), eventId, eventLabel,
                        desc, stack, map);
                BCoreLog.d("report end");
            }
        } else {
            BCoreLog.w("report closed");
        }
    }

    /**
     * 漏斗打点
     */
    public void reportDataFunnel(Map<String, Object> data) {
        // Sends a funnel event built from data's extra JSON text plus chaining and time fields.
        // All funnel events go out under the fixed label "mellerel_funnel", while the caller's
        // label is moved into sdk_type.
        BCoreLog.d("report");
        if (open) {
            if (data != null && !data.isEmpty()) {
                BCoreLog.v("" + data);

                String eventId = StringUtil.toString(data.get("event_id"));
                String eventLabel = StringUtil.toString(data.get("event_label"));
                String extra = StringUtil.toString(data.get("extra"));
                String desc = StringUtil.toString(data.get("desc"));

                BCoreLog.d("eventId: " + eventId + ", eventLabel: " + eventLabel);

                if (TextUtils.isEmpty(eventId)) {
                    BCoreLog.w("report eventId is empty, please check");
                } else if (TextUtils.isEmpty(eventLabel)) {
                    BCoreLog.w("report eventLabel is empty, please check");
                } else {
                    String gameId = ConfigHandler.getInstance().getGameId();
                    String opId = ConfigHandler.getInstance().getOpId();
                    JSONObject jsonObject = null;
                    try {
                        // If extra is not JSON object text, JSONException skips the report and
                        // leaves lastGameEvent unchanged.
                        jsonObject = new JSONObject(extra);
                        BCoreLog.v("data: " + desc+" , extra:"+extra);
                        jsonObject.put("sdk_type", eventLabel);
                        // The previous event id is written before lastGameEvent is advanced to
                        // this one.
                        jsonObject.put("last_event", lastGameEvent);
                        jsonObject.put("gameid", gameId);
                        jsonObject.put("op_id", opId);
                        lastGameEvent = eventId;
                        //上报时间戳秒单位
                        jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        // SimpleDateFormat uses the device's default time zone here, so this field
                        // is local time.
                        jsonObject.put("createtime_local", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                        AnalysisSDK.getInstance().reportEventFunnel(eventId, "mellerel_funnel", desc,
                                jsonObject.toString());
                        BCoreLog.d("report end");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                BCoreLog.w("report params is empty");
            }
        } else {
            BCoreLog.w("report closed");
        }
    }

    /**
     * 上报网络信息
     */
    public void reportNetworkInfo(Map<String, Object> data) {
        // Not gated by open. It parses event_id, event_label and a flattened extra map, then
        // starts an async network test through getNetwork.
        BCoreLog.d("reportNetworkInfo map:" + data);
        String event_id = "";
        String event_label = "";
        // Read from the config on each call; getNetwork adds it to the reported JSON.
        String game_id = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        try {
            Map<String, String> map = new HashMap<>();// extra
            if (data != null) {
                Set<Map.Entry<String, Object>> entries = data.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    if ("event_id".equals(key)) {
                        event_id = StringUtil.toString(entry.getValue());
                    } else if ("event_label".equals(key)) {
                        event_label = StringUtil.toString(entry.getValue());
                    } else if ("extra".equals(key)) {
                        try {
                            JSONObject jsonObject = null;
                            if (entry.getValue() != null && entry.getValue() instanceof JSONObject) {
                                jsonObject = (JSONObject) entry.getValue();
                            } else if (entry.getValue() != null && entry.getValue() instanceof String) {
                                String value = entry.getValue().toString();
                                jsonObject = new JSONObject(value);
                            } else {
                                // A null extra ends the call, so no test is started.
                                if (entry.getValue() == null) {
                                    BCoreLog.d("extra is null");
                                    return;
                                }
                                String value = entry.getValue().toString();
                                jsonObject = new JSONObject(value);
                            }
                            BCoreLog.d("extra json: " + jsonObject);
                            for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                                String k = String.valueOf(iter.next());
                                BCoreLog.d("key: " + k);
                                String v = jsonObject.optString(k);
                                BCoreLog.d("value: " + v);
                                map.put(k, v);
                            }
                        } catch (Exception e) {
                            BCoreLog.d("extra can't cast to map:" + e.getMessage());
                            map = null;
                        }

                    } else {
                        BCoreLog.d("invalid key: " + key + ", " + entry.getValue());
                    }
                }
            }

            // Keys missing from extra come back as null and are passed on to getNetwork unchanged.
            String host = map.get("host");
            String op_id = map.get("op_id");
            String timeInterval = "";
            String error = "";
            if ("sdk".equals(event_id)) {//正常测速，取调用间隔时间
                timeInterval = map.get(StatsConst.KEY_TIME_INTERVAL);
            } else {//异常测速，取测速异常信息
                String errorMsg = map.get(StatsConst.KEY_ERROR);
                error = errorMsg;
            }
            getNetwork(host, timeInterval, error, event_id, event_label, game_id, op_id);
        } catch (Exception e) {
            // Any exception while preparing the test is only printed, and no test starts.
            e.printStackTrace();
        }
    }
}
