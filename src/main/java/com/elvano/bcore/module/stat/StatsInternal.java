/*
 * Gives other SDK code a typed reporting API that does not depend on maps. Each report merges
 * AnalysisSDK device info with the caller's extra through getParams and sends it. Its own open
 * flag gates report, reportFunnel and startTimerReport; the pause, resume and stop timer calls are
 * always forwarded. firstOpen uses SharedPreferences so that the first-install event is sent once
 * per install. lastEvent links successive reportMelleRelFunnel calls.
 */
package com.elvano.bcore.module.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.analysis.internal.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 统计模块内部实现类
 */

public class StatsInternal {
    private boolean open = true;
    // 默认事件标签
    private String eventLabel = "U3VwZXJTREs=";
    /**
     * Holds the event id passed to the previous reportMelleRelFunnel call that had a non-null
     * extra.
     */
    private String lastEvent = "";

    public static StatsInternal getInstance() {
        return InstanceImpl.mInstance;
    }

    private StatsInternal() {
    }

    private static class InstanceImpl {
        private static final StatsInternal mInstance = new StatsInternal();
    }

    /**
     * Starts from the device info JSON, or an empty object if there is none. Then extra entries
     * are copied in, so a key in extra overwrites the device field with the same name.
     */
    private String getParams(Map<String, String> extra) {
        String info = AnalysisSDK.getInstance().getDeviceInfo(StatsModule.getInstance().getActivity());

        JSONObject jsonObject;
        if (TextUtils.isEmpty(info)) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = JsonUtils.parseObject(info);
        }
        BCoreLog.v("report extra: " + jsonObject.toString());

        if (extra != null) {
            Set<Map.Entry<String, String>> entries = extra.entrySet();
            for (Map.Entry<String, String> e : entries) {
                jsonObject.put(e.getKey(), e.getValue());
            }
        }
        return jsonObject.toJSONString();
    }

    /**
     * 首次安装时上报1条数据
     */
    public void firstOpen(Context context) {
        //通过SharedPreferences记录是不是第一次安装
        SharedPreferences sharedPreferences = context.getSharedPreferences("supconfig", Context.MODE_PRIVATE);
        // A missing key reads as true, which covers a fresh install.
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
        BCoreLog.d("report is first:" + isFirst);
        if (isFirst) {
            //第一次
            try {
                String deviceInfo = AnalysisSDK.getInstance().getDeviceInfo2(context);
                org.json.JSONObject jsonObject = new org.json.JSONObject(deviceInfo);
                //首次访问传3,单独记为3
                jsonObject.put("event_type", "3");
                BCoreLog.d("report 数据上报: 第一次安装：" + jsonObject);
                // The flag is cleared only after this call returns without throwing, so a failure
                // leaves isFirst true and the event is retried on a later launch.
                AnalysisSDK.getInstance().reportEvent("mellerel", "9527", jsonObject.toString());
                //将第一次安装的记录修改为否
                SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
                editor.putBoolean("isFirst", false);
                // apply writes asynchronously, so a process killed right after this may still see
                // isFirst true next time.
                editor.apply();//提交修改
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 统计功能开关
     */
    public void open(boolean flag) {
        BCoreLog.d("open: " + flag);
        open = flag;
    }

    // 暂停启动的计时器
    public void pauseTimerReport() {
        AnalysisSDK.getInstance().pauseTimerReport();
    }

    /**
     * 自定义打点
     *
     * @param eventId    事件id
     * @param desc       事件描述
     * @param stack      堆栈信息
     * @param eventLabel Base64编码的事件标签
     * @param extra      扩展信息
     */
    public void report(String eventId, String desc, String stack, String eventLabel, Map<String, String> extra) {
        // eventLabel must be Base64 text; it is decoded by Tools.deBase64fromString before it is
        // sent.
        BCoreLog.d("report");
        if (open) {
            BCoreLog.v(eventId + ", " + desc + ", " + stack + ", " + extra);
            String params = getParams(extra);
            AnalysisSDK.getInstance().reportEvent(eventId, Tools.deBase64fromString(eventLabel), desc, stack,
                    params);
            BCoreLog.d("report end");
        } else {
            BCoreLog.d("report closed");
        }
    }

    /**
     * 自定义打点
     *
     * @param eventId 事件id
     * @param desc    事件描述
     * @param stack   堆栈信息
     * @param extra   扩展信息
     */
    public void report(String eventId, String desc, String stack, Map<String, String> extra) {
        // Same as the overload above, but it decodes the default eventLabel field instead of
        // taking a label.
        BCoreLog.d("report");
        if (open) {
            BCoreLog.v(eventId + ", " + desc + ", " + stack + ", " + extra);
            String params = getParams(extra);
            AnalysisSDK.getInstance().reportEvent(eventId, Tools.deBase64fromString(this.eventLabel),
                    desc, stack, params);
            BCoreLog.d("report end");
        } else {
            BCoreLog.d("report closed");
        }
    }

    /**
     * 漏斗打点
     *
     * @param eventId 事件id
     * @param desc    事件描述
     * @param extra   扩展信息
     */
    public void reportFunnel(String eventId, String desc, Map<String, String> extra) {
        BCoreLog.d("reportFunnel");
        if (open) {
            BCoreLog.v(eventId + ", eventLabel = mellerel_funnel" + extra);
            // Writes into the caller's map. Unlike StatsExternal's funnel, this timestamp is in
            // milliseconds.
            extra.put("timestamp", String.valueOf(System.currentTimeMillis()));
            extra.put("createtime_local", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            String params = getParams(extra);
            AnalysisSDK.getInstance().reportEventFunnel(eventId, "mellerel_funnel", desc, params);
            BCoreLog.d("report end");
        } else {
            BCoreLog.d("reportFunnel closed");
        }
    }

    /**
     * Adds sdk_type, last_event and depth to extra, then sends it through reportFunnel. A null
     * extra sends nothing and leaves lastEvent unchanged. For example, events "a" then "b" carry
     * last_event "" and then "a". lastEvent advances even when reporting is closed.
     */
    public void reportMelleRelFunnel(String event, String depth, String desc, Map<String, String> extra) {
        if (extra != null) {
            extra.put("sdk_type", "mellerel");
            extra.put("last_event", lastEvent);
            extra.put("depth", depth);
            lastEvent = event;
            reportFunnel(event, desc, extra);
        }
    }

    // 恢复启动的计时器
    public void resumeTimerReport() {
        AnalysisSDK.getInstance().resumeTimerReport();
    }

    // 打开计时器
    public void startTimerReport(String timerId) {
        // Only starting a timer checks open; pause, resume and stop are forwarded either way.
        if (open) {
            AnalysisSDK.getInstance().startTimerReport(timerId);
        } else {
            BCoreLog.d("report closed");
        }
    }

    // 停止启动的计时器
    public void stopTimerReport() {
        AnalysisSDK.getInstance().stopTimerReport();
    }
}
