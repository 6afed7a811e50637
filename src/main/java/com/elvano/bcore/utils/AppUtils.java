/*
 * Gathers app and device details into strings for the SDK: a channel id read from the yz_cps
 * asset, two JSON summaries of device and version data, a JSON set of device identifiers, and the
 * text of any asset file. The first three builders store their result in static fields, so each is
 * built once per process and later calls return that cached value. In those three, a null context
 * returns the current cached value instead of building one. Each no-argument form uses the
 * manager's current activity as the context.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvano.analysis.internal.OpenIdUtils;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.module.config.ConfigVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtils {

    /**
     * Starts as an empty string, so a call with a null context before any read returns that string
     * rather than null.
     */
    private static String mChannelId = "";
    /**
     * Cached JSON strings; each stays null until its getter first runs with a context.
     */
    private static String mCollectionInfo;
    private static String mDeviceInfo;

    public static String getChannelId() {
        return getChannelId(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getChannelId(Context context) {
        BCoreLog.d("getChannelId start");
        // After the first call with a context a value is always cached, because failures store
        // "0", so the asset is read at most once per process.
        if (!TextUtils.isEmpty(mChannelId) || context == null) {
            return mChannelId;
        }
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("yz_cps"));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            // Only the first line of the asset is used; a missing file, a read error or an empty
            // first line all give "0".
            mChannelId = bufReader.readLine();
            if (TextUtils.isEmpty(mChannelId)) {
                mChannelId = "0";
            }
            bufReader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            mChannelId = "0";
        }
        BCoreLog.v(mChannelId);
        BCoreLog.d("getChannelId end: " + mChannelId);
        return mChannelId;
    }

    public static String getCollectingData() {
        return getCollectingData(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getCollectingData(Context context) {
        BCoreLog.d("getCollectingData start");
        // Same caching rule as getChannelId: built once, then returned as stored.
        if (!TextUtils.isEmpty(mCollectionInfo) || context == null) {
            return mCollectionInfo;
        }
        JSONObject collectingData = new JSONObject();
        collectingData.put("idfa", Tools.getPhoneImei(context));
        // idfv holds the channel id, fetched with the manager's activity rather than the given
        // context.
        collectingData.put("idfv", AppUtils.getChannelId());
        collectingData.put("device_name", Tools.getDeviceUser(context));
        collectingData.put("device_type", DeviceInfoUtil.getModel());
        collectingData.put("os_version", Tools.getAndroidVerion());
        collectingData.put("bundle_id", context.getPackageName());
        collectingData.put("operator", Tools.getNetOperator(context));
        collectingData.put("language", Tools.getLanguage());
        collectingData.put("network", Tools.getNetworkType(context));
        mCollectionInfo = collectingData.toJSONString();
        BCoreLog.v(mCollectionInfo);
        BCoreLog.d("getCollectingData end");
        return mCollectionInfo;
    }

    public static String getDeviceData() {
        return getDeviceData(BCoreModuleManager.getInstance().getActivity());
    }

    public static String getDeviceData(Context context) {
        BCoreLog.d("getDeviceData start");
        // Same caching rule as the other builders.
        if (!TextUtils.isEmpty(mDeviceInfo) || context == null) {
            return mDeviceInfo;
        }
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("device_id", Tools.getDeviceId(context));
        // The version fields are captured at the first call; later changes to them are not
        // reflected, because the cached string is returned from then on.
        deviceInfo.put("sdk_version", BCoreModuleManager.getInstance().getSdkVersion());
        deviceInfo.put("login_version", ConfigVersion.getInstance().getThirdLoginVersion());
        deviceInfo.put("pay_version", ConfigVersion.getInstance().getThirdPayVersion());
        deviceInfo.put("plugin_version", ConfigVersion.getInstance().getPluginVersion());
        deviceInfo.put("framework_version", ConfigVersion.getInstance().getFrameVersion());
        deviceInfo.put("mobile", Tools.getPhoneNumber(context));
        deviceInfo.put("os", "android");
        deviceInfo.put("osversion", Build.VERSION.RELEASE);
        deviceInfo.put("screen_resolution", Tools.getResolution(context));
        deviceInfo.put("network", Tools.getNetworkType(context));
        deviceInfo.put("network_operators", Tools.getNetOperator(context));
        deviceInfo.put("phone_model", DeviceInfoUtil.getModel());
        mDeviceInfo = deviceInfo.toString();
        BCoreLog.v(mDeviceInfo);
        BCoreLog.d("getDeviceData end");
        return mDeviceInfo;
    }
    public static String getElvanoDeviceInfo(){
        return getElvanoDeviceInfo(BCoreModuleManager.getInstance().getActivity());
    }
    /**
     * Unlike the other builders, this one is not cached and has no null check, so it rebuilds the
     * object on every call and needs a non-null context.
     */
    public static String getElvanoDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("android_id", Tools.getDeviceId(context));
        // android_id and imei both hold the Tools.getDeviceId value, just as elvano_id and
        // client_id below both hold the YZID.
        deviceInfo.put("imei", Tools.getDeviceId(context));

        // Values read from shared preferences fall back to an empty string when nothing is stored
        // under that file and key.
        deviceInfo.put("google_id", context.getSharedPreferences("analysis_sp_name", Context.MODE_PRIVATE).getString("google_ad_id", ""));
        deviceInfo.put("elvano_id", YZIDManager.getInstance().getYZID(context));
        deviceInfo.put("shumei_id", OpenIdUtils.getInstance().getShumeiId(context));
        deviceInfo.put("device_name", Tools.getDeviceUser(context));
        deviceInfo.put("package_name", context.getPackageName());
        deviceInfo.put("client_id", YZIDManager.getInstance().getYZID(context));
        deviceInfo.put("fingerprint_id", context.getSharedPreferences("collect_sp_name", Context.MODE_PRIVATE).getString("fingerprint_id", ""));
        deviceInfo.put("trace_id", context.getSharedPreferences("elvano_device_id_sp_name", Context.MODE_PRIVATE).getString("trace_id", ""));
        // In this payload udid, idfa and idfv are always sent empty.
        deviceInfo.put("udid", "");
        deviceInfo.put("idfa", "");
        deviceInfo.put("idfv", "");
        BCoreLog.v("getElvanoDeviceInfo end, mElvanoDeviceInfo = " + deviceInfo.toString());

        return deviceInfo.toString();
    }
    /**
     * Reads an asset as UTF-8 and joins its lines with no separator, so line breaks are lost. On
     * an exception it logs a warning and returns what was read before the failure.
     */
    public static String readFileToString(Context context, String assetsFileName) {
        BCoreLog.d("read file start");
        BCoreLog.v(assetsFileName);
        InputStream inputStream;
        StringBuffer localityStr = new StringBuffer();
        try {
            inputStream = context.getAssets().open(assetsFileName);
            BufferedReader bufReader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            String line;
            line = bufReader.readLine();
            localityStr.append(line);
            while (bufReader.ready()) {
                line = bufReader.readLine();
                // A null line is turned into an empty string, so nothing is appended for it.
                line = line == null ? "" : line;
                localityStr.append(line);
            }
            bufReader.close();
            inputStream.close();
        } catch (IOException e) {
            BCoreLog.w("read config " + assetsFileName + " IOException");
        } catch (Exception e) {
            BCoreLog.w("read config " + assetsFileName + " Exception: " + e.getMessage());
        }
        BCoreLog.d("read file result: " + localityStr.toString());
        return localityStr.toString();
    }
}
