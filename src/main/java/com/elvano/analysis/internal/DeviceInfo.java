/*
 * Gathers device, app and network attributes for an analytics SDK and turns them into JSON report
 * payloads. A single shared instance keeps each attribute in a lazily filled field, mostly strings
 * such as "1"/"0" flags, sizes and identifiers. The getters and toJson* methods read mContext,
 * which setContext, the network-config methods and every toJson* method set first. Network probes
 * run on networkConfigExecutor and store ping, IP, routing and signal results in fields that
 * toJsonNetData and toMonitorJson read later. Each toJson* method checks AnalysisSDK.isHttpReport
 * and, when it is false, sends only a small fixed set of fields.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.analysis.callback.OnNewNetConfigCallback;
import com.elvano.analysis.internal.executor.NetworkExecutor;
import com.elvano.analysis.yzid.YZIDUtils;
import com.prinodor.gnms.fuction.utils.BaseUrls;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Holder class for the singleton: the JVM runs this static initializer once, the first time
     * getInstance touches InstanceImpl, so the instance is not built until it is first requested.
     */
    private static final class InstanceImpl {
        private static final DeviceInfo mInstance = new DeviceInfo();
    }
    private String factory;//设备厂商
    private String android_id;
    private String google_id;
    private String model;//设备型号
    private String version; //游戏版本号
    private String packageName;//游戏包名
    private String net_operator;
    private String device_name;
    private String device_id;
    private String device_cookie;
    private String imei;
    private String phone;
    private String mnc; //运营商
    private String resolution;//分辨率
    private String total_disk_size;//存储总容量
    private String available_disk_size; //存储可用容量
    private String total_mem_size; //内存（RAM）总容量
    private String available_mem_size;//内存（RAM）可用容量
    private String root;
    private String cpsid;
    private String isNotification;
    private String isVpnUsed;
    private String new_device_id;
    private String os;//操作系统
    private String isHarmonyOS;
    /**
     * Starts as "" rather than null so that isSimulator's isEmpty test runs detection on the first
     * call that has a context; until then callers get "".
     */
    private String mIsSimulator = "";
    private String system_version;//系统版本
    private String appName;//应用名称
    private String country;
    private String brand;
    /**
     * Runs the network probes started by getNetWorkConfig and getNewNetWorkConfig, so pinging and
     * IP lookups happen off the calling thread.
     */
    private Executor networkConfigExecutor = new NetworkExecutor();

    //网络相关配置信息
    private String netDbm = "0";
    /**
     * ipOut, ipInfo, routings, pingInfo and signalLevel stay null until a network-config run or
     * signal callback fills them; toJsonNetData and toMonitorJson send whatever they hold at that
     * moment.
     */
    private String ipOut;
    private String ipInfo;
    private String routings;
    private String pingInfo;
    private String signalLevel;

    /**
     * Getters that need a Context skip their lookup when this is null and return their cached
     * value, which may still be null or "".
     */
    private Context mContext;

    private String getRoutings() {
        return Tools.getEthernetRouteIpAddress();
    }

    private String getIpInfo() {
        return Tools.getIpDetail();
    }

    /**
     * Pings the given ip and a public host, both with the argument 10, and packs the results as
     * [{"host":ip,"data":...},{"host":publicHost,"data":...}]; returns "" if building the JSON
     * throws.
     */
    private String getPingInfo(String ip) {
        JSONArray jsarray = new JSONArray();
        String pingInfo = Tools.getPingInfo(10, ip);
        // base_config.json 的 Analysis.ping（若有）替换固定的公网 ping 地址 8.8.8.8
        JSONObject urls = BaseUrls.getInstance().getUrlConfig(mContext, "Analysis");
        // The default host is used when there is no "Analysis" url config or when that config has
        // no "ping" key.
        String publicHost = urls == null ? "8.8.8.8" : urls.optString("ping", "8.8.8.8");
        String pingInfo2 = Tools.getPingInfo(10, publicHost);

        // Both branches build the same two-element array; the pings have already run above, so a
        // JSON failure only changes the return value to "".
        if (AnalysisSDK.getInstance().isForeign) {
            try {
                JSONObject js = new JSONObject();
                js.put("host", ip);
                js.put("data", pingInfo);
                jsarray.put(js);

                JSONObject js2 = new JSONObject();
                js2.put("host", publicHost);
                js2.put("data", pingInfo2);
                jsarray.put(js2);

                return jsarray.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        } else {
            try {
                JSONObject js = new JSONObject();
                js.put("host", ip);
                js.put("data", pingInfo);
                jsarray.put(js);

                JSONObject js2 = new JSONObject();
                js2.put("host", publicHost);
                js2.put("data", pingInfo2);
                jsarray.put(js2);

                return jsarray.toString();
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns at once; ipOut is set only when Tools calls onResult, so a read of ipOut right after
     * this call may still see the previous value or null.
     */
    public void getIPAndLocalDNS() {
        Tools.getIPAndLocalDNS(new OnIpAndLocalDnsCallback() {
            @Override
            public void onResult(String jsonstr) {
                ipOut = jsonstr;
            }
        });
    }

    /**
     * A null context returns without probing and without calling cb. Otherwise the context is
     * stored so the getters run inside the task can use it.
     */
    public void getNetWorkConfig(Context context,final String ip,final OnNetConfigCallback cb) {
        if (context == null) {
            return;
        }
        mContext = context;

        // pingInfo, ipInfo and routings are assigned in order before cb runs. ipOut and
        // signalLevel are written by callbacks, so if Tools delivers them later, cb.onResult may
        // fire before those two fields change.
        networkConfigExecutor.execute(new Runnable() {
            @Override
            public void run() {
                pingInfo = getPingInfo(ip);
                ipInfo = getIpInfo();
                routings = getRoutings();
                getIPAndLocalDNS();
                getSignalLevel();
                if (cb != null)
                    cb.onResult();
            }
        });
    }
    /**
     * Same probe sequence as getNetWorkConfig, except the ping JSON goes to the callback and is
     * not stored in pingInfo, so toJsonNetData keeps sending the ping_info from the last
     * getNetWorkConfig run.
     */
    public void getNewNetWorkConfig(Context context,final String ip,final OnNewNetConfigCallback cb) {
        if (context == null) {
            return;
        }
        mContext = context;

        networkConfigExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pingInfoJSON = getPingInfo(ip);
                ipInfo = getIpInfo();
                routings = getRoutings();
                getIPAndLocalDNS();
                getSignalLevel();
                if (cb != null)
                    cb.onResult(pingInfoJSON);
            }
        });
    }

    /**
     * Lets callers supply the Context needed by the lazy getters without building a report.
     */
    public void setContext(Context ctx) {
        mContext = ctx;
    }

    public static final DeviceInfo getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Once the flag is computed it is "1" or "0", never empty, so Tools.isHarmonyOS runs only once
     * per process.
     */
    public String isHarmonyOS() {
        if (TextUtils.isEmpty(isHarmonyOS)) {
            this.isHarmonyOS = Tools.isHarmonyOS() ? "1" : "0";
        }
        return isHarmonyOS;
    }

    /**
     * The checks do not use mContext, yet without a context this returns the cached value, "" if
     * detection has never run.
     */
    public String isSimulator() {
        if (mContext == null) {
            return mIsSimulator;
        }

        // Detection runs once; the flag is "1" if any fingerprint, model, serial, manufacturer,
        // brand/device, product or CPU ABI test matches, otherwise "0", and it is kept for the
        // life of the process.
        if (TextUtils.isEmpty(mIsSimulator)) {
            String cpuAbi = Tools.getCpuAbi();
            //模拟器检测
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.FINGERPRINT.toLowerCase().contains("unknown")
                    || Build.MODEL.contains("for x86")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("MuMu")
                    || Build.MODEL.contains("virtual")
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") & Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || (!TextUtils.isEmpty(cpuAbi) && cpuAbi.contains("x86"))) {
                mIsSimulator = "1";
            } else {
                mIsSimulator = "0";
            }
        }

        return mIsSimulator;
    }

    private DeviceInfo() {

    }
    /**
     * Fills the caller's js in place and returns the same object; this method does not read
     * isHttpReport. If a put throws JSONException, the fields added so far remain and js is still
     * returned.
     */
    public JSONObject toJsonFunnel(Context context,JSONObject js) {
        mContext = context;
        try {
            js.put("os_type", "Android");
            js.put("os_version", Tools.getAndroidVerion());
            js.put("package_name", Tools.getPackageName(mContext));
            js.put("client_version", AnalysisSDK.getInstance().getVersion());

            // Filled only after the top-level fields; its entries end up inside the device_id
            // value.
            JSONObject device = new JSONObject();
            js.put("is_harmony_os", isHarmonyOS());
            js.put("is_simulator", isSimulator());
            js.put("language", getLanguage());
            js.put("country", Locale.getDefault().getCountry());
            js.put("is_vpn", getIsVpn());
            js.put("available_disk_size", getAvailableRomSize());
            js.put("total_disk_size", getTotalRomSize());
            js.put("available_mem_size", getAvailableMemSize());
            js.put("total_mem_size", getTotalMemSize());
            js.put("model", getModel());
            js.put("factory", getFactory());
            js.put("resolution", getResolution());
            js.put("device_name", getDeviceName());
            js.put("net_type", getNetType());
            js.put("net_operator", getNetOperator());
            js.put("package_version", getVersion());


            device.put("elvano_id", OpenIdUtils.getInstance().getElvanoId(mContext));
            device.put("shumei_id",OpenIdUtils.getInstance().getShumeiId(mContext));
            device.put("fingerprint_id",Tools.getFingerprintId(mContext));
            device.put("client_id",OpenIdUtils.getInstance().getElvanoId(mContext));
            device.put("android_id", getAndroidId());
            device.put("idfv",getCpsid());
            // imei is always sent as an empty string here; getImei is not called.
            device.put("imei", "");
            device.put("google_id", getGoogleId());
            // Stored as the serialized string of the inner object, not as a nested JSON object.
            js.put("device_id", device.toString());
        }catch (JSONException ex) {
            ex.printStackTrace();
        }
        return js;
    }
    /**
     * A null context returns the serialization of an empty object. Without consent (isHttpReport
     * false) only idfv is included and a log line is written.
     */
    public String toJson(final Context context) {
        com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return result.toJSONString();
        }
        mContext = context;

        if (!AnalysisSDK.getInstance().isHttpReport) {
            result.put("idfv", getCpsid());

            AnalysisLog.e("DeviceInfo", "用户未授权，不采集设备相关信息(toJson)!");
            return result.toJSONString();
        }

        // Each getter caches on first use, so repeated reports reuse the identifiers and sizes
        // read the first time. The exceptions are net type, language and battery, which are
        // re-read on every call.
        result.put("new_device_id",getNewDeviceId());
        result.put("device_id",getDeviceId());
        result.put("device_name",getDeviceName());
        result.put("device_cookie",getDeviceCookie());
        result.put("os",getOs());
        result.put("package_name",getPackageName());
        result.put("version",getVersion());
        result.put("model",getModel());
        result.put("factory",getFactory());
        result.put("resolution",getResolution());
        result.put("total_disk_size",getTotalRomSize());
        result.put("total_mem_size",getTotalMemSize());
        result.put("phone_number",getPhone());
        result.put("jailbreak",getRoot());
        result.put("idfv",getCpsid());
        result.put("net_type",getNetType());
        result.put("net_operator",getNetOperator());
        result.put("language",getLanguage());
        result.put("is_notify",getIsNotify());
        result.put("is_vpn",getIsVpn());
        result.put("battery_remain",getBatteryRemain());
        result.put("available_disk_size",getAvailableRomSize());
        result.put("available_mem_size",getAvailableMemSize());
        // The same available-memory and available-disk values are also written under the keys
        // availabel_mem_size and availabel_disk_size.
        result.put("availabel_mem_size",getAvailableMemSize());
        result.put("availabel_disk_size",getAvailableRomSize());
        return result.toJSONString();
    }
    /**
     * Extends toJson's device fields with behaviour-report fields tagged
     * collect_sdk_behavior_data. Without consent, only idfv, language, version, the timestamp and
     * placeholders are sent.
     */
    public String toJson2(Context context) {
        com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return result.toJSONString();
        }
        mContext = context;

        if (!AnalysisSDK.getInstance().isHttpReport) {
            result.put("idfv", getCpsid());
            // Timestamp in whole seconds: 1234567 ms becomes "1234" through integer division.
            result.put("timestamp",String.valueOf(System.currentTimeMillis() / 1000));
            result.put("country","");
            result.put("city","");
            result.put("language_device",getLanguage());
            result.put("game_version",getVersion());
            result.put("language_sys","");
            result.put("client_ip","");
            result.put("ad_id","");
            result.put("ad_agent","");
            result.put("ad_source","");
            result.put("tag","collect_sdk_behavior_data");

            AnalysisLog.e("DeviceInfo", "用户未授权，不采集设备相关信息(toJson2)!");
            return result.toJSONString();
        }

        result.put("new_device_id",getNewDeviceId());
        result.put("device_id",getDeviceId());
        result.put("device_name",getDeviceName());
        result.put("device_cookie",getDeviceCookie());
        result.put("os",getOs());
        result.put("package_name",getPackageName());
        result.put("version",getVersion());
        result.put("model",getModel());
        result.put("factory",getFactory());
        result.put("resolution",getResolution());
        result.put("total_disk_size",getTotalRomSize());
        result.put("total_mem_size",getTotalMemSize());
        result.put("phone_number",getPhone());
        result.put("jailbreak",getRoot());
        result.put("idfv",getCpsid());
        result.put("net_type",getNetType());
        result.put("net_operator",getNetOperator());
        result.put("language",getLanguage());
        result.put("is_notify",getIsNotify());
        result.put("is_vpn",getIsVpn());
        result.put("battery_remain",getBatteryRemain());
        result.put("available_disk_size",getAvailableRomSize());
        result.put("available_mem_size",getAvailableMemSize());
        result.put("timestamp",String.valueOf(System.currentTimeMillis() / 1000));
        // country, city, language_sys, client_ip and the ad fields are literal empty strings in
        // both branches.
        result.put("country","");
        result.put("city","");
        result.put("language_device",getLanguage());
        result.put("game_version",getVersion());
        result.put("language_sys","");
        result.put("client_ip","");
        result.put("ad_id","");
        result.put("ad_agent","");
        result.put("ad_source","");
        result.put("tag","collect_sdk_behavior_data");
        return result.toJSONString();
    }
    /**
     * Cached only when Tools returns non-null; a null result is looked up again on the next call
     * that has a context.
     */
    public String getCpsid() {
        if(this.cpsid == null  && mContext != null) {
            this.cpsid = Tools.getYZCpsId(mContext);
        }
        return this.cpsid;
    }

    /**
     * Cached once non-empty, so a later change of the default locale is not reflected.
     * toJsonFunnel reads Locale directly instead of calling this.
     */
    public String getCountry() {
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    /**
     * The "0" result counts as non-empty, so notification permission is checked once and a later
     * change by the user is not seen.
     */
    public String getIsNotify() {
        if (TextUtils.isEmpty(isNotification) && mContext != null) {
            this.isNotification = Tools.isNotificationEnabled(mContext) ? "1" : "0";
        }
        return isNotification;
    }

    /**
     * Evaluated once per process; a VPN connected or dropped afterwards does not change the stored
     * flag.
     */
    public String getIsVpn() {
        if (TextUtils.isEmpty(isVpnUsed)) {
            this.isVpnUsed = Tools.isVpnUsed() ? "1" : "0";
        }
        return isVpnUsed;
    }

    /**
     * Not cached: each report reads the current language.
     */
    public String getLanguage() {
        return Tools.getLanguage();
    }

    /**
     * Not cached, so each report reflects the current connection. A null from Tools becomes "",
     * and without a context the result is "".
     */
    public String getNetType() {
        if (mContext != null) {
            String tp = Tools.getNetworkType(mContext);
            return null == tp ? "" : tp;
        }
        return "";
    }

    /**
     * A null from Tools is stored as "", which isEmpty treats as unset, so the lookup is repeated
     * on later calls until it returns text.
     */
    public String getNetOperator() {
        if (TextUtils.isEmpty(net_operator) && mContext != null) {
            String tp = Tools.getNetOperator(mContext);
            this.net_operator = null == tp ? "" : tp;
        }
        return this.net_operator;
    }

    /**
     * A null lookup is turned into "", so the name is fetched at most once per process after a
     * context is available.
     */
    public String getDeviceName() {
        if(this.device_name == null && mContext != null) {
            this.device_name = Tools.getDeviceUser(mContext);
            if(this.device_name == null)
                this.device_name = "";
        }
        return this.device_name;
    }
    /**
     * Same pattern as getDeviceName: null becomes "" and the value is fixed after the first call
     * that has a context.
     */
    private String getDeviceCookie() {
        if(this.device_cookie == null  && mContext != null) {
            this.device_cookie = Tools.getDeviceCookie(mContext);
            if(this.device_cookie == null)
                this.device_cookie = "";
        }
        return this.device_cookie;
    }
    /**
     * Wraps the ID as "0_" + id + "_0": an ID "abc" gives "0_abc_0". Java string concatenation
     * would turn a null ID into "0_null_0".
     */
    private String getDeviceId() {
        if(this.device_id == null  && mContext != null) {
            this.device_id = "0_" + YZIDUtils.getANDROID_ID(mContext) + "_0";
        }
        return this.device_id;
    }
    /**
     * Returns google_id as it stands when the call returns. If Tools delivers the advertising ID
     * through the listener later, the first calls return null and a later call returns the stored
     * ID.
     */
    private String getGoogleId() {
        if(this.google_id == null  && mContext != null) {
            Tools.getGoogleAdId(mContext, new OnGoogleAdIdListener() {
                @Override
                public void onResult(String googleId) {
                    google_id = googleId;
                }
            });
        }
        return google_id;
    }

    /**
     * Always "", so phone_number is sent empty in every report.
     */
    private String getPhone() {
        return "";
    }
    /**
     * Both null and "" count as unset, so the IMEI lookup repeats on every call with a context
     * until it yields text.
     */
    public String getImei() {
        if((this.imei == null || "".equals(this.imei))  && mContext != null) {
            this.imei = Tools.getPhoneImei(mContext);
        }
        return this.imei;
    }
    /**
     * Stored in mnc; an empty result is retried on later calls.
     */
    public String getOperator() {
        if(TextUtils.isEmpty(mnc) && mContext != null) {
            mnc = Tools.getOperator(mContext);
        }
        return mnc;
    }

    /**
     * Read through Tools.getANDROID_ID, while getNewDeviceId and getDeviceId read through
     * YZIDUtils.getANDROID_ID.
     */
    public String getAndroidId() {
        if(android_id == null && mContext != null) {
            android_id = Tools.getANDROID_ID(mContext);
        }
        return android_id;
    }
    /**
     * Cached once non-null; it is the unwrapped form of the value that getDeviceId embeds.
     */
    private String getNewDeviceId() {
        if(new_device_id == null && mContext != null) {
            new_device_id = YZIDUtils.getANDROID_ID(mContext);
        }
        return new_device_id;
    }

    /**
     * Read from Build.BRAND without a context; if Build.BRAND is empty it is read again on each
     * call.
     */
    public String getBrand() {
        if (TextUtils.isEmpty(brand))
            this.brand = Build.BRAND;
        return this.brand;
    }

    /**
     * The model field is filled from Tools.getBrand; a null result becomes "" so the lookup
     * happens once.
     */
    public String getModel() {
        if(this.model == null) {
            this.model = Tools.getBrand();
            if(this.model == null)
                this.model = "";
        }
        return this.model;
    }

    /**
     * Uses the JVM proxy properties, not Android settings. Host "proxy" with port "8080" gives
     * "proxy:8080"; with no host the result is "", and a host without a port gives "proxy:null".
     */
    public String getProxy() {
        String proxy = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        final String result;
        if (!TextUtils.isEmpty(proxy)) {
            result = proxy + ":" + port;
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Version name of the running package, looked up once with a context; a null result is
     * retried.
     */
    public String getVersion() {
        if(this.version == null && mContext != null) {
            this.version = Tools.getVersionName(mContext);
        }
        return this.version;
    }

    public String getPackageName() {
        if(this.packageName == null && mContext != null) {
            this.packageName = Tools.getPackageName(mContext);
        }
        return this.packageName;
    }
    public String getAppName() {
        if(TextUtils.isEmpty(appName) && mContext != null) {
            this.appName = Tools.getAppName(mContext);
        }
        return this.appName;
    }

    /**
     * Same source as getAndroidVerSion but cached separately: this field by null, system_version
     * by emptiness.
     */
    public String getOs() {
        if(this.os == null) {
            this.os = Tools.getAndroidVerion();
        }
        return this.os;
    }

    public String getAndroidVerSion() {
        if (TextUtils.isEmpty(this.system_version)) {
            this.system_version = Tools.getAndroidVerion();
        }
        return this.system_version;
    }

    /**
     * A null from Tools becomes "", fixing the value after the first call.
     */
    public String getFactory() {
        if(this.factory == null) {
            this.factory = Tools.getFactory();
            if(this.factory == null)
                this.factory = "";
        }
        return this.factory;
    }

    /**
     * Unlike most size getters, a null result is not replaced, so it is looked up again on later
     * calls.
     */
    public String getResolution() {
        if(this.resolution == null && mContext != null) {
            this.resolution = Tools.getResolution(mContext);
        }
        return this.resolution;
    }

    /**
     * Total storage does not change at runtime, so null is turned into "" and the lookup runs
     * once.
     */
    public String getTotalRomSize() {
        if(this.total_disk_size == null && mContext != null) {
            this.total_disk_size = Tools.getRomTotalSize(mContext);
            if(this.total_disk_size == null)
                this.total_disk_size = "";
        }
        return this.total_disk_size;
    }

    public String getTotalMemSize() {
        if(this.total_mem_size == null && mContext != null) {
            this.total_mem_size = Tools.getMemTotalSize(mContext);
            if(this.total_mem_size == null)
                this.total_mem_size = "";
        }
        return this.total_mem_size;
    }
    /**
     * Retried while empty, but kept once non-empty, so every later report repeats the first
     * successful reading of free storage.
     */
    public String getAvailableRomSize() {
        if(TextUtils.isEmpty(this.available_disk_size) && mContext != null) {
            String tmp = Tools.getRomAvailableSize(mContext);
            this.available_disk_size = tmp == null ? "" : tmp;
        }
        return this.available_disk_size;
    }
    /**
     * Same rule as getAvailableRomSize: the first non-empty free-memory reading is kept and
     * reused.
     */
    public String getAvailableMemSize() {
        if(TextUtils.isEmpty(this.available_mem_size) && mContext != null) {
            String tmp = Tools.getMemAvailableSize(mContext);
            this.available_mem_size = tmp == null ? "" : tmp;
        }
        return this.available_mem_size;
    }
    /**
     * Root detection runs once and gives "1" or "0".
     */
    public String getRoot() {
        if(this.root == null) {
            this.root = Tools.isRootSystem() ? "1" : "0";
        }
        return this.root;
    }

    /**
     * Returns netDbm as it stands after asking Tools; a reading delivered later through the
     * callback only affects the next call.
     */
    private String getNetDbm() {
        Tools.getNetworkDbm(mContext,new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                netDbm = dbm;
            }
        });
        return netDbm;
    }

    /**
     * Does nothing without a context. Otherwise signalLevel changes only when Tools calls
     * onNetDbm, which toMonitorJson and toJsonNetData read as signal_level.
     */
    public void getSignalLevel() {
        if (mContext != null) {
            Tools.getNetSignal(mContext, new DbmCallback() {
                @Override
                public void onNetDbm(String dbm) {
                     signalLevel = dbm;
                }
            });
        }
    }
    /**
     * Not cached, so each report carries the current battery value.
     */
    private String getBatteryRemain() {
        return Tools.getBattery();
    }

    /**
     * Builds the monitoring payload; signal_level is whatever the last signal callback stored,
     * null if none has arrived. Fields such as mcc, dns, ssid and wifi_mac are sent as empty
     * literals.
     */
    public String toMonitorJson(final Context context) {
        com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
        if (context == null) {
            return result.toJSONString();
        }
        mContext = context;
        if (!AnalysisSDK.getInstance().isHttpReport) {//未授权时仅上送时间戳
            result.put("create_time",String.valueOf(System.currentTimeMillis() / 1000));
            return result.toJSONString();
        }

        result.put("factory",getFactory());
        result.put("app_name",getAppName());
        result.put("app_packet_name",getPackageName());
        result.put("app_ver",getVersion());
        result.put("country",getCountry());
        result.put("machine",getModel());
        result.put("mnc",getOperator());
        result.put("mcc","");
        result.put("device_name",getDeviceName());
        result.put("signal_level",signalLevel);
        result.put("network_type",getNetType());
        result.put("dns","");
        result.put("ssid","");
        result.put("bssid","");
        result.put("brand",getBrand());
        result.put("cell_info","");
        result.put("wifi_mac","");
        result.put("os",getOs());
        result.put("proxy_info",getProxy());
        result.put("prop_network_type","");
        result.put("prop_sim_state","");
        result.put("is_simulator",isSimulator());
        result.put("operator",getOperator());
        result.put("system_version",getAndroidVerSion());
        result.put("create_time",String.valueOf(System.currentTimeMillis() / 1000));
        return result.toJSONString();
    }
    /**
     * Combines toJson's device fields with the probe results, tagged collect_sdk_network_info. The
     * network fields are only filled after getNetWorkConfig has run and its callbacks have fired.
     */
    public String toJsonNetData(final Context context) {
        com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
        if(context == null) {
            return result.toJSONString();
        }
        mContext = context;
        if (!AnalysisSDK.getInstance().isHttpReport) {
            result.put("idfv",getCpsid());
            result.put("timestamp",String.valueOf(System.currentTimeMillis() / 1000));
            result.put("country","");
            result.put("city","");
            result.put("language_device",getLanguage());
            result.put("game_version",getVersion());
            result.put("language_sys","");
            result.put("client_ip","");
            result.put("ad_id","");
            result.put("ad_agent","");
            result.put("ad_source","");
            result.put("tag","collect_sdk_network_info");

            AnalysisLog.e("DeviceInfo", "用户未授权，不采集设备相关信息(toJsonNetData)!");
            return result.toJSONString();
        }
        result.put("new_device_id",getNewDeviceId());
        result.put("device_id",getDeviceId());
        result.put("device_name",getDeviceName());
        result.put("device_cookie",getDeviceCookie());
        result.put("os",getOs());
        result.put("package_name",getPackageName());
        result.put("version",getVersion());
        result.put("model",getModel());
        result.put("factory",getFactory());
        result.put("resolution",getResolution());
        result.put("total_disk_size",getTotalRomSize());
        result.put("total_mem_size",getTotalMemSize());
        result.put("phone_number",getPhone());
        result.put("jailbreak",getRoot());
        result.put("idfv",getCpsid());
        result.put("net_type",getNetType());
        result.put("net_operator",getNetOperator());
        result.put("language",getLanguage());
        result.put("is_notify",getIsNotify());
        result.put("is_vpn",getIsVpn());
        result.put("battery_remain",getBatteryRemain());
        result.put("available_disk_size",getAvailableRomSize());
        result.put("available_mem_size",getAvailableMemSize());

        result.put("tag","collect_sdk_network_info");

        result.put("signal_level",signalLevel);
        result.put("ip_out",ipOut);
        result.put("routings",routings);
        result.put("ip_info",ipInfo);
        // ping_info is left out when getPingInfo returned "" or has not run, while the other probe
        // fields are put even when null.
        if (pingInfo != null && !pingInfo.isEmpty()) {
            result.put("ping_info",pingInfo);

        }
        return result.toJSONString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or "" for empty input or a
     * digest or encoding exception.
     */
    public String md5Decode32(String content) {
        if (content.isEmpty()) {
            return "";
        }
        byte digit[];
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            digit = md.digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hexString = new StringBuilder(digit.length * 2);
        // 字节数组转换为 十六进制 数
        for (byte b : digit) {
            // Masking turns the signed byte into 0..255: byte -1 gives 255, written "ff"; byte 10
            // is below 16, so a "0" is added before "a" to give "0a", keeping two characters per
            // byte.
            int tp = b & 0xff;
            if (tp < 16) hexString.append(0);
            hexString.append(Integer.toHexString(tp));
        }
        return hexString.toString();
    }

    /**
     * Receives a signal value as a string; getNetDbm and getSignalLevel pass implementations to
     * Tools that store the value into netDbm or signalLevel.
     */
    public interface DbmCallback {
        void onNetDbm(String dbm);
    }
}
