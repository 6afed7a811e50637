package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.common.tools.PlatformReportUtils;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.ManiUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.queue.QueueUtil;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.BaseUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.analysis.internal.Tools;
import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.elvano.bcore.utils.ReportUtils;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求统一类
 */
public class PlatformHttp {

    private static String unSignToken;

    private static String protocolUI;

    private static JSONObject mPrivacyObject;

    static String[] versionList = new String[]{"child", "personal", "privacy", "sdk", "services"};

    /**
     * 获取隐私配置信息
     */
    public static void checkPAConfig(final String result, final Activity activity) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                boolean isNeedWindow = false;
                for (String key : versionList) {
                    JSONObject versionJson = data.getJSONObject(key);
                    int versionOld = PreferenceTools.getInt(activity, key + "PAV2");
                    if (versionJson != null && Integer.parseInt(versionJson.getString("version")) > versionOld) {
                        PreferenceTools.saveString(activity, key + "PAUrl", versionJson.getString("url"));
                        PreferenceTools.saveInt(activity, key + "PAV2", Integer.parseInt(versionJson.getString("version")));
                        isNeedWindow = true;//含有一条有效数据就需要展示
                    }
                }
                if (isNeedWindow)
                    PreferenceTools.saveBoolean(activity, "hasNewPA", true);//是否显示通知页面
                //更新保存时间获取的时间戳
                PreferenceTools.saveLong(activity, "date_timeStamp", System.currentTimeMillis());
            }
        } catch (Exception e) {
            String error = Log.getStackTraceString(e);
            BCoreLog.d("获取用户隐私失败:" + error);
        }
    }

    /**
     * 获取用户协议URL
     */
    public static void getUserAgreementUrl(final Activity activity) {
        BCoreLog.d("getUserAgreementUrl");
        //从module中获取配置的东西
        Activity currActivity = BCoreModuleManager.getInstance().getActivity();
        mPrivacyObject = BaseUrls.getInstance().getUrlConfig(currActivity, "MelleRel");
        if (mPrivacyObject == null) {//代表config文件不存在
            BCoreLog.d("获取用户隐私失败:config文件不存在，请检查");
            return;
        }
        String mProtocol = null;
        try {
            if (BCoreUrls.getInstance().isForeign()) {//海外还是国内,海外用protocolB
                mProtocol = mPrivacyObject.getString("protocolB");
            } else {
                mProtocol = mPrivacyObject.getString("protocolA");
            }
            protocolUI = mPrivacyObject.getString("protocolUI");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mProtocol == null) {//代表config文件中privacy不存在
            BCoreLog.d("获取用户隐私失败:config文件中，privacy不存在，请检查");
            return;
        }
        String domain = Tools.deBase64fromString(mProtocol);
        //距离上次获取不足一天，就不去获取
        long currentTime = System.currentTimeMillis();
        long lastTimeStamp = PreferenceTools.getLong(activity, "date_timeStamp");
        if (lastTimeStamp != -1 && currentTime - lastTimeStamp < 1000 * 60 * 60 * 24) {
            BCoreLog.d("无需获取userAgreement ");
            return;
        }
        String url = "https://" + domain + "/api/info";
        //封装map
        Map<String, String> map = new HashMap<>();
        String gameId = ConfigHandler.getInstance().getGameId();
        String opId = ConfigHandler.getInstance().getOpId();
        map.put("game_id", gameId);
        map.put("op_id", opId);
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, url, map, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                BCoreLog.d("getUserAgreementUrl: http回调");
                checkPAConfig(result, activity);
            }
        });
    }


    /**
     * 获取order_id
     */
    public static void getOrderId(float amount, String userId, String payment_sdk_id, String serverId, int channeled, String device_id, String product_id,
                                  String product_name, String role_id, String time, String custom_data, IOrderCallback IOrderCallback) {
        getOrderId(amount, userId, payment_sdk_id, serverId, channeled, device_id, product_id, product_name, role_id, time, custom_data, null, null, null, IOrderCallback);
    }

    /**
     * 获取order_id
     *
     * @param region   地区代码(非youzu6则传空值)
     * @param currency 货币(非youzu6则传空值)
     */
    public static void getOrderId(float amount, String userId, String payment_sdk_id, String serverId, int channeled, String device_id, String product_id,
                                  String product_name, String role_id, String time, String custom_data, String userInfo, String region, String currency, final IOrderCallback IOrderCallback) {
        BCoreLog.d("getOrderId");
        Map<String, String> orderParam = new HashMap<String, String>();
        orderParam.put("user_id", userId);
        orderParam.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        //用户选择的渠道ID
        orderParam.put("payment_sdk_id", payment_sdk_id);
        orderParam.put("version", "3.0");

        JSONObject jData = getOrderParam(amount, serverId, channeled, device_id, product_id,
                product_name, role_id, time, custom_data, region, currency);
        String signData = generateSignData(jData.toString());
        orderParam.put("sign_data", signData);
        BCoreLog.d("orderParam=" + orderParam);

        String[] urlGroup = BCoreUrls.getInstance().getOrderIDUrls();

        BCoreLog.d("getOrderId: 拼接http参数结束，开始http请求");
        BCoreHttp http = new BCoreHttp();
        http.send(BCoreHttp.BCoreHttpMethod.POST, urlGroup, orderParam,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        BCoreLog.d("getOrderId: http回调");
                        //返回值需要回调给三方CP
                        int status = 0;
                        String msg = "";
                        String orderId = "";
                        try {
                            JSONObject json = new JSONObject(result);
                            BCoreLog.d("getOrderId: 开始解析static msg orderid");
                            status = json.getInt("status");
                            if (status != 1) {
                                BCoreLog.d("getOrderId: 获取订单号失败");
                                msg = json.getString("msg");
                                showChannelToast(status, msg);
                                //只上传错误码状态不为1的
                                ReportUtils.reportMonitor("GetOrderFailed", "下单失败", status, msg);
                                //异常上报
                                orderError(String.valueOf(status), BCoreUrls.getInstance().getOrderIDUrls()[0], "下单失败：resp = " + result);
                            } else {
                                orderId = json.getString("orderId");
                            }
                        } catch (Exception e) {
                            BCoreLog.d("getOrderId: 解析崩溃获取订单号失败");
                            status = -140;
                            msg = e.getMessage();
                            ReportUtils.reportMonitor("GetOrderFailed", "下单失败", -140, msg);
                            //异常上报
                            orderError(String.valueOf(-140), BCoreUrls.getInstance().getOrderIDUrls()[0], "下单接口解析数据崩溃：resp = " + result + "，error = " + msg);
                        }
                        BCoreLog.d("json result :" + result + ",status=" + status + ", msg=" + msg);
                        if (IOrderCallback != null) {
                            BCoreLog.d("getOrderId: http回调");
                            IOrderCallback.onFinish(status, TextUtils.isEmpty(result) ? msg : result, orderId);
                        }
                    }
                });
    }

    /**
     * 获取验证登录后时间戳加密结果
     */
    public static String generateToken(String token) {
        BCoreLog.d("token=" + token);
        String encryptedKey_64;
        final PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);//解析后的公钥
        unSignToken = token;
        try {
            byte[] plainText = token.getBytes();
            int inputLength = plainText.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段加密
            int offSet = 0;
            byte[] cache;
            int i = 0;
            while (inputLength - offSet > 0) {
                if (inputLength - offSet > 245) {
                    cache = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offSet, 245, publicKey);
                } else {
                    cache = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offSet, inputLength - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 245;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            encryptedKey_64 = CryptUtils.base64Encode(encryptedData);
            BCoreLog.d("encryptedKey=" + encryptedKey_64);
        } catch (Exception e) {
            String error = Log.getStackTraceString(e);
            BCoreLog.w(error);
            //token结果为空
            return "";
        }
        String result = Tools.toBase64fromString(encryptedKey_64 + "&" + ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "") + "&"
                + AppUtils.getChannelId(PlatformModule.getInstance().getActivity()) + "&" + System.currentTimeMillis() / 1000L);
        BCoreLog.d("token=" + result);
        return result;
    }

    /**
     * 组装下单参数
     *
     * @param channeled 渠道号情况
     * @param region    地区代码(非youzu6则传空值)
     * @param currency  货币(非youzu6则传空值)
     */
    public static JSONObject getOrderParam(float amount, String serverId, int channeled, String device_id, String product_id,
                                           String product_name, String role_id, String time, String custom_data, String region, String currency) {
        JSONObject jData = new JSONObject();
        try {
            jData.put("server_id", serverId);

            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language)) {
                jData.put("language", language);
            }

            if (!TextUtils.isEmpty(region)) {
                jData.put("region", region);
            }
            if (!TextUtils.isEmpty(currency)) {
                jData.put("currency", currency);
            }

            String channelId = ManiUtils.getMetaDataValue(PlatformModule.getInstance().getActivity(), "channelID");  //Manifest文件中
            if (TextUtils.isEmpty(channelId)) {//当前Manifest获取channel_id不存在
                if (channeled == 0) {//保底的情况
                    channelId = AppUtils.getChannelId(PlatformModule.getInstance().getActivity());
                } else {//渠道id设置非默认值
                    channelId = String.valueOf(channeled);
                }
            }
            jData.put("channel_id", channelId);

            jData.put("amount", String.valueOf(amount));
            jData.put("device_id", device_id);
            jData.put("device_info", AppUtils.getElvanoDeviceInfo());
            jData.put("product_id", product_id);
            jData.put("product_name", product_name);
            jData.put("game_role_id", role_id);
            jData.put("time", time);
            jData.put("custom_data", custom_data);
            String extra_data = AppUtils.getDeviceData();
            jData.put("data", CryptUtils.base64Encode(extra_data.getBytes()));
            if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "").equals("")) {
                jData.put("scheme_id", ConfigHandler.getInstance().getConfigInfo("scheme_id", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jData;
    }

    /**
     * 获取注册登录结果
     */
    public static void loginVerify(String userId, String token,
                                   final IVerifyCallback mIVerifyCallback) {
        loginVerify(userId, token, mIVerifyCallback, true);
    }

    /**
     * 获取注册登录结果
     */
    public static void loginVerify(String userId, String token,
                                   final IVerifyCallback mIVerifyCallback, final boolean showProgressBar) {
        BCoreLog.d("loginVerify");
        //上传登录验证接口开始调用
        PlatformData mPlatformData = PlatformData.getInstance();
        StatsInternal.getInstance().report("LoginVerify", "调用登录验证接口", userId + ", " + token, mPlatformData.getStatsData());
        StatsInternal.getInstance().reportMelleRelFunnel("LoginVerify", "1", "调用登录验证接口", mPlatformData.getFunnelStatsData());
        BCoreLog.d("loginVerify: 打开progressBar");
        if (showProgressBar) {
            LoadingUtil.show(PlatformModule.getInstance().getActivity(), "loading...");
        }
        BCoreLog.d("loginVerify: 开始拼接http参数");
        Map<String, String> loginVerifyParam = new HashMap<String, String>();
        loginVerifyParam.put("user_id", userId);
        loginVerifyParam.put("token", token);
        //上传基础参数
        String extra_data = AppUtils.getDeviceData();
        loginVerifyParam.put("data", CryptUtils.base64Encode(extra_data.getBytes()));
        BCoreLog.d("loginParam=" + loginVerifyParam.toString());
        //验证登录接口地址
        String[] urlGroup = BCoreUrls.getInstance().getLoginVerifyUrls();
        BCoreLog.d("loginVerify: 拼接完毕，开始http请求");
        BCoreHttp http = new BCoreHttp();
        Map<String, String> header = new HashMap<>();
        header.put("x-game-id", (String) mPlatformData.getStatsData().get("game_id"));
        http.send(BCoreHttp.BCoreHttpMethod.POST, urlGroup, header, loginVerifyParam,
                new BCoreHttp.BCoreHttpListener() {
                    @Override
                    public void onResult(String result) {
                        BCoreLog.d("loginVerify: http回调 " + result);
                        int status = 0;
                        String msg = "";
                        try {
                            JSONObject json = new JSONObject(result);
                            BCoreLog.d("loginVerify: 开始解析static msg");
                            status = json.getInt("status");
                            msg = json.getString("msg");
                        } catch (Exception e) {
                            //异常判断
                            BCoreLog.d("loginVerify: 登录验证失败");
                            status = -123;
                            msg = Log.getStackTraceString(e);
                            //异常上报
                            ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", -123, msg);
                            verifyError(String.valueOf(-123), BCoreUrls.getInstance().getLoginVerifyUrls()[0], "二次验证数据解析失败：resp = " + result + "，error = " + msg);
                        }
                        //关闭ProgressBar
                        if (showProgressBar) {
                            LoadingUtil.dissmiss();
                        }
                        if (status == 1) {
                            BCoreLog.d("loginVerify: 登录验证成功");
                        } else {
                            if (status == 508) {
                                PlatformModule.getInstance().getActivity().runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Activity activity = BCoreModuleManager.getInstance().getActivity();
                                                    QueueUtil queue = new QueueUtil(activity);
                                                    queue.setCancelable(false);
                                                    queue.setCanceledOnTouchOutside(false);
                                                    if (activity != null && !activity.isFinishing())
                                                        queue.shows();
                                                } catch (Exception e) {
                                                    BCoreLog.w("QueueUtil error");
                                                }
                                            }
                                        }
                                );
                                //上传登录失败的部分
                                ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", status, msg);
                                //异常上报
                                verifyError(String.valueOf(status), BCoreUrls.getInstance().getLoginVerifyUrls()[0], "登录验证触发排队：resp = " + result);
                            } else {
                                //上传登录失败的部分
                                ReportUtils.reportMonitor("LoginVerifyFailed", "登录验证失败", status, msg);
                                //异常上报
                                verifyError(String.valueOf(status), BCoreUrls.getInstance().getLoginVerifyUrls()[0], "登录验证失败：resp = " + result + "，token = " + unSignToken);
                            }
                            result = msg;
                        }
                        if (mIVerifyCallback != null) {
                            BCoreLog.d("loginVerify: 开始调用httpcallback");
                            mIVerifyCallback.onFinish(status, result);
                        }
                        BCoreLog.d("loginVerify: 关闭progressBar");
                    }
                });
    }

    /**
     * 验证登录异常上报
     */
    private static void verifyError(String statusCode, String url, String detail) {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("main_profession", "login");
        errorMap.put("exc_reason", "developer");
        errorMap.put("exc_code", "100009");
        errorMap.put("exc_third_code", statusCode);
        errorMap.put("exc_type", "server");
        errorMap.put("exc_title", "登录接口请求失败");
        errorMap.put("exc_desc", "登录接口请求失败，url = " + url);
        errorMap.put("exc_detail", "失败详情：" + detail);
        errorMap.put("exc_note", "请求登录二次验证接口失败，网络异常引起");
        PlatformReportUtils.reportError(errorMap);
    }

    /**
     * 订单查询
     */
    public static void orderFinishCheck(String channel_order_id, String openId) {
        BCoreLog.d("orderFinishCheck");
        StringBuffer targetUrl = new StringBuffer();
        targetUrl.append("https://qa-pay.example");
        targetUrl.append("/Api/Pays/Finish");
        //订单查询要求的http请求
        Map<String, String> disParam = new HashMap<String, String>();
        //使用对应的键值
        disParam.put("order_id", channel_order_id);
        disParam.put("user_id", openId);
        BCoreLog.d("Param=" + disParam.toString());
        BCoreHttp http = new BCoreHttp();
        http.send(BCoreHttp.BCoreHttpMethod.GET, targetUrl.toString(), disParam, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String result) {
                int status = 0;
                String json = "";
                try {
                    JSONObject root = new JSONObject(result);
                    BCoreLog.d("getOrderId: 开始解析static msg orderid");
                    status = root.getInt("status");
                    json = root.getString("json");
                    //判断执行结果返回的回调
                    PlatformCallback.getInstance().orderFinishCheckResult(json, status);
                } catch (Throwable e) {
                    PlatformCallback.getInstance().orderFinishCheckResult("JSON数据解析失败", 0);
                }
            }
        });
    }

    /**
     * 获取订单信息
     */
    public static String getOrderList(String gameId, String configId) {
        BCoreLog.d("getOrderList");
        //获取url
        String[] urlGroup = BCoreUrls.getInstance().getHttpsUrls();
        if (urlGroup != null && urlGroup.length > 0) {
            //根据环境
            StringBuffer targetUrl = new StringBuffer();
            targetUrl.append(urlGroup[0]);
            targetUrl.append("/Api/Enquiry/getOrderList_C");
            //订单查询要求的http请求
            Map<String, String> disParam = new HashMap<String, String>();
            //使用对应的键值
            PlatformData mPlatformData = PlatformData.getInstance();
            GameParams gameParam = mPlatformData.getGameData();
            disParam.put("gameId", gameId);
            disParam.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
            disParam.put("configId", configId);
            disParam.put("userId", gameParam.getAccountId());
            disParam.put("serverId", gameParam.getServerId());
            disParam.put("roleId", gameParam.getRoleId());
            disParam.put("time", "" + (System.currentTimeMillis() / 1000L));
            //发送请求
            BCoreHttp http = new BCoreHttp();
            return http.sendSync(BCoreHttp.BCoreHttpMethod.POST, targetUrl.toString(), disParam);
        }
        return null;
    }

    /**
     * 订单消耗
     */
    public static String consumeOrder(String gameId, String configId, String orderId) {
        BCoreLog.d("consumeOrder");
        //获取url
        String[] urlGroup = BCoreUrls.getInstance().getHttpsUrls();
        if (urlGroup != null && urlGroup.length > 0) {
            //根据环境
            StringBuffer targetUrl = new StringBuffer();
            targetUrl.append(urlGroup[0]);
            targetUrl.append("/Api/Enquiry/finishOrder_C");
            //订单查询要求的http请求
            Map<String, String> disParam = new HashMap<String, String>();
            //使用对应的键值
            PlatformData mPlatformData = PlatformData.getInstance();
            GameParams gameParam = mPlatformData.getGameData();
            disParam.put("gameId", gameId);
            disParam.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
            disParam.put("configId", configId);
            disParam.put("userId", gameParam.getAccountId());
            disParam.put("serverId", gameParam.getServerId());
            disParam.put("roleId", gameParam.getRoleId());
            disParam.put("orderId", orderId);
            disParam.put("time", "" + (System.currentTimeMillis() / 1000L));
            //发送请求
            BCoreHttp http = new BCoreHttp();
            return http.sendSync(BCoreHttp.BCoreHttpMethod.POST, targetUrl.toString(), disParam);
        }
        return null;
    }

    /**
     * 下单异常上报
     *
     * @param statusCode 子渠道返回的CODE
     * @param url        请求得宿主地址
     * @param detail     失败原因后台拼接
     */
    private static void orderError(String statusCode, String url, String detail) {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("main_profession", "pay");
        errorMap.put("exc_reason", "developer");
        errorMap.put("exc_code", "200025");
        errorMap.put("exc_third_code", statusCode);
        errorMap.put("exc_type", "server");
        errorMap.put("exc_title", "下单失败");
        errorMap.put("exc_desc", "下单接口请求失败，url = " + url);
        errorMap.put("exc_detail", "失败详情：" + detail);
        errorMap.put("exc_note", "请求下单接口失败，网络异常引起");
        PlatformReportUtils.reportError(errorMap);
    }

    /**
     * 展示Toast
     *
     * @param status 判断展示
     */
    private static void showChannelToast(final int status, final String msg) {
        if (status == 40) {
            // 主线程才可以执行UI操作
            PlatformModule.getInstance().getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.d("getOrderId: 商户余额不足");
                            Toast.makeText(PlatformModule.getInstance().getActivity(),
                                    msg, Toast.LENGTH_LONG).show();
                        }
                    }
            );
        }
    }

    /**
     * 返回协议类型
     */
    public static String getProtocolType() {
        if ("ui_yz".equals(protocolUI)) {
            String mGameSdkType = ManiUtils.getMetaDataValue(
                    PlatformModule.getInstance().getActivity(),
                    "current_platform_sdk_type");
            //增加逻辑判断，是否属于Youzu6的转接
            if ("ElvaNo6.0".equals(mGameSdkType)) {
                return "ui_yzv6";
            }
            return "ui_yz";
        } else if ("ui_cy".equals(protocolUI)) {
            return "ui_cy";
        } else if ("ui_yzv6".equals(protocolUI)) {
            return "ui_yzv6";
        } else {
            return "other";
        }
    }

    /**
     * @param randomText 明文
     * @return 加密并Base64编码后的数据，失败时为空字符串
     * @Title: generateSignData
     * @Description: 动态加密后再编码
     */
    public static String generateSignData(String randomText) {
        BCoreLog.d("rsa data = " + randomText);
        String result = "";
        final PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);//解析后的公钥
        try {
            byte[] plainText = randomText.getBytes();
            int inputLength = plainText.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 对数据分段加密
            int offSet = 0;
            byte[] cache;
            int i = 0;
            while (inputLength - offSet > 0) {
                if (inputLength - offSet > 245) {
                    cache = UesUtils.encryptRSAEx(randomText.getBytes("UTF-8"), offSet, 245, publicKey);
                } else {
                    cache = UesUtils.encryptRSAEx(randomText.getBytes("UTF-8"), offSet, inputLength - offSet, publicKey);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * 245;
            }
            byte[] encryptedData = out.toByteArray();
            result = CryptUtils.base64Encode(encryptedData);
            out.close();
            BCoreLog.d("encryptedData = " + result);
        } catch (Exception e) {
            String error = Log.getStackTraceString(e);
            BCoreLog.w(error);
            //token结果为空
            result = "";
        }
        return result;
    }
}
