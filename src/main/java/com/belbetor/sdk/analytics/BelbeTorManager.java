/*
 * Reports game role data and device data to a server given by the caller, and sends an init
 * request carrying the app and channel IDs. The two report methods fill a request-params object
 * from the BelbeTorSDK singleton's context and stored identifiers, then hand it to the HttpEngine
 * singleton with a callback that only logs the reply. jhInit passes the caller's own handler
 * through instead. Every method reads from BelbeTorSDK, so that singleton must already have its
 * app ID, channel and context set. Each returns the int that HttpEngine returns, and the server
 * reply arrives later through the callback.
 */
package com.belbetor.sdk.analytics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorSDKTools;
import com.belbetor.sdk.http.HttpEngine;
import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.params.DeviceInfoRequestParams;
import com.belbetor.sdk.http.params.JhInitRequestParams;
import com.belbetor.sdk.http.params.RoleInfoRequestParams;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.AndroidEmulatorChecker;
import com.hn669.sdk.inner.system.DeviceInfo;
import com.hn669.sdk.inner.utils.AndroidDeviceGenerator;
import com.belbetor.sdk.utils.BelbeTorGUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-instance state; all data comes from the arguments and the BelbeTorSDK and
 * HttpEngine singletons.
 */
public class BelbeTorManager {

    private static BelbeTorManager instance;

    private BelbeTorManager(){

    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static BelbeTorManager getInstance(){
        if(instance == null){
            instance = new BelbeTorManager();
        }
        return instance;
    }


    /**
     * info must be non-null because it is read in the log line before anything else runs. Numeric
     * IDs are turned into strings by concatenating with "", so an app ID of 5 is sent as "5".
     */
    public int submitUserInfo(final Activity activity, String infoServer, String appKey, BelbeTorUserLog info){
        Log.d("BelbeTorSDK", "begin submit user info to jhtoolsserver:"+info.getOpType());
        RoleInfoRequestParams params = new RoleInfoRequestParams();
        params.setUserID(info.getUserID());
        params.setAppID(""+info.getAppID());
        params.setChannelID(""+info.getChannelID());
        params.setServerID(info.getServerID());
        params.setServerName(info.getServerName());
        params.setRoleID(info.getRoleID());
        params.setRoleName(info.getRoleName());
        params.setRoleLevel(info.getRoleLevel());
        params.setDeviceID(info.getDeviceID());
        params.setOpType("" + info.getOpType());
        // The oaid and quick_id come from two different preference files: "jh_wansdksy" and
        // "wansdksy". A missing key is sent as an empty string.
        SharedPreferences shareInfo = BelbeTorSDK.getInstance().getContext().getSharedPreferences("wansdksy", 0);
        params.setOaid(BelbeTorSDK.getInstance().getContext().getSharedPreferences("jh_wansdksy", 0).getString("oaid",""));
        params.setQuickid(shareInfo.getString("quick_id",""));
        params.setMacAddress(DeviceInfo.getMacAddress(BelbeTorSDK.getInstance().getContext()));
        String imei = AndroidDeviceGenerator.getAndroidDeviceId(BelbeTorSDK.getInstance().getContext());
        // A null or empty device ID is sent as "" so the field is never null.
        params.setImei(TextUtils.isEmpty(imei)?"":imei);
        // Sent as the text "true" or "false".
        params.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));

        // The int from HttpEngine is returned at once, and the result of the request is only
        // reported through this callback.
        return HttpEngine.getInstance().submitUserRoleInfo(infoServer, params, new SimpleAsyncCallback(){

            @Override
            public void onAsyncResponseSuccess(int what, String content) {
                super.onAsyncResponseSuccess(what, content);
                // An empty or null body is ignored without any log.
                if (!BelbeTorSDKTools.isNullOrEmpty(content)) {
                    try {
                        // The reply must look like {"state":{"code":..,"msg":..}}. A code of 1
                        // counts as success, and any other code is logged with msg. A missing key
                        // throws JSONException, which is caught and printed.
                        JSONObject o = new JSONObject(content);
                        JSONObject stateJson = o.getJSONObject("state");
                        int code = stateJson.getInt("code");
                        if (code != 1) {
                            String msg = stateJson.getString("msg");
                            Log.d("BelbeTorSDK","submit user info failed. the state is code: " + code + " msg: " + msg);
                        }else{
                            Log.d("BelbeTorSDK","submit user info success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAsyncException(int what, Exception exception) {
                // The super call is a no-op, and only the message of the exception is logged.
                super.onAsyncException(what, exception);
                Log.d("BelbeTorSDK","submit user info failed.\n" + exception.getMessage());
            }
        });
    }

    /**
     * Unlike the report methods, the caller's handler receives the reply. The app ID and current
     * channel are read from BelbeTorSDK and sent as strings.
     */
    public int jhInit(String url, AsyncResponseHandler responseHandler){
        JhInitRequestParams params = new JhInitRequestParams();
        params.setAppID(""+BelbeTorSDK.getInstance().getAppID());
        params.setChannelID(""+BelbeTorSDK.getInstance().getCurrChannel());
        return HttpEngine.getInstance().jhInit(url, params, responseHandler);
    }

    /**
     * This sends the same identifier fields as submitUserInfo, but the device ID comes from
     * BelbeTorGUtils using the activity instead of from a user log. It adds memory, brand, model,
     * OS release and screen DPI.
     */
    public int submitDeviceInfo(final Activity activity,String infoServer, String appKey){
        Log.d("BelbeTorSDK", "begin submit device info to jhtoolsserver");
        DeviceInfoRequestParams params = new DeviceInfoRequestParams();
        params.setAppID(""+BelbeTorSDK.getInstance().getAppID());
        params.setChannelID(""+BelbeTorSDK.getInstance().getCurrChannel());
        params.setDeviceID(BelbeTorGUtils.getDeviceID(activity));
        SharedPreferences shareInfo = BelbeTorSDK.getInstance().getContext().getSharedPreferences("wansdksy", 0);
        params.setOaid(BelbeTorSDK.getInstance().getContext().getSharedPreferences("jh_wansdksy", 0).getString("oaid",""));
        params.setQuickid(shareInfo.getString("quick_id",""));
        params.setMacAddress(DeviceInfo.getMacAddress(BelbeTorSDK.getInstance().getContext()));
        String imei = AndroidDeviceGenerator.getAndroidDeviceId(BelbeTorSDK.getInstance().getContext());
        params.setImei(TextUtils.isEmpty(imei)?"":imei);
        params.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));
        params.setDeviceOS("1"); //在此默认为1，表示android
        // Total and available memory are read through the activity, so the activity must be
        // non-null.
        params.setTotalMemory(DeviceInfo.getTotalMemory(activity));
        params.setAvailMemory(DeviceInfo.getAvailMemory(activity));
        params.setBrand(Build.BRAND);
        params.setModel(Build.MODEL);
        params.setSystemVersion(Build.VERSION.RELEASE);
        params.setDeviceDpi(BelbeTorGUtils.getScreenDpi(activity));

        return HttpEngine.getInstance().submitDeviceInfo(infoServer, params, new SimpleAsyncCallback(){
            @Override
            public void onAsyncResponseSuccess(int what, String content) {
                super.onAsyncResponseSuccess(what, content);
                if (!BelbeTorSDKTools.isNullOrEmpty(content)) {
                    try {
                        JSONObject o = new JSONObject(content);
                        JSONObject stateJson = o.getJSONObject("state");
                        int code = stateJson.getInt("code");
                        if (code != 1) {
                            String msg = stateJson.getString("msg");
                            Log.d("BelbeTorSDK","submit device info failed. the state is code: " + code + " msg: " + msg);
                        }else{
                            Log.d("BelbeTorSDK","submit device info success");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onAsyncException(int what, Exception exception) {
                super.onAsyncException(what, exception);
                Log.d("BelbeTorSDK","submit device info failed.\n" + exception.getMessage());
            }
        });

    }
    /**
     * Gives empty bodies for all four AsyncResponseHandler callbacks, so the anonymous subclasses
     * above override only success and exception. Their super calls do nothing.
     */
    private static class SimpleAsyncCallback extends AsyncResponseHandler{

        @Override
        public void onAsyncSendRequest(int what) {
        }

        @Override
        public void onAsyncResponseSuccess(int what, String content) {

        }

        @Override
        public void onAsyncCancel(int what) {
        }

        @Override
        public void onAsyncException(int what, Exception exception) {
        }

    }

}
