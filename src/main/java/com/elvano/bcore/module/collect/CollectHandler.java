/*
 * Collects device information, signs it and posts it to a server, then keeps a device fingerprint
 * id in local preferences. report(appId) is the entry: initConfig resolves the base URL, op_id and
 * game_id, the cached token and expiry are restored, and checkToken either fetches a new token or
 * goes straight to startReport. startReport schedules a background message that runs
 * buildReportInfo, and the server's answer decides whether getFingerprintId keeps the local id,
 * stores the returned report_id or asks for a new fingerprint. All of this state lives in fields
 * of one shared instance, and initConfig must run before any request because it sets the URLs and
 * ids the requests use.
 */
package com.elvano.bcore.module.collect;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.framework.util.StringUtil;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.BaseUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.collect.utils.BatInfoReceiver;
import com.elvano.bcore.module.collect.utils.CollectCallBack;
import com.elvano.bcore.module.collect.utils.CollectHttp;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.bcore.module.collect.utils.SPTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectHandler {

    public CollectHandler() {

    }

    /**
     * Holder class, so the JVM creates the shared instance once, on the first getInstance call.
     */
    private static class InstanceImpl {

        private static final CollectHandler mInstance = new CollectHandler();
    }

    public static final CollectHandler getInstance() {

        return InstanceImpl.mInstance;
    }

    //获取token接口
    private String url_token;
    //获取设备指纹接口
    private String url_device_id;
    //上报设备信息接口
    private String url_report;
    private String app_id;
    private String op_id;
    private String game_id;
    private Activity mActivity;
    private String token;
    /**
     * Epoch seconds, since checkToken compares it with currentTimeMillis()/1000; report() loads it
     * from the "expired" preference.
     */
    private long expiredTime;
    private long beginTime = 0;
    private String baseUrl;
    /**
     * Set by the first 507 response so that a second 507 stops instead of fetching a token again;
     * nothing in this class sets it back to false.
     */
    private boolean flag = false;

    private OnModuleListener listener;
    private BatInfoReceiver receiver;


    /**
     * 将参数（不含data）拼接为请求参数
     */
    private RequestParams buildParamString(Map<String, String> map) {
        // Removes the payload from the caller's map, so it travels only in the POST body; callers
        // compute "sign" before this call, so the signature still covers data while the query
        // string omits it.
        map.remove("data");
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        BCoreLog.d("DeviceInfo request string = " + params);
        return params;
    }

    /**
     * @des: 校验设备指纹id：
     * 服务端要求重新获取，或本地指纹与reportId均为空时，请求新的指纹id
     * 本地指纹为空且reportId不为空时，将reportId保存为指纹id
     */
    private void getFingerprintId(String isNew, String report_id) {
        String deviceId = DeviceInfoUtil.getFingerprintId(mActivity);
        // Decision, traced: isNew "1" always requests a new id; otherwise a non-empty local id is
        // kept, an empty local id with report_id "abc" stores "abc", and an empty local id with an
        // empty report_id falls through to the request.
        if (!"1".equals(isNew)) {
            if (!TextUtils.isEmpty(deviceId)) {
                BCoreLog.d("DeviceInfo getFingerprintId 本地设备指纹不为空==" + deviceId);
                return;
            }
            //将reportId保存到本地
            BCoreLog.d("DeviceInfo getFingerprintId 本地设备指纹为空==" + deviceId);
            if (!TextUtils.isEmpty(report_id)) {
                BCoreLog.d("DeviceInfo getFingerprintId 保存reportId到本地" + deviceId);
                SPTools.saveString(mActivity, "fingerprint_id", report_id);
                return;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("app_id", app_id);
        map.put("op_id", op_id);
        map.put("game_id", game_id);
        // Request time in seconds, the same unit as the token expiry.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        JSONObject deviceObj = new JSONObject();
        try {
            // client_id and elvano_id both carry the value from getYzid.
            deviceObj.put("client_id", DeviceInfoUtil.getYzid(mActivity));
            deviceObj.put("android_id", DeviceInfoUtil.getAdid(mActivity));
            deviceObj.put("elvano_id", DeviceInfoUtil.getYzid(mActivity));
            deviceObj.put("imei", DeviceInfoUtil.getImei(mActivity));
            deviceObj.put("imsi", DeviceInfoUtil.getImsi(mActivity));
            deviceObj.put("google_ad_id", DeviceInfoUtil.getGoogleADId(mActivity));
            deviceObj.put("abt_mac", DeviceInfoUtil.getAbtMac(mActivity));
            deviceObj.put("sim_number", DeviceInfoUtil.getIccid(mActivity));
            deviceObj.put("wifi_mac", DeviceInfoUtil.getMac(mActivity));
            deviceObj.put("prop_serialno", DeviceInfoUtil.getPropSerialno(mActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("data", deviceObj.toString());
        BCoreLog.d("DeviceInfo getFingerprintId 签名参数=="+StringUtil.sortParamMap(map));
        // Signature is the MD5 of the sorted app_id, data, game_id, op_id and time parameters
        // followed by the current token, so a valid token must already be held.
        map.put("sign", Md5.getMD5(StringUtil.sortParamMap(map) + token));
        // The query string comes from the string form of RequestParams appended to the URL; the
        // same device JSON goes in the body.
        CollectHttp.httpPost(CollectConstants.TYPE_GETID, url_device_id + buildParamString(map), deviceObj.toString(), new CollectCallBack() {
            @Override
            public void callBack(JSONObject object) {
                int code = object.optInt("code");
                if (code == 0) {
                    BCoreLog.d("DeviceInfo getFingerprintId 获取成功" + object);
                    // 获取成功
                    BCoreLog.d("DeviceInfo fp success==");
                    // The id arrives under "prinodor_id" and is stored under the same
                    // "fingerprint_id" preference key used above.
                    String fingerprint_id = object.optString("prinodor_id");
                    SPTools.saveString(mActivity, "fingerprint_id", fingerprint_id);
                    BCoreLog.d("DeviceInfo save success==");
                } else {
                    //获取失败
                    CollectHttp.reportLog(CollectConstants.COLLECT_GET_DEVICE_ID, "getFingerprintId 获取失败", "code=" + code);
                    BCoreLog.d("DeviceInfo getFingerprintId 获取失败" + object);
                }
            }
        });
    }

    /**
     * 上报信息
     */
    private void report(String url, String report) {
        CollectHttp.httpPost(CollectConstants.TYPE_REPORT, url, report, new CollectCallBack() {
            @Override
            public void callBack(JSONObject object) {
                // Code 0 is success, 507 means the token is invalid or expired, and any other code
                // is treated as a failed report.
                int code = object.optInt("code");
                if (code == 0) {
                    BCoreLog.d("DeviceInfo sd success==" + object);
                    // 0 上报成功
                    String isNew = object.optString("get_new_device_id");
                    String fingerprint_id = object.optString("report_id");
                    getFingerprintId(isNew, fingerprint_id);

                } else if (code == 507) {
                    if (flag) {
                        BCoreLog.d("DeviceInfo token已过期一次，疑似触发死循环，直接return");
                        return;
                    }
                    flag = true;
                    // token无效或已过期
                    BCoreLog.d("DeviceInfo token无效或者已过期" + object);
                    CollectHttp.reportLog(CollectConstants.COLLECT_REPORT, "token无效或者已过期", "code=" + code);
                    // A successful getToken calls startReport again, so the report is retried once
                    // with the new token.
                    getToken();

                } else {
                    BCoreLog.d("DeviceInfo 上报失败");
                    //上报失败，没有reportId，继续校验本地指纹
                    CollectHttp.reportLog(CollectConstants.COLLECT_REPORT, "Collect-report 上报失败", "code=" + code);
                    // "0" with an empty report_id requests a new fingerprint only if none is
                    // stored locally.
                    getFingerprintId("0", "");
                }
            }
        });
    }


    /**
     * Builds the parameters that are signed and then sent as the query string; data holds the
     * device JSON so the signature covers it.
     */
    private Map<String, String> signInfo(JSONObject obj) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", app_id);
            params.put("op_id", op_id);
            params.put("game_id", game_id);
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            params.put("data", obj.toString());
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo  collectInfo==采集信息出错");
            return null;
        }
    }


    /**
     * 构建发送的数据
     */
    public void buildReportInfo() {
        // Also passed into deviceInfo as the collection time.
        beginTime = System.currentTimeMillis();
        JSONObject obj = DeviceInfoUtil.deviceInfo(mActivity, beginTime, op_id, game_id);
        // No device info means nothing is sent and no fingerprint check runs for this attempt.
        if (obj == null) {
            BCoreLog.d("DeviceInfo deviceObj为空=");
            return;
        }
        Map<String, String> signParam = signInfo(obj);
        // The token is appended after the sorted parameters, the same scheme getFingerprintId
        // uses.
        String sign = StringUtil.sortParamMap(signParam) + token;
        BCoreLog.d("DeviceInfo 签名参数=" + StringUtil.sortParamMap(signParam));
        signParam.put("sign", Md5.getMD5(sign));
        report(url_report + buildParamString(signParam), obj.toString());
    }

    /**
     * True when started from report(), false from the login callback; only true enables the retry
     * loop in startReport.
     */
    private boolean isInit = true;

    /**
     * 校验token
     */
    public void checkToken(boolean init) {
        isInit = init;
        if (TextUtils.isEmpty(token)) {
            BCoreLog.d("DeviceInfo 本地token为空，重新获取token");
            getToken();
        } else {
            BCoreLog.d("DeviceInfo currentTimeMillis==" + System.currentTimeMillis() / 1000 + "");
            // Valid only while now is strictly before expiry: with expiredTime 1000, second 999
            // reports directly and second 1000 fetches a new token.
            if (System.currentTimeMillis() / 1000 < expiredTime) {
                BCoreLog.d("DeviceInfo token未失效，直接上报");
                startReport();
            } else {
                BCoreLog.d("DeviceInfo token已失效，重新获取token");
                getToken();
            }
        }
    }

    /**
     * @des 获取当前clientId 参数：无 返回：String
     */
    public String getClientId(Map<String, Object> params) {
        // The parameter map is unused; the value comes from getYzid.
        String yzid = DeviceInfoUtil.getYzid(mActivity);
        BCoreLog.d("DeviceInfo getClientId == " + yzid);
        return yzid;
    }

    /**
     * @des 获取设备指纹id 参数：无 返回：String
     */
    public String getFingerprintId(Map<String, Object> params) {
        String fingerprintId = DeviceInfoUtil.getFingerprintId(mActivity);
        BCoreLog.d("DeviceInfo getFingerprintId == " + fingerprintId);
        return fingerprintId;
    }

    /**
     * A field, so the count carries over every later startReport call on the shared instance.
     */
    private int reportCount = 0;//上报次数

    /**
     * 后台循环执行
     */
    private final int BEGIN = 1;

    public void startReport() {
        // Each call starts a new background thread and replaces collectHandler, so reports and
        // their callbacks run off the UI thread.
        HandlerThread handlerThread = new HandlerThread("ReportHandler");
        handlerThread.start();
        collectHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int whatId = msg.what;
                switch (whatId) {
                    case BEGIN:
                        //执行任务
                        BCoreLog.d("DeviceInfo isInit=" + isInit);
                        // Trace with an empty fingerprint: messages at 3s, 13s and 23s each
                        // schedule the next and send a report, raising reportCount to 3; the
                        // message at 33s returns before buildReportInfo, so three reports go out.
                        // When the fingerprint is set, no further message is scheduled but the
                        // current report is still sent; when isInit is false, exactly one report
                        // is sent.
                        if (isInit) {
                            //判断上报的次数：因第一次上报已发出，上限为3次
                            if (reportCount >= 3) {
                                BCoreLog.d("DeviceInfo 上报次数上限已触发 reportCount==" + reportCount);
                                return;
                            }
                            //如果指纹id为空，开启定时任务，每10s执行一次
                            if (TextUtils.isEmpty(DeviceInfoUtil.getFingerprintId(mActivity))) {
                                BCoreLog.d("DeviceInfo 指纹id为空 reportCount==" + reportCount);
                                collectHandler.sendEmptyMessageDelayed(BEGIN, 10 * 1000);
                                reportCount++;
                            }
                        }
                        buildReportInfo();
                        break;
                    default:
                        break;
                }
            }
        };
        //收集初始化被调用后，开启定时任务，三秒后执行
        collectHandler.sendEmptyMessageDelayed(BEGIN, 3 * 1000);
    }

    /**
     * 初始化
     */
    public void initConfig() {
        BCoreLog.d("DeviceInfo initConfig==");
        // The activity from CollectModule is the context for every preference read and device
        // lookup in this class.
        listener = CollectModule.getInstance().getModuleListener();
        mActivity = CollectModule.getInstance().getActivity();
        final boolean isForeign = BCoreUrls.getInstance().isForeign();
        // A missing config or key throws inside the try, is caught, and leaves baseUrl unset,
        // which stops initialisation below.
        JSONObject object = BaseUrls.getInstance().getUrlConfig(mActivity, "Collect");
        try {
            if (!isForeign) {
                //国内
                baseUrl = object.getString("china");
            } else {
                //国外
                baseUrl = object.getString("foreign");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo 域名解析失败==");
        }

        // Returning here leaves the URLs, op_id and game_id unset; report() checks baseUrl again
        // and stops too.
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        url_token = baseUrl + CollectConstants.GET_TOKEN;
        url_report = baseUrl + CollectConstants.REPORT_INFO;
        url_device_id = baseUrl + CollectConstants.GET_DEVICE_ID;

        DeviceInfoUtil.getGlInfo(mActivity);
        Map<String, String> params = new HashMap<>();
        params.put("key", "opid");
        // The same map is reused; overwriting "key" switches the lookup from opid to yz_game_id.
        op_id = MelleRel.invokeString("elvano", "getValue", params);

        params.put("key", "yz_game_id");
        game_id = MelleRel.invokeString("config", "getValue", params);
    }


    /**
     * 获取token
     */
    public void getToken() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", app_id);
        params.put("game_id", game_id);
        params.put("op_id", op_id);
        // The token request is signed without a token and without a time parameter, since no token
        // is held yet.
        String sign = Md5.getMD5(StringUtil.sortParamMap(params));
        params.put("sign", sign);
        BCoreLog.d("DeviceInfo getTokenParam=" + params.toString());
        CollectHttp.getToken(url_token, params, new CollectCallBack() {
            @Override
            public void callBack(JSONObject object) {
                int code = object.optInt("code");
                if (code == 0) {
                    // 获取成功
                    JSONObject data = object.optJSONObject("data");
                    if (null != data) {
                        BCoreLog.d("DeviceInfo rt success==");
                        // The token is kept both in the field for signing and in preferences for
                        // the next report() call.
                        token = data.optString("token");
                        long newExpired = data.optLong("expired");
                        SPTools.saveString(mActivity, "token", token);
                        SPTools.saveLong(mActivity, "expired", newExpired);
                        // Starts the scheduled report right after a token is obtained.
                        startReport();
                    }
                } else {
                    //获取失败
                    BCoreLog.d("DeviceInfo getToken 请求失败");
                    CollectHttp.reportLog(CollectConstants.COLLECT_GET_TOKEN, "getToken 请求失败", "code=" + code);
                }
            }
        });
    }


    public void onDestroy() {
    }

    //入口
    public void report(String AppId) {
        // Order matters: app_id must be set before any signing, and initConfig sets mActivity,
        // which the preference reads below need.
        app_id = AppId;
        initConfig();
        if (TextUtils.isEmpty(baseUrl)) {
            BCoreLog.d("DeviceInfo baseUrl为空,请检查base_config文件");
            return;
        }
        token = SPTools.getString(mActivity, "token");
        expiredTime = SPTools.getLong(mActivity, "expired");
        BCoreLog.d("DeviceInfo expiredTime==" + expiredTime);
        // true enables the retry loop that repeats reports while no fingerprint is stored.
        checkToken(true);
    }

    /**
     * Assigned only in startReport, so it is null until the first report is scheduled.
     */
    private Handler collectHandler;
}
