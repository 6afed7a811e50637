/*
 * Registers the stats features as a BCoreModule named "stats" and routes its api calls to
 * StatsExternal. callFunction and setHttpReport each call initStats first, so AnalysisSDK is set
 * up lazily on first use with the module's mActivity. initStats runs once: in foreign mode it also
 * starts GNMSDK, but only when both the yz_game_id config and the op id are non-empty.
 */
package com.elvano.bcore.module.stat;

import android.content.Context;
import android.text.TextUtils;

import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.callback.OnHttpRequestCallback;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 统计模块
 */
public class StatsModule extends BCoreModule {
    /**
     * Set only at the end of initStats, so a call with a null activity leaves it false and a later
     * call retries.
     */
    private boolean isInit = false;

    /**
     * 线程安全的懒加载-StatsModule
     */
    public static StatsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private StatsModule() {
    }

    private static class InstanceImpl {
        private static final StatsModule mInstance = new StatsModule();
    }

    @Override
    public String getModuleName() {
        return "stats";
    }

    @Override
    public String getModuleVersion() {
        return "1.2.1";
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
    }

    @Override
    public Object callFunction(String api, Map<String, Object> data) {
        initStats(mActivity);
        // Dispatches the api name and data map to the StatsExternal singleton through
        // ClassUtils.invoke.
        return ClassUtils.invoke(StatsExternal.getInstance(), getModuleName(), api, data);
    }


    public void initStats(Context activity) {
        if (isInit) {
            return;
        }

        if (activity == null) {
            BCoreLog.w("init stats module failed, context is null");
            return;
        }

        BCoreLog.d("init stats module start");
        // 初始化
        AnalysisSDK.getInstance().init(activity, BCoreUrls.getInstance().isForeign());
        BCoreLog.d("init stats module end");

        // If either id is empty, GNMSDK is skipped, but isInit still becomes true, so later calls
        // do not try GNMSDK again.
        if (BCoreUrls.getInstance().isForeign()) {
            String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
            String opId = ConfigHandler.getInstance().getOpId();
            if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(opId)) {
                // 初始化GNMSDK
                GNMSDK.getInstance().init(activity, gameId, opId, true, new OnHttpRequestCallback<String>() {
                    @Override
                    public void onResult(String result, int code) {
                        BCoreLog.d("get task ：" + code);
                    }
                });
            }
        }
        isInit = true;
    }

    /**
     * Initializes first, then passes the flag and the configured yz_game_id to
     * AnalysisSDK.setHttpReport.
     */
    public void setHttpReport(Boolean println) {
        initStats(mActivity);
        String gameId = ConfigHandler.getInstance().getConfigInfo("yz_game_id", "");
        AnalysisSDK.getInstance().setHttpReport(println, gameId);
    }

}
