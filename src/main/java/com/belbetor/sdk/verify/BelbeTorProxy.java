/*
 * Builds the login, order-creation, order-status and push-token requests from the SDK singleton's
 * app, channel and device data and sends them through the shared HTTP engine. It also turns login
 * and order responses into token and order objects. Order status is polled by a private handler
 * that counts each request and re-queries after a delay while the server reports the order as
 * unpaid. Once the order is paid, has failed or has run out of retries, that handler reports the
 * outcome through the SDK's purchase-result callback. getOrder needs a logged-in token and returns
 * -1 without one. The two parse methods return default-constructed objects for blank input and
 * show a toast when the server's state code is not 1.
 */
package com.belbetor.sdk.verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.http.HttpEngine;
import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.http.params.DevicePushTokenRequestParams;
import com.belbetor.sdk.http.params.LoginRequestParams;
import com.belbetor.sdk.http.params.OrderInfoRequestParams;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.utils.AndroidEmulatorChecker;
import com.hn669.sdk.inner.system.DeviceInfo;
import com.hn669.sdk.inner.utils.AndroidDeviceGenerator;
import com.belbetor.sdk.utils.BelbeTorGUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BelbeTorProxy {
    private static final String TAG = BelbeTorProxy.class.getSimpleName();

    /**
     * Sends the login request with authToken as the extension field, plus app, channel and
     * sub-channel IDs, SDK version and device identifiers. It returns whatever int
     * HttpEngine.login returns, and the response reaches the caller only through arh.
     */
    public static int auth(String authToken, AsyncResponseHandler arh) {
        LoginRequestParams params = new LoginRequestParams();
        params.setAppID(String.valueOf(BelbeTorSDK.getInstance().getAppID()));
        params.setChannelID(String.valueOf(BelbeTorSDK.getInstance().getCurrChannel()));
        params.setSubChannelID(String.valueOf(BelbeTorSDK.getInstance().getSubChannel()));
        params.setExtension(authToken);
        params.setSdkVersionCode(BelbeTorSDK.getInstance().getSDKVersionCode());
        params.setDeviceID(BelbeTorGUtils.getDeviceID(BelbeTorSDK.getInstance().getContext()));
        //oaid
        SharedPreferences settings = BelbeTorSDK.getInstance().getContext()
                .getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        // oaid is read from "jh_wansdksy" while quick_id is read from "wansdksy", two different
        // preference files. Both default to "", so the request carries empty strings rather than
        // null when nothing was stored.
        String oaid = BelbeTorSDK.getInstance().getContext().getSharedPreferences("jh_wansdksy", Context.MODE_PRIVATE).getString("oaid", "");
        String quickid = settings.getString("quick_id", "");
        params.setOaid(oaid);
        params.setQuickid(quickid);
        params.setMacAddress(DeviceInfo.getMacAddress(BelbeTorSDK.getInstance().getContext()));
        String imei = AndroidDeviceGenerator.getAndroidDeviceId(BelbeTorSDK.getInstance().getContext());
        // A null or empty device ID is sent as "", so this field is never null.
        params.setImei(TextUtils.isEmpty(imei) ? "" : imei);
        // The emulator check is sent as the text "true" or "false".
        params.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));

        return HttpEngine.getInstance().login(BelbeTorSDK.getInstance().getAuthURL(),
                params, arh);
    }

    /**
     * Each call starts a new polling cycle, because it creates a fresh handler whose retry count
     * starts at zero.
     */
    public static int queryOrderResult(BelbeTorPayParams payParams) {
        return queryOrderResult(payParams, new QueryOrderStatusResponseHandler(payParams));
    }

    /**
     * This request goes to the order URL, while the other requests use the auth URL. Only the
     * order ID is taken from payParams.
     */
    private static int queryOrderResult(BelbeTorPayParams payParams, AsyncResponseHandler arh) {
        String hostName = BelbeTorSDK.getInstance().getOrderURL();
        String appId = String.valueOf(BelbeTorSDK.getInstance().getAppID());
        String channelId = String.valueOf(BelbeTorSDK.getInstance().getCurrChannel());
        String orderId = payParams.getOrderID();

        return HttpEngine.getInstance().queryOrderStatus(
                hostName, appId, channelId, orderId, arh);
    }

    /**
     * The caller gets back only the int from HttpEngine. The anonymous handler below just logs
     * each callback, so neither success nor failure of the push-token upload is reported anywhere
     * else.
     */
    public static int pushDeviceToken(String userID, String deviceToken, String tokenExtension) {
        Log.d(TAG, "pushDeviceToken ---------->deviceToken: " + deviceToken);
        DevicePushTokenRequestParams params = new DevicePushTokenRequestParams();
        params.setAppID(String.valueOf(BelbeTorSDK.getInstance().getAppID()));
        params.setChannelID(String.valueOf(BelbeTorSDK.getInstance().getCurrChannel()));
        // Device OS is fixed at "1" for every call.
        params.setDeviceOS("1");
        params.setPushToken(deviceToken);
        params.setuID(userID);
        // For example, if getSubChannel returns 3, the extension becomes the JSON text
        // {"subChannelID":"3"}.
        params.setExtension(generateExtension());

        return HttpEngine.getInstance().submitDevicePushToken(BelbeTorSDK.getInstance().getAuthURL(),
                params, new AsyncResponseHandler() {
                    @Override
                    public void onAsyncSendRequest(int flag) {
                        Log.d(TAG, "onAsyncSendRequest -------->flag: " + flag);
                    }

                    @Override
                    public void onAsyncResponseSuccess(int flag, String result) {
                        Log.d(TAG, "onAsyncResponseSuccess -------->result: " + result);
                    }

                    @Override
                    public void onAsyncCancel(int flag) {
                        Log.d(TAG, "onAsyncCancel -------->flag: " + flag);
                    }

                    @Override
                    public void onAsyncException(int flag, Exception e) {
                        Log.d(TAG, "onAsyncException -------->flag: " + flag);
                    }
                });
    }

    /**
     * The value is stored as a string, not a number. If put throws, the stack trace is printed and
     * "{}" is returned.
     */
    private static String generateExtension() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subChannelID", String.valueOf(BelbeTorSDK.getInstance().getSubChannel()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * One instance serves every retry for a single order. handleMessage passes this same object
     * back into queryOrderResult, so mRetryCount builds up across attempts instead of resetting.
     */
    private static class QueryOrderStatusResponseHandler extends AsyncResponseHandler implements Handler.Callback {
        /**
         * If onAsyncSendRequest fires once per request, this caps polling at five queries. After
         * the fifth send the count is 5, 5 < 5 is false, and an unpaid status then reports failure
         * instead of retrying.
         */
        private static final int DEFAULT_MAX_RETRY_COUNT = 5;

        private final Handler mDelayHandler;
        private final BelbeTorPayParams mToolsPayParams;
        private int mRetryCount;
        private static final String TAG = QueryOrderStatusResponseHandler.class.getSimpleName();

        public QueryOrderStatusResponseHandler(BelbeTorPayParams toolsPayParams) {
            mToolsPayParams = toolsPayParams;
            // Handler(Callback) binds to the Looper of the thread running this constructor, so
            // that thread must have a Looper. The delayed re-queries then run on that thread.
            mDelayHandler = new Handler(this);
            mRetryCount = 0;
        }

        @Override
        public void onAsyncSendRequest(int requestCode) {
            // Counts attempts. The limit is checked against this count when a response arrives.
            ++mRetryCount;
        }

        @Override
        public void onAsyncResponseSuccess(int requestCode, String result) {
            Log.d(TAG, "onAsyncResponseSuccess -------->mRetryCount: " + mRetryCount
                    + " ,response: " + result);
            try {
                JSONObject object = new JSONObject(result);
                // If the response has no "status" key, or its JSON cannot be parsed, the cycle
                // stops without a retry and without any purchase result.
                if (object.has("status")) {
                    // A positive status means paid. If "realMoney" is present, it overwrites the
                    // price before the result is delivered.
                    if (object.getInt("status") > 0) { //支付成功
                        mToolsPayParams.setPaySuccess(true);
                        if (object.has("realMoney")) {
                            int realMoney = object.getInt("realMoney");
                            mToolsPayParams.setPrice(realMoney);
                        }
                        BelbeTorSDK.getInstance().onPurchaseResult(mToolsPayParams);
                    } else if (mRetryCount < DEFAULT_MAX_RETRY_COUNT) {
                        // Waits 3.5 seconds, after which handleMessage sends the query again. The
                        // message code 0 is never read.
                        mDelayHandler.sendEmptyMessageDelayed(0, 3500L);
                    } else {
                        // Retries are used up and the order is still unpaid, so failure is
                        // reported.
                        mToolsPayParams.setPaySuccess(false);
                        BelbeTorSDK.getInstance().onPurchaseResult(mToolsPayParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAsyncCancel(int requestCode) {
            // Cancel delivers no purchase result itself. It only pins the count at the maximum, so
            // any later unpaid response reports failure instead of scheduling another retry.
            mRetryCount = DEFAULT_MAX_RETRY_COUNT;
        }

        @Override
        public void onAsyncException(int requestCode, Exception e) {
            // A transport error ends polling at once. Pinning the count also stops any later
            // response from retrying.
            mRetryCount = DEFAULT_MAX_RETRY_COUNT;

            mToolsPayParams.setPaySuccess(false);
            BelbeTorSDK.getInstance().onPurchaseResult(mToolsPayParams);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Passes this same handler back in so the retry count carries over. Returning true
            // marks the message as handled.
            BelbeTorProxy.queryOrderResult(mToolsPayParams, this);
            return true;
        }
    }

    /**
     * Creates an order on the server and returns -1 without sending if no login token exists.
     * Otherwise it posts to the auth URL, not the order URL, and returns HttpEngine's int, with
     * the response going to arh.
     */
    public static int getOrder(BelbeTorPayParams payParams, AsyncResponseHandler arh) {
        BelbeTorToken token = BelbeTorSDK.getInstance().getBelbeTorToken();
        if (token == null) {
            Log.e("BelbeTorSDK", "The user not logined. the token is null");
            return -1;
        }

        OrderInfoRequestParams orderInfo = new OrderInfoRequestParams();
        orderInfo.setAppID(String.valueOf(BelbeTorSDK.getInstance().getAppID()));
        orderInfo.setChannelID(String.valueOf(BelbeTorSDK.getInstance().getCurrChannel()));
        // The price is sent as its decimal text, for example "600" for a price of 600.
        orderInfo.setMoney(String.valueOf(payParams.getPrice()));
        orderInfo.setExtension(payParams.getExtension());
        orderInfo.setProduct_desc(payParams.getProductDesc());
        orderInfo.setProduct_id(payParams.getProductId());
        orderInfo.setProduct_name(payParams.getProductName());
        orderInfo.setRole_id(payParams.getRoleId());
        orderInfo.setRole_name(payParams.getRoleName());
        orderInfo.setSdkid(BelbeTorSDK.getInstance().getChannelSdkId());
        orderInfo.setServer_id(payParams.getServerId());
        orderInfo.setServer_name(payParams.getServerName());
        // The user ID comes from the login token, not from payParams.
        orderInfo.setUser_id(token.getUserId());
        //oaid
        SharedPreferences settings = BelbeTorSDK.getInstance().getContext()
                .getSharedPreferences("wansdksy", Context.MODE_PRIVATE);
        // Same lookups as in auth: oaid and quick_id come from two different preference files, and
        // each defaults to "".
        String oaid = BelbeTorSDK.getInstance().getContext().getSharedPreferences("jh_wansdksy", Context.MODE_PRIVATE).getString("oaid", "");
        String quickid = settings.getString("quick_id", "");
        orderInfo.setOaid(oaid);
        orderInfo.setQuickid(quickid);
        orderInfo.setMacAddress(DeviceInfo.getMacAddress(BelbeTorSDK.getInstance().getContext()));
        String imei = AndroidDeviceGenerator.getAndroidDeviceId(BelbeTorSDK.getInstance().getContext());
        orderInfo.setImei(TextUtils.isEmpty(imei) ? "" : imei);
        orderInfo.setIsEmulator(String.valueOf(AndroidEmulatorChecker.isAndroidEmulator()));
        orderInfo.setDeviceID(BelbeTorGUtils.getDeviceID(BelbeTorSDK.getInstance().getContext()));
        orderInfo.setNotify_url(payParams.getPayNotifyUrl());
        return HttpEngine.getInstance().getOrderId(BelbeTorSDK.getInstance().getAuthURL(),
                orderInfo, arh);
    }

    /**
     * Expects the form {"state":{"code":..,"msg":..},"data":{...}}, where code 1 means success.
     * The order starts with an empty order ID, so callers get a non-null object even on failure.
     */
    public static BelbeTorOrder parseOrderResult(String order) {
        if (order == null || TextUtils.isEmpty(order)) {
            return new BelbeTorOrder("");
        }
        BelbeTorOrder toolsOrder = new BelbeTorOrder("");
        try {
            JSONObject jsonObject = new JSONObject(order);
            JSONObject stateObject = jsonObject.getJSONObject("state");
            int state = stateObject.getInt("code");
            // For any code other than 1, a toast shows the message followed by the code in
            // brackets. For example, msg "fail" with code 2 shows "fail(2)", and the still-empty
            // order is returned.
            if (state != 1) {//失败
                String msg = stateObject.getString("msg");
                Log.d("BelbeTorSDK", "auth failed. the state is code: " + state + " msg: " + msg);
                StringBuilder builder = new StringBuilder(msg);
                builder.append("(").append(state).append(")");
                Toast.makeText(BelbeTorSDK.getInstance().getContext(), builder.toString(),
                        Toast.LENGTH_LONG).show();
                return toolsOrder;
            }
            //请求成功
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            if (dataJsonObject != null) {
                // Each field is read with getString, so numeric JSON values come back as text. Any
                // absent key becomes "".
                toolsOrder.setOrder(dataJsonObject.has("order_no") ? dataJsonObject.getString("order_no") : "");
                toolsOrder.setChannelOrderId(dataJsonObject.has("channelOrderID") ? dataJsonObject.getString("channelOrderID") : "");
                toolsOrder.setExtension(dataJsonObject.has("extension") ? dataJsonObject.getString("extension") : "");
                toolsOrder.setAppId(dataJsonObject.has("appID") ? dataJsonObject.getString("appID") : "");
                toolsOrder.setChannelId(dataJsonObject.has("channelID") ? dataJsonObject.getString("channelID") : "");
                toolsOrder.setCurrency(dataJsonObject.has("currency") ? dataJsonObject.getString("currency") : "");
                toolsOrder.setMoney(dataJsonObject.has("money") ? dataJsonObject.getString("money") : "");
                toolsOrder.setRealMoney(dataJsonObject.has("realMoney") ? dataJsonObject.getString("realMoney") : "");
                toolsOrder.setUsername(dataJsonObject.has("username") ? dataJsonObject.getString("username") : "");
                toolsOrder.setChannelUserId(dataJsonObject.has("channelUserID") ? dataJsonObject.getString("channelUserID") : "");
                toolsOrder.setUserId(dataJsonObject.has("userID") ? dataJsonObject.getString("userID") : "");
                toolsOrder.setRoleId(dataJsonObject.has("roleID") ? dataJsonObject.getString("roleID") : "");
                toolsOrder.setRoleName(dataJsonObject.has("roleName") ? dataJsonObject.getString("roleName") : "");
                toolsOrder.setServerId(dataJsonObject.has("serverID") ? dataJsonObject.getString("serverID") : "");
                toolsOrder.setServerName(dataJsonObject.has("serverName") ? dataJsonObject.getString("serverName") : "");
                toolsOrder.setCreatedTime(dataJsonObject.has("createdTime") ? dataJsonObject.getString("createdTime") : "");
                toolsOrder.setProductId(dataJsonObject.has("productID") ? dataJsonObject.getString("productID") : "");
                toolsOrder.setProductName(dataJsonObject.has("productName") ? dataJsonObject.getString("productName") : "");
                toolsOrder.setProductDesc(dataJsonObject.has("productDesc") ? dataJsonObject.getString("productDesc") : "");
                toolsOrder.setNotifyUrl(dataJsonObject.has("notifyUrl") ? dataJsonObject.getString("notifyUrl") : "");
                toolsOrder.setSdkId(dataJsonObject.has("sdkid") ? dataJsonObject.getString("sdkid") : "");
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "state" or "data" block ends up here. The returned order
            // keeps whatever fields were set before the exception.
            e.printStackTrace();
        }

        return toolsOrder;
    }

    /**
     * Expects the same state/data layout as parseOrderResult, with the user under data.user.
     * Success is set only when that block is parsed.
     */
    public static BelbeTorToken parseAuthResult(String auth) {
        if (auth == null || TextUtils.isEmpty(auth)) {
            return new BelbeTorToken();
        }
        try {
            JSONObject jsonObject = new JSONObject(auth);
            JSONObject stateObject = jsonObject.getJSONObject("state");
            int state = stateObject.getInt("code");
            if (state != 1) {//失败
                String msg = stateObject.getString("msg");
                Log.d("BelbeTorSDK", "auth failed. the state is code: " + state + " msg: " + msg);
                StringBuilder builder = new StringBuilder(msg);
                builder.append("(").append(state).append(")");
                Toast.makeText(BelbeTorSDK.getInstance().getContext(), builder.toString(),
                        Toast.LENGTH_LONG).show();
                return new BelbeTorToken();
            }
            //请求成功
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            // A missing "data" or "user" block throws JSONException here, so the caller gets a
            // default token with success never set.
            JSONObject userJsonObject = dataJsonObject.getJSONObject("user");
            BelbeTorToken token = new BelbeTorToken();
            if (userJsonObject != null) {
                token.setSuccess(true);
                token.setUserId(userJsonObject.has("id") ? userJsonObject.getString("id") : "");
                token.setAppId(userJsonObject.has("appID") ? userJsonObject.getString("appID") : "");
                token.setChannelID(userJsonObject.has("channelID") ? userJsonObject.getString("channelID") : "");
                token.setChannelName(userJsonObject.has("channelName") ? userJsonObject.getString("channelName") : "");
                token.setChannelUserID(userJsonObject.has("channelUserID") ? userJsonObject.getString("channelUserID") : "");
                token.setChannelUserName(userJsonObject.has("channelUserName") ? userJsonObject.getString("channelUserName") : "");
                token.setChannelUserNick(userJsonObject.has("channelUserNick") ? userJsonObject.getString("channelUserNick") : "");
                token.setCreateTime(userJsonObject.has("createTime") ? userJsonObject.getString("createTime") : "");
                // lastLoginTime is the only numeric field and defaults to 0 when absent.
                token.setLastLoginTime(userJsonObject.has("lastLoginTime") ? userJsonObject.getLong("lastLoginTime") : 0);
                token.setName(userJsonObject.has("name") ? userJsonObject.getString("name") : "");
                token.setToken(userJsonObject.has("token") ? userJsonObject.getString("token") : "");
            }
            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a parse error, and returns a default token.
        return new BelbeTorToken();
    }

}
