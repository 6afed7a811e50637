/*
 * Acts as the app-facing singleton of an analytics SDK. init wires up local storage (DataHandler),
 * the upload side (ReportHandler) and a battery broadcast receiver, and the report methods check
 * their input before handing InternalInfo records to DataHandler.save. Two public flags are shared
 * by every method: isHttpReport, set through setHttpReport, gates device-data collection, network
 * probing and OpenId setup, while isForeign, fixed by the first successful init, picks one of two
 * HTTP DNS resolvers. getHttpDNS resolves a host asynchronously into a JSON object of host, ipv4
 * and ipv6 arrays and passes it to the callback on both its success and error paths. init should
 * run first, because mContext, reportId and the storage and upload handlers are only set up there.
 */
package com.elvano.analysis;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.analysis.internal.BatteryReceiver;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.DeviceInfo;
import com.elvano.analysis.internal.InternalInfo;
import com.elvano.analysis.internal.OpenIdUtils;
import com.elvano.analysis.internal.ReportHandler;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.internal.executor.CustomReportExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisSDK {
    private final String TAG = AnalysisSDK.class.getSimpleName();
    /**
     * Public and true by default, but init(context) and init(context, isForeign) overwrite it on
     * the first successful init, so the plain init(context) leaves it false.
     */
    public boolean isForeign = true;
    /**
     * Consent gate. It stays false until setHttpReport(true), and while false, network probing and
     * OpenId setup are skipped and reportCustomData sends most device fields as empty strings.
     */
    public boolean isHttpReport = false;
    /**
     * Once true, later init calls skip the setup block, but they still replace mContext and the
     * DeviceInfo context.
     */
    private boolean isInit = false;

    private Context mContext;

    /**
     * Generated once in init and sent as the stack field of reportEventFunnel, so it stays "" if
     * events are reported before init.
     */
    private String reportId = "";

    /**
     * Created lazily on the first reportCustomData call, so custom reports run on a
     * CustomReportExecutor and not on the caller's thread.
     */
    private Executor customReportExecutor;

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and exactly once without explicit locking.
     */
    private static class InstanceImpl {
        private static final AnalysisSDK mInstance = new AnalysisSDK();
    }

    private AnalysisSDK() {
    }

    /**
     * Reverses encryptStr: the hex text becomes bytes, is decrypted with DES/ECB/PKCS5 under the
     * fixed key and is decoded with the platform charset. Any failure, such as bad hex, a wrong
     * block length or bad padding, is printed and returns "", which getHttpDNS treats as an empty
     * answer.
     */
    private String decryprStr(String encryprStr) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher instance = Cipher.getInstance("DES/ECB/PKCS5Padding");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(parseHexStr2Byte(encryprStr)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Encrypts the UTF-8 bytes of text with the same fixed DES key and returns lowercase hex.
     * PKCS5 always pads to the next 8-byte block, so a 7-byte host gives 8 bytes (16 hex chars)
     * and an 8-byte host gives 16 bytes (32 hex chars). Any failure returns "".
     */
    private String encryptStr(String text) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
            Cipher instance = Cipher.getInstance("DES/ECB/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return parseByte2HexStr(instance.doFinal(text.getBytes("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Second stage of the foreign lookup. It appends AAAA answers to the same ipv6Array instance
     * that getHttpDNS already placed in resultJson, then completes the callback with the whole
     * JSON, so ipv4 results found earlier are always kept in the output.
     */
    private void getHttpDNSV6(final String host, final JSONArray ipv6Array, final JSONObject resultJson, final OnHttpDnsCallback callback) {
        AnalysisLog.i(TAG, "getHttpDNSV6  host:" + host);
        try {
            String url = "https://[2001:4860:4860::8888]/resolve?name=" + host + "&type=AAAA";

            Map<String, String> headers = new HashMap<>();
            // The URL targets an IP literal, so the Host header carries the resolver's name, which
            // the server needs in order to accept the request.
            headers.put("Host","dns.google");

            ReportHandler.getInstance().httpRequest(url, headers, new OnHttpRequestCallback() {
                @Override
                public void onResult(String result) {
                    AnalysisLog.i(TAG, "getHttpDNSV6  onResult:" + result);
                    try {
                        // If the reply has no Answer array, answers is null and length() throws;
                        // the catch below still answers the callback with whatever is already in
                        // resultJson.
                        JSONArray answers = new JSONObject(result).optJSONArray("Answer");
                        for (int i = 0; i < answers.length(); i++) {
                            JSONObject answer = answers.optJSONObject(i);
                            // type 28 is an AAAA record
                            if (answer.optInt("type") == 28) {
                                String data = answer.optString("data");
                                AnalysisLog.i(TAG, "getHttpDNSv6  new host:" + data);
                                ipv6Array.put(data);
                            }
                        }
                        resultJson.put("ipv6", ipv6Array);
                        callback.onResult(resultJson.toString());
                    } catch (Exception e) {
                        AnalysisLog.i(TAG, "getHttpDNSV6  error");
                        callback.onResult(resultJson.toString());
                    }
                }
            });
        } catch (Throwable e) {
            // Covers failures thrown while the request is being started, so the caller still gets
            // one callback with the partial JSON.
            callback.onResult(resultJson.toString());
        }
    }

    public static AnalysisSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Masking with 255 turns a signed byte into 0–255 before formatting, and single digits get a
     * leading zero so every byte takes exactly two chars. For example, byte -1 gives 255 and then
     * "ff", and byte 10 gives "a" and then "0a".
     */
    public static String parseByte2HexStr(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(bytes[i] & 255);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            stringBuffer.append(hexString);
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the text two chars at a time as high and low nibble, e.g. "0aff": pair "0a" gives
     * 0*16+10 = 10, and pair "ff" gives 15*16+15 = 255, which the byte cast stores as -1. Empty
     * input returns null, an odd trailing char is ignored, and a non-hex char throws
     * NumberFormatException.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(hexStr.length() / 2)];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int highIndex = i * 2;
            int lowIndex = highIndex + 1;
            bytes[i] = (byte) ((Integer.parseInt(hexStr.substring(highIndex, lowIndex), 16) * 16) + Integer.parseInt(hexStr.substring(lowIndex, highIndex + 2), 16));
        }
        return bytes;
    }

    /**
     * getDeviceInfo, getDeviceInfo2, getDeviceInfoForNetwork and getMonitorJson only delegate to
     * DeviceInfo's JSON builders; the formats are defined there.
     */
    public String getDeviceInfo(Context context) {
        return DeviceInfo.getInstance().toJson(context);
    }

    public String getDeviceInfo2(Context context) {
        return DeviceInfo.getInstance().toJson2(context);
    }

    public String getDeviceInfoForNetwork(Context context) {
        return DeviceInfo.getInstance().toJsonNetData(context);
    }

    /**
     * Resolves host without using the system resolver. The foreign path sends a JSON A query and
     * then chains into getHttpDNSV6 for AAAA records; the other path sends the host encrypted and
     * decrypts a ';'-separated IPv4 list. Results arrive only through callback, on ReportHandler's
     * callback thread.
     */
    public void getHttpDNS(final String host, final OnHttpDnsCallback callback) {
        String url;
        AnalysisLog.i(TAG, "getHttpDNS  host:" + host);

        HashMap<String, String> headers = new HashMap<String, String>();

        if (getInstance().isForeign) {
            url = "https://8.8.8.8/resolve?name=" + host + "&type=A"; //dns.google, use IP for connect.
            headers.put("Host","dns.google");
        } else {
            // The domestic endpoint receives the host as encrypted hex (see encryptStr) and
            // answers in the same encrypted hex form, which the callback decrypts.
            url = "http://119.29.29.29/d?dn=" + encryptStr(host) + "&id=YOUR_APP_ID";
        }

        try {
            // The result JSON is built up front with empty arrays, so every early exit below can
            // still deliver {"host":…, "ipv4":[], "ipv6":[]} instead of nothing.
            final JSONObject resultJson = new JSONObject();
            final JSONArray ipv4Array = new JSONArray();
            final JSONArray ipv6Array = new JSONArray();
            resultJson.put("host", host);
            resultJson.put("ipv4", ipv4Array);
            resultJson.put("ipv6", ipv6Array);
            ReportHandler instance = ReportHandler.getInstance();

            instance.httpRequest(url, headers, new OnHttpRequestCallback() {
                @Override
                public void onResult(String result) {
                    AnalysisLog.i(TAG, "getHttpDNS  onResult:" + result);
                    try {
                        if (AnalysisSDK.getInstance().isForeign) {
                            JSONArray answers = new JSONObject(result).optJSONArray("Answer");
                            for (int i = 0; i < answers.length(); i++) {
                                JSONObject answer = answers.optJSONObject(i);
                                // type 1 is an A record
                                if (answer.optInt("type") == 1) {
                                    String data = answer.optString("data");
                                    AnalysisLog.i(TAG, "getHttpDNS  new host:" + data);
                                    ipv4Array.put(data);
                                }
                            }
                            resultJson.put("ipv4", ipv4Array);
                            // The foreign path does not call the callback here; getHttpDNSV6 makes
                            // that single call after adding IPv6 data.
                            AnalysisSDK.this.getHttpDNSV6(host, ipv6Array, resultJson, callback);
                        } else if (result.isEmpty()) {
                            callback.onResult(resultJson.toString());
                        } else {
                            // encrypted hex response, addresses separated by ';'
                            String decrypted = AnalysisSDK.this.decryprStr(result);
                            if (decrypted.isEmpty()) {
                                callback.onResult(resultJson.toString());
                                return;
                            }
                            for (String ip : decrypted.split(";")) {
                                ipv4Array.put(ip);
                            }
                            resultJson.put("ipv4", ipv4Array);
                            callback.onResult(resultJson.toString());
                        }
                    } catch (Throwable th) {
                        AnalysisLog.i(TAG, "getHttpDNS  error");
                        th.printStackTrace();
                        // On a parse failure, the foreign path still goes on to the IPv6 lookup,
                        // so any A records added before the exception survive into the final
                        // result.
                        if (AnalysisSDK.getInstance().isForeign) {
                            AnalysisSDK.this.getHttpDNSV6(host, ipv6Array, resultJson, callback);
                        } else {
                            callback.onResult(resultJson.toString());
                        }
                    }
                }
            });
        } catch (JSONException e) {
            try {
                JSONObject emptyJson = new JSONObject();
                JSONArray emptyIpv4 = new JSONArray();
                JSONArray emptyIpv6 = new JSONArray();
                emptyJson.put("host", host);
                emptyJson.put("ipv4", emptyIpv4);
                emptyJson.put("ipv6", emptyIpv6);
                callback.onResult(emptyJson.toString());
            } catch (Throwable ignored) {

            }
            e.printStackTrace();
        }
    }

    public String getMonitorJson(Context context) {
        return DeviceInfo.getInstance().toMonitorJson(context);
    }

    /**
     * Throttles network probing. The time of the last probe, in epoch milliseconds, is stored
     * under "timeInterval" in "analysis_sp_name". An empty interval or stored value probes at
     * once; otherwise it probes only once more than intervalMinutes has passed. For example, "30"
     * gives 30*60*1000 = 1,800,000 ms, so a probe 10 minutes after the last one is skipped. A
     * non-numeric interval throws NumberFormatException, which is only printed. Skipped calls
     * never invoke callback.
     */
    public void getNetWorkConfig(Context context, String data, String intervalMinutes, OnNetConfigCallback callback) {
        try {
            if (!this.isHttpReport) {
                AnalysisLog.e(TAG, "用户未授权，网络探针操作暂停!");
            } else if (TextUtils.isEmpty(intervalMinutes) || TextUtils.isEmpty(Tools.getSaveString(context, "analysis_sp_name", "timeInterval"))) {
                AnalysisLog.d(TAG, "timeInterval===第一次获取网络或者timeInterval为空");
                // The timestamp is saved before the probe starts, so a failed probe still starts a
                // new interval.
                Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(System.currentTimeMillis()));
                DeviceInfo.getInstance().getNetWorkConfig(context, data, callback);
            } else {
                AnalysisLog.d(TAG, "timeInterval===非第一次获取网络");
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - Long.parseLong(Tools.getSaveString(context, "analysis_sp_name", "timeInterval")) > (Long.parseLong(intervalMinutes) * 60) * 1000) {
                    Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(currentTimeMillis));
                    DeviceInfo.getInstance().getNetWorkConfig(context, data, callback);
                    return;
                }
                AnalysisLog.d(TAG, "timeInterval===未到上报时间间隔");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same throttle as getNetWorkConfig and the same stored "timeInterval" key, so a call to
     * either method delays the next probe of both. Only the DeviceInfo method and the callback
     * type differ.
     */
    public void getNewNetWorkConfig(Context context, String data, String intervalMinutes, OnNewNetConfigCallback callback) {
        try {
            if (!this.isHttpReport) {
                AnalysisLog.e(TAG, "用户未授权，网络探针操作暂停!");
            } else if (TextUtils.isEmpty(intervalMinutes) || TextUtils.isEmpty(Tools.getSaveString(context, "analysis_sp_name", "timeInterval"))) {
                AnalysisLog.d(TAG, "timeInterval===第一次获取网络或者timeInterval为空");
                Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(System.currentTimeMillis()));
                DeviceInfo.getInstance().getNewNetWorkConfig(context, data, callback);
            } else {
                AnalysisLog.d(TAG, "timeInterval===非第一次获取网络");
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - Long.parseLong(Tools.getSaveString(context, "analysis_sp_name", "timeInterval")) > (Long.parseLong(intervalMinutes) * 60) * 1000) {
                    Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(currentTimeMillis));
                    DeviceInfo.getInstance().getNewNetWorkConfig(context, data, callback);
                    return;
                }
                AnalysisLog.d(TAG, "timeInterval===未到上报时间间隔");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also printed in the banner during init.
     */
    public String getVersion() {
        return "3.1.6";
    }

    public void init(Context context) {
        init(context, false, false);
    }

    public void init(Context context, boolean isForeign) {
        init(context, isForeign, false);
    }

    /**
     * Every call sets mContext and, for a non-null context, the DeviceInfo context. The storage,
     * upload, receiver, OpenId and reportId setup runs only on the first call that has an
     * application context.
     */
    public void init(Context context, boolean isForeign, boolean withOpenId) {
        // Assigned before the null check, so calling init with null clears the context later used
        // by setHttpReport.
        this.mContext = context;

        AnalysisLog.initAdLog(context);

        AnalysisLog.i(TAG, "init");
        if (context == null) {
            AnalysisLog.w(TAG, "init context is null, failed");
            return;
        }
        DeviceInfo.getInstance().setContext(context);
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            AnalysisLog.w(TAG, "init ApplicationContext is null, failed");
        } else if (this.isInit) {
        } else {
            // isForeign is taken only here, so a later init with a different flag has no effect on
            // the resolver or the handlers.
            this.isForeign = isForeign;
            AnalysisLog.d("result", "初始化数据存储");
            // Storage is set up before ReportHandler starts, which comes before any event is
            // saved.
            DataHandler.getInstance().init(applicationContext, isForeign);
            AnalysisLog.d("result", "初始化数据上报");
            ReportHandler.getInstance().start(applicationContext, isForeign);
            AnalysisLog.d("result", "动态注册电量广播");
            // Registered on the application context and guarded by isInit, so only one
            // BatteryReceiver is registered per process by this method.
            applicationContext.registerReceiver(new BatteryReceiver(), new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            AnalysisLog.d("result", "*********************************");
            AnalysisLog.d("result", "*         " + getVersion() + "        *");
            AnalysisLog.d("result", "*********************************");
            // withOpenId starts OpenId without checking isHttpReport, unlike initOpenId and
            // setHttpReport.
            if (withOpenId) {
                OpenIdUtils.getInstance().init(applicationContext, isForeign);
            }
            // reportId is the 32-char MD5 from DeviceInfo of the current millis followed by an int
            // from Random, and it is also saved as "trace_id" under "elvano_device_id_sp_name".
            StringBuilder sb = new StringBuilder();
            sb.append(System.currentTimeMillis());
            sb.append(new Random(100).nextInt());
            this.reportId = DeviceInfo.getInstance().md5Decode32(sb.toString());
            Tools.createSaveString(applicationContext, "elvano_device_id_sp_name", "trace_id", this.reportId);
            // Set last, so if any step above throws, isInit stays false and the next init call
            // runs the whole setup again.
            this.isInit = true;
        }
    }

    /**
     * Starts OpenId only once consent was given through setHttpReport; otherwise it only logs an
     * error.
     */
    public void initOpenId(Context context) {
        if (this.isHttpReport) {
            OpenIdUtils.getInstance().init(context, this.isForeign);
        } else {
            AnalysisLog.e(TAG, "用户未授权，暂不初始化openId!");
        }
    }

    /**
     * The timer methods only forward to ReportHandler's timed upload; startTimerReport passes data
     * through unchanged.
     */
    public void pauseTimerReport() {
        ReportHandler.getInstance().pauseTimer();
    }

    /**
     * Returns at once and does all work on customReportExecutor. Failures never reach the caller:
     * empty eventLabel or eventId, a null extra, a missing "game_id" or "eventname", or oversize
     * JSON only log and drop the event. On success one InternalInfo is stored, with the built JSON
     * as its extra.
     */
    public void reportCustomData(final Context context, final String eventId, final String eventLabel, final String description, final String stack, final Map<String, String> extra) {
        if (this.customReportExecutor == null) {
            this.customReportExecutor = new CustomReportExecutor();
        }
        // Null description and stack become "" here, before capture, because the Runnable needs
        // final values.
        final String descFinal = description == null ? "" : description;
        final String stackFinal = stack == null ? "" : stack;
        this.customReportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AnalysisLog.i(TAG, "reportCustomData");
                AnalysisLog.v(TAG, "eventLabel=" + eventLabel + "\neventId=" + eventId + "\ndesc=" + descFinal + "\nstack=" + stackFinal);
                if (TextUtils.isEmpty(eventLabel)) {
                    AnalysisLog.w(TAG, "eventLabel is empty, report failed");
                } else if (TextUtils.isEmpty(eventId)) {
                    AnalysisLog.w(TAG, "eventId is empty, report failed");
                } else {
                    if (extra == null) {
                        AnalysisLog.w(TAG, "extra is null, report failed");
                        return;
                    }
                    String gameId = (String) extra.get("game_id");
                    if (TextUtils.isEmpty(gameId)) {
                        AnalysisLog.w(TAG, "gameId is null, report failed");
                        return;
                    }
                    String eventName = (String) extra.get("eventname");
                    if (TextUtils.isEmpty(eventName)) {
                        AnalysisLog.w(TAG, "eventName is null, report failed");
                        return;
                    }
                    Date date = new Date();
                    String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String timeZoneId = TimeZone.getDefault().getID();

                    // These six stay "" when consent is missing; the other device fields are
                    // assigned in both branches below.
                    String root = "";
                    String netType = "";
                    String netOperator = "";
                    String os = "";
                    String model = "";
                    String factory = "";
                    String androidId;
                    String deviceName;
                    String language;
                    String phoneNumber;
                    String resolution;
                    String isNotify;
                    String totalMemSize;
                    String availableMemSize;
                    String totalRomSize;
                    String availableRomSize;
                    String battery;
                    String isVpn;
                    String clientIp;
                    String country;
                    // isHttpReport is read when the task runs on the executor, not when
                    // reportCustomData was called, so a change in between takes effect.
                    if (AnalysisSDK.this.isHttpReport) {
                        androidId = DeviceInfo.getInstance().getAndroidId();
                        deviceName = DeviceInfo.getInstance().getModel();
                        root = DeviceInfo.getInstance().getRoot();
                        netType = DeviceInfo.getInstance().getNetType();
                        netOperator = DeviceInfo.getInstance().getNetOperator();
                        os = DeviceInfo.getInstance().getOs();
                        model = DeviceInfo.getInstance().getModel();
                        factory = DeviceInfo.getInstance().getFactory();
                        language = Tools.getLanguage();
                        phoneNumber = Tools.getPhoneNumber(context);
                        resolution = DeviceInfo.getInstance().getResolution();
                        isNotify = DeviceInfo.getInstance().getIsNotify();
                        totalMemSize = DeviceInfo.getInstance().getTotalMemSize();
                        availableMemSize = DeviceInfo.getInstance().getAvailableMemSize();
                        totalRomSize = DeviceInfo.getInstance().getTotalRomSize();
                        availableRomSize = DeviceInfo.getInstance().getAvailableRomSize();
                        battery = Tools.getBattery();
                        isVpn = DeviceInfo.getInstance().getIsVpn();
                        // client_ip comes from the caller's extra map, not from the device, and is
                        // only sent when consent is given.
                        clientIp = (String) extra.get("client_ip");
                        if (TextUtils.isEmpty(clientIp)) {
                            clientIp = "";
                        }
                        // The country is read from the current configuration locale, not from the
                        // time zone or a network lookup.
                        country = context.getResources().getConfiguration().locale.getCountry();
                    } else {
                        AnalysisLog.e(TAG, "用户未授权，不采集设备相关信息!");
                        language = "";
                        phoneNumber = "";
                        resolution = "";
                        isNotify = "";
                        totalMemSize = "";
                        availableMemSize = "";
                        totalRomSize = "";
                        availableRomSize = "";
                        battery = "";
                        isVpn = "";
                        clientIp = "";
                        country = "";
                        androidId = "";
                        deviceName = "";
                    }
                    // App version and package name are collected regardless of consent.
                    String version = DeviceInfo.getInstance().getVersion();
                    String packageName = DeviceInfo.getInstance().getPackageName();
                    String channelId = (String) extra.get("channel_id");
                    // A missing or empty channel_id is sent as "0".
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = "0";
                    }
                    // These values may be null; org.json's put with a null value removes the key,
                    // so missing inputs are left out of the JSON rather than sent as empty
                    // strings.
                    String opId = (String) extra.get("opid");
                    String opGameId = (String) extra.get("opgameid");
                    String serverId = (String) extra.get("server_id");
                    String serverType = (String) extra.get("server_type");
                    String account = (String) extra.get("account");
                    String accountRegisterTime = (String) extra.get("account_register_time");
                    String accountFirstIngameTime = (String) extra.get("account_first_ingame_time");
                    String roleId = (String) extra.get("role_id");
                    String roleName = (String) extra.get("role_name");
                    String level = (String) extra.get("level");
                    String vipLevel = (String) extra.get("vip_level");
                    String roleRegisterTime = (String) extra.get("role_register_time");
                    String rolePower = (String) extra.get("role_power");
                    String roleUnionId = (String) extra.get("role_union_id");
                    String rolePaid = (String) extra.get("role_paid");
                    String roleType = (String) extra.get("role_type");
                    String adUser = (String) extra.get("ad_user");
                    String extraEventId = (String) extra.get("extra_event_id");
                    String loadingStep = (String) extra.get("loading_step");
                    String isKeyLoadingStep = (String) extra.get("is_key_loading_step");
                    String extra1 = (String) extra.get("extra_1");
                    String extra2 = (String) extra.get("extra_2");
                    String extra3 = (String) extra.get("extra_3");
                    String extra4 = (String) extra.get("extra_4");
                    String extra5 = (String) extra.get("extra_5");
                    String extra6;
                    String extra7;
                    String extra8;
                    String extra9;
                    String extra10;
                    // extra_6 to extra_10 default to "", so these five keys are always present in
                    // the JSON, unlike extra_1 to extra_5.
                    if (extra.get("extra_6") == null) {
                        extra6 = "";
                    } else {
                        extra6 = (String) extra.get("extra_6");
                    }
                    if (extra.get("extra_7") == null) {
                        extra7 = "";
                    } else {
                        extra7 = (String) extra.get("extra_7");
                    }
                    if (extra.get("extra_8") == null) {
                        extra8 = "";
                    } else {
                        extra8 = (String) extra.get("extra_8");
                    }
                    if (extra.get("extra_9") == null) {
                        extra9 = "";
                    } else {
                        extra9 = (String) extra.get("extra_9");
                    }
                    if (extra.get("extra_10") == null) {
                        extra10 = "";
                    } else {
                        extra10 = (String) extra.get("extra_10");
                    }
                    // Some values go out under two names: gameId as gameid and game_id, version as
                    // version and game_ver, and packageName as package_name and bundle_id.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("log_type", "clientreport");
                        jsonObject.put("gameid", gameId);
                        jsonObject.put("game_id", gameId);
                        jsonObject.put("eventName", eventName);
                        jsonObject.put("createtime_local", createTime);
                        jsonObject.put("timestamp", timestamp);
                        jsonObject.put("time_zone", timeZoneId);

                        jsonObject.put("device_id", androidId);
                        jsonObject.put("device_name", deviceName);
                        jsonObject.put("jailbreak", root);
                        jsonObject.put("net_type", netType);
                        jsonObject.put("net_operator", netOperator);
                        jsonObject.put("os", os);
                        jsonObject.put("package_name", packageName);
                        jsonObject.put("version", version);
                        jsonObject.put("model", model);
                        jsonObject.put("factory", factory);
                        jsonObject.put("phone_number", phoneNumber);
                        jsonObject.put("resolution", resolution);
                        jsonObject.put("is_notify", isNotify);
                        jsonObject.put("total_mem_size", totalMemSize);
                        jsonObject.put("availabel_mem_size", availableMemSize);
                        jsonObject.put("total_disk_size", totalRomSize);
                        jsonObject.put("availabel_disk_size", availableRomSize);
                        jsonObject.put("battery_remain", battery);
                        jsonObject.put("is_vpn", isVpn);
                        jsonObject.put("client_ip", clientIp);
                        jsonObject.put("country", country);
                        jsonObject.put("language", language);
                        jsonObject.put("channel_id", channelId);
                        jsonObject.put("game_ver", version);
                        jsonObject.put("bundle_id", packageName);
                        jsonObject.put("op_id", opId);
                        jsonObject.put("opgame_id", opGameId);
                        jsonObject.put("server_id", serverId);
                        jsonObject.put("server_type", serverType);
                        jsonObject.put("account", account);
                        jsonObject.put("account_regtime", accountRegisterTime);
                        jsonObject.put("account_first_ingame_time", accountFirstIngameTime);
                        jsonObject.put("role_id", roleId);
                        jsonObject.put("role_name", roleName);
                        jsonObject.put("role_level", level);
                        jsonObject.put("vip_level", vipLevel);
                        jsonObject.put("role_regtime", roleRegisterTime);
                        jsonObject.put("role_power", rolePower);
                        jsonObject.put("role_unionid", roleUnionId);
                        jsonObject.put("role_paid", rolePaid);
                        jsonObject.put("ad_user", adUser);
                        jsonObject.put("event_id", eventId);
                        jsonObject.put("loading_step", loadingStep);
                        jsonObject.put("is_key_loading_step", isKeyLoadingStep);
                        jsonObject.put("is_key_loading_step", isKeyLoadingStep);
                        jsonObject.put("extra_1", extra1);
                        jsonObject.put("extra_2", extra2);
                        jsonObject.put("extra_3", extra3);
                        jsonObject.put("extra_4", extra4);
                        jsonObject.put("extra_5", extra5);
                        jsonObject.put("extra_6", extra6);
                        jsonObject.put("extra_7", extra7);
                        jsonObject.put("extra_8", extra8);
                        jsonObject.put("extra_9", extra9);
                        jsonObject.put("extra_10", extra10);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    InternalInfo internalInfo = new InternalInfo();
                    internalInfo.setEventLabel(eventLabel);
                    internalInfo.setEventId(eventId);
                    internalInfo.setDescription(descFinal);
                    internalInfo.setStack(stackFinal);
                    // The size check runs on the full serialized JSON, and an event over the limit
                    // (100k per the log text) is dropped instead of being truncated.
                    if (Tools.dataOverSize(jsonObject.toString())) {
                        AnalysisLog.d(TAG, "extra 数据大于100k 该条数据不入库");
                        return;
                    }
                    internalInfo.setExtra(jsonObject.toString());
                    // This is the only step that persists the event; uploading is left to
                    // ReportHandler.
                    DataHandler.getInstance().save(internalInfo);
                }
            }
        });
    }

    /**
     * Returns true once the event is handed to DataHandler, and false for an empty eventLabel
     * (checked first), an empty eventId or an oversize extend. A null extend is stored as "", and
     * description and stack are always "".
     */
    public boolean reportEvent(String eventId, String eventLabel, String extend) {
        AnalysisLog.i(TAG, "reportEvent");
        AnalysisLog.v(TAG, "eventLabel=" + eventLabel + "\neventId=" + eventId + "\nextend=" + extend);
        if (TextUtils.isEmpty(eventLabel)) {
            AnalysisLog.w(TAG, "eventLabel is empty, report failed");
            return false;
        } else if (extend == null) {
            extend = "";
        }
        if (TextUtils.isEmpty(eventId)) {
            AnalysisLog.w(TAG, "eventId is empty, report failed");
            return false;
        }
        InternalInfo internalInfo = new InternalInfo();
        internalInfo.setEventLabel(eventLabel);
        internalInfo.setEventId(eventId);
        if (Tools.dataOverSize(extend)) {
            AnalysisLog.d(TAG, "extra 数据大于100k 该条数据不入库");
            return false;
        }
        internalInfo.setExtra(extend);
        internalInfo.setDescription("");
        internalInfo.setStack("");
        DataHandler.getInstance().save(internalInfo);
        return true;
    }

    /**
     * Same checks as the three-argument form, with null description, stack and extend normalized
     * to "" only after both ids pass. Only extend is size-checked, so a long stack is not limited
     * here.
     */
    public boolean reportEvent(String eventId, String eventLabel, String description, String stack, String extend) {
        AnalysisLog.i(TAG, "reportEvent");
        AnalysisLog.v(TAG, "eventLabel=" + eventLabel + "\neventId=" + eventId + "\ndesc=" + description + "\nstack=" + stack + "\nextend=" + extend);
        if (TextUtils.isEmpty(eventLabel)) {
            AnalysisLog.w(TAG, "eventLabel is empty, report failed");
            return false;
        }
        if (!TextUtils.isEmpty(eventId)) {
            if (description == null) {
                description = "";
            }
            if (stack == null) {
                stack = "";
            }
            if (extend == null) {
                extend = "";
            }
            InternalInfo internalInfo = new InternalInfo();
            internalInfo.setEventLabel(eventLabel);
            internalInfo.setEventId(eventId);
            internalInfo.setDescription(description);
            internalInfo.setStack(stack);
            if (Tools.dataOverSize(extend)) {
                AnalysisLog.d(TAG, "extra 数据大于100k 该条数据不入库");
                return false;
            }
            internalInfo.setExtra(extend);
            DataHandler.getInstance().save(internalInfo);
            return true;
        }
        AnalysisLog.w(TAG, "eventId is empty, report failed");
        return false;
    }

    /**
     * Puts reportId in the stack slot, so all funnel events of one init share that id; before init
     * it is "".
     */
    public boolean reportEventFunnel(String eventId, String eventLabel, String description, String extend) {
        return reportEvent(eventId, eventLabel, description, this.reportId, extend);
    }

    public void resumeTimerReport() {
        ReportHandler.getInstance().reStartTimeReport();
    }

    /**
     * Uses the mContext stored by init, so calling it before init passes null to OpenIdUtils.
     * Setting false only clears the flag and does not undo an earlier OpenId init.
     */
    @Deprecated
    public void setHttpReport(boolean isHttpReport) {
        this.isHttpReport = isHttpReport;
        if (isHttpReport) {
            OpenIdUtils.getInstance().init(this.mContext, this.isForeign);
        }
    }

    public void setHttpReport(boolean isHttpReport, String gameId) {
        this.isHttpReport = isHttpReport;
        if (isHttpReport) {
            // The game id is handed to OpenIdUtils before its init call.
            OpenIdUtils.getInstance().setGameId(this.mContext, gameId);
            OpenIdUtils.getInstance().init(this.mContext, this.isForeign);
        }
    }

    /**
     * Changes the static AnalysisLog switch for the whole process and always returns true.
     */
    public boolean setLogEnabled(boolean allowLog) {
        AnalysisLog.i(TAG, "setLogEnabled");
        AnalysisLog.allowLog = allowLog;
        return true;
    }

    /**
     * Only logs and returns true; it changes no interval.
     */
    public boolean setLogSendInterval() {
        AnalysisLog.i(TAG, "setLogSendInterval");
        return true;
    }

    public void startTimerReport(String data) {
        ReportHandler.getInstance().startTimeReport(data);
    }

    public void stopTimerReport() {
        ReportHandler.getInstance().stopTimer();
    }
}
