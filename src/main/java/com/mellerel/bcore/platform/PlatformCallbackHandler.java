/*
 * Deprecated entry points for channel callbacks that either forward to PlatformCallback or build
 * the same code/msg JSON themselves and pass it to PlatformModule.moduleCallback. Extension and
 * logout results are delegated, logout always with type 110. Version-check, other-function and
 * init results are handled here. One instance is shared through a lazily loaded holder class.
 */
package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.Map;

/**
 * 渠道回调结果处理实现.
 * 
 * 请使用com.mellerel.bcore.platform.PlatformCallback
 * 
 * @deprecated
 */
@Deprecated
public class PlatformCallbackHandler {

    private PlatformCallbackHandler() {
    }

    private static class InstanceImpl {
        private static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
    }

    /**
     * 获取实例单例.
     * 
     * @return 实例单例
     */
    public static final PlatformCallbackHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Builds the same two-field {"code","msg"} result as PlatformCallback, here in local code.
     */
    private void moduleCallback(String funcName, int ret, String result) {
        BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        jsonObject.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, jsonObject.toJSONString());
    }

    /**
     * Uses the same stats message format as PlatformCallback; for example, ret 1 and "ok" give
     * "ret=1, msg=ok".
     */
    private void setStatsParams(String action, String desc, int ret, String result) {
        String message = "ret=" + ret + ", msg=" + result;
        Map<String, String> statsData = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(action, desc, message, statsData);
    }

    /**
     * 版本检查回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     * @param type 类型
     * @return boolean 回调结果
     */
    public boolean callCheckVersionResult(String result, int ret, int type) {
        BCoreLog.d("callCheckVersionResult");
        BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);

        // Type 100 means the version is current, and nothing is sent. Any other type is forwarded
        // to the module as an init result.
        if (100 != type) {
            BCoreLog.d("checkVersion callback");
            moduleCallback("init", ret, result);
        } else {
            BCoreLog.w("checkVersion is new version, can not callback!");
        }
        return true;
    }

    /**
     * 超级SDK扩展接口回调实现.
     * 
     * @param funcName 回调的函数名称
     * @param ret 结果
     * @param data 说明
     * @return boolean 回调结果
     */
    public boolean callExtraResult(String funcName, int ret, String data) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, ret, data);
    }

    /**
     * 超级SDK扩展接口回调实现.
     * 
     * @param funcName 回调的函数名称
     * @param ret 结果
     * @param msg 说明
     * @param data 数据
     * @return boolean 回调结果
     */
    public boolean callExtraResult(String funcName, int ret, String msg, Object data) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, ret, msg, data);
    }

    /**
     * 注销回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     * @return boolean 回调结果
     */
    public boolean callLogoutResult(String result, int ret) {
        BCoreLog.d("callLogoutResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Type 110 is not 109, so PlatformCallback never starts a new login after a logout that
        // comes through here.
        return PlatformCallback.getInstance().logoutResult(result, ret,
                110);
    }

    /**
     * 其他接口回调实现.
     * 
     * @param funcName 回调的函数名称
     * @param result 结果说明
     * @param ret 结果
     * @return boolean 回调结果
     */
    public boolean callOtherFunctionResult(String funcName, String result, int ret) {
        BCoreLog.d("callOtherFunctionResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + result);
        // The function name and the raw result string are nested under data as otherFuncName and
        // parameters. On success msg is fixed; otherwise it repeats result.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("otherFuncName", funcName);
        jsonObject.put("parameters", result);

        JSONObject retJsonObject = new JSONObject();
        retJsonObject.put("code", ret);
        retJsonObject.put("data", jsonObject);
        if (1 == ret) {
            retJsonObject.put("msg", "other function success");
        } else {
            retJsonObject.put("msg", result);
        }
        PlatformModule.getInstance().moduleCallback("otherFunction",
                retJsonObject.toJSONString());
        return true;
    }

    /**
     * 初始化回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     * @return boolean 回调结果
     */
    public boolean callPlatformInitResult(String result, int ret) {
        BCoreLog.d("callPlatformInitResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Both outcomes go to stats, but only failures reach the module as an init result, and a
        // success sends nothing to it. Unlike PlatformCallback.initResult, -1 is handled here as
        // an ordinary failure.
        if (ret == 1) {
            BCoreLog.d("init success");
            this.setStatsParams("InitCallBack", "初始化回调成功", ret, result);
            StatsInternal.getInstance().reportMelleRelFunnel("InitCallBack", "2", "初始化回调成功",
                    PlatformData.getInstance().getFunnelStatsData());
        } else {
            BCoreLog.d("init failed");
            this.setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
            StatsInternal.getInstance().reportMelleRelFunnel("Error:InitCallBack", "2", "初始化回调失败",
                    PlatformData.getInstance().getFunnelStatsData());
            moduleCallback("init", ret, result);
        }
        return true;
    }

}
