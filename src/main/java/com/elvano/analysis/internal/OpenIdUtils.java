/*
 * Gates device identifier lookups on the SDK's isHttpReport consent flag and forwards them to
 * OpenIdSDK. Each getter first runs init once on demand, then returns the ID or a placeholder when
 * consent is off. Shumei and elvano IDs are cached in static Constants fields, so later calls skip
 * the SDK. setGameId records the game id and initializes the shumei component separately from
 * init.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.openid.base.OpenIdSDK;

public class OpenIdUtils {

    /**
     * Set only after init passes the consent check, so init is retried on every call until consent
     * is granted.
     */
    private boolean isInit = false;
    public String gameId = "";

    private static class InstanceImpl {
        /**
         * Holder-class idiom: the instance is created when getInstance first touches InstanceImpl,
         * and class initialization runs only once.
         */
        private static final OpenIdUtils mInstance = new OpenIdUtils();
    }

    private OpenIdUtils() {
    }

    public static OpenIdUtils getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * @param isForeign 是否海外
     * @return oaid
     */
    public String getOaid(Context context, boolean isForeign) {
        if (!isInit) {
            // init uses the SDK's own isForeign; the parameter only selects the OAID lookup.
            init(context, AnalysisSDK.getInstance().isForeign);
        }
        if (!AnalysisSDK.getInstance().isHttpReport) {
            AnalysisLog.d("OpenId", "getOaid 用户未授权，停止openid的初始化(隐私合规)!");
            return "";
        }
        return OpenIdSDK.getInstance().getOaid(context, isForeign);
    }

    /**
     * 获取数美ID
     */
    public String getShumeiId(Context context) {
        // A cached value is returned before any consent check.
        if (!TextUtils.isEmpty(Constants.shumeiId)) {
            return Constants.shumeiId;
        }
        if (context != null) {
            if (!isInit) {
                init(context, AnalysisSDK.getInstance().isForeign);
            }

            if (!AnalysisSDK.getInstance().isHttpReport) {
                AnalysisLog.d("OpenId", "getShumeiId 用户未授权，停止openid的初始化(隐私合规)!");
                // Without consent this returns "0" and caches nothing, while a null context
                // returns an empty string.
                return "0";
            }

            Constants.shumeiId = OpenIdSDK.getInstance().getShumeiId(context);
            return Constants.shumeiId;
        }
        return "";
    }

    /**
     * 获取优族ID
     */
    public String getElvanoId(Context context) {
        // Fetched only while the cache is empty; without consent the current cached value is
        // returned unchanged.
        if (TextUtils.isEmpty(Constants.elvanoId) && context != null) {
            if (!isInit) {
                init(context, AnalysisSDK.getInstance().isForeign);
            }

            if (AnalysisSDK.getInstance().isHttpReport) {
                Constants.elvanoId = OpenIdSDK.getInstance().getElvanoId(context);
            }
        }
        return Constants.elvanoId;
    }

    /**
     * @param isForeign 是否海外
     */
    public void init(Context context, boolean isForeign) {
        if (!AnalysisSDK.getInstance().isHttpReport) {
            AnalysisLog.d("OpenId", "用户未授权，停止openid的初始化(隐私合规)!");
            return;
        }
        if (isInit) {
            AnalysisLog.d("OpenId", "已经初始化,无需重复初始化");
            return;
        }
        // Each step is wrapped separately so that a failure in one does not stop the other; errors
        // are dropped, and isInit still becomes true.
        try {
            initYzId(context, isForeign);
        } catch (Throwable e) {
        }
        try {
            initOaid(context, isForeign);
        } catch (Throwable e) {
        }
        isInit = true;
    }

    /**
     * 初始化 oaid
     *
     * @param isForeign 是否海外
     */
    public void initOaid(Context context, boolean isForeign) {
        OpenIdSDK.getInstance().initOAID(context, isForeign);
    }

    /**
     * 初始化数美
     */
    public void initShumeiId(Context context, String gameId) {
        OpenIdSDK.getInstance().initShumeiId(context, gameId);
    }

    /**
     * 初始化优族
     */
    public void initYzId(Context context, boolean isForeign) {
        OpenIdSDK.getInstance().initElvanoId(context, isForeign);
    }

    /**
     * 设置gameId
     */
    public void setGameId(Context context, String gameId) {
        this.gameId = gameId;
        Log.d("analysis", "setGameId = " + gameId);
        try {
            // Failures are swallowed, so gameId stays stored even if the shumei init throws.
            initShumeiId(context, gameId);
        } catch (Throwable e) {
        }
    }

}
