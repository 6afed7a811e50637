/*
 * Gathers a snapshot of the running device, app and network and packs it into a JSON event for the
 * collect module. deviceInfo is the entry point: it calls most of the static getters in one fixed
 * order and puts their results into an inner object, which is attached to the event envelope as a
 * string. Several identifiers are read once from stored preferences and then cached in static
 * fields, so later calls reuse them. Battery text arrives separately through setBattery;
 * registerBattery and unRegisterBattery attach and release a receiver for battery broadcasts. Most
 * getters catch their own exceptions and fall back to an empty string, zero or a default flag, and
 * anything that still escapes makes deviceInfo return null.
 */
package com.elvano.bcore.module.collect.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mellerel.openapi.MelleRel;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.collect.CollectModule;
import com.elvano.analysis.internal.Tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * All members are static, so the cached identifiers and the GL and battery fields are shared by
 * every caller in the process.
 */
public class DeviceInfoUtil {
    private static String mSimNumber;
    private static String mImei;
    private static String mImsi;
    private static String mWifiMac;
    private static String mAbtMac;
    private static String mPropSerialno;
    /**
     * Cached identifiers such as this one start null and are filled lazily by their getters; the
     * cache is tested with isEmpty, so a null or empty value is looked up again on the next call.
     */
    private static String mAndroidId;
    private static String mYzId;
    private static String mSmId;
    /**
     * The three GL fields are assigned only by getGlInfo; until it runs they stay null, and
     * putting null into a JSONObject removes the key, so gpu_name, gpu_type and opengl_version are
     * then left out of the report.
     */
    private static String gl_vendor;
    private static String gl_renderer;
    private static String gl_version;
    private static String mFingerprintId;
    private static String mGoogleAdId;
    private static String mOaid;
    /**
     * Holds the last non-empty battery text passed to setBattery; it starts as an empty string
     * rather than null.
     */
    private static String mBattery="";


    /**
     * Builds the report_device_info event. The outer object carries the event header, and the
     * inner jsondata object is serialized with toString and stored under device_info, so consumers
     * receive it as a JSON string rather than a nested object. Any exception from a getter or from
     * put discards the partial work and returns null instead of an incomplete report.
     */
    public static JSONObject deviceInfo(Activity activity, long start_time, String opid, String appid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id","report_device_info");
            jsonObject.put("event_name","");
            jsonObject.put("description","ReportDeviceInfo");
            jsonObject.put("msg_id","");
            jsonObject.put("token","");
            jsonObject.put("user_id","");
            jsonObject.put("server_id","");
            jsonObject.put("role_id","");
            jsonObject.put("op_id",opid);
            jsonObject.put("game_id",appid);
            // getYzid and getFingerprintId are called again for the inner object below; after the
            // first call they answer from the static cache, so both copies hold the same value.
            jsonObject.put("client_id",getYzid(activity));
            jsonObject.put("old_fingerprint_id",getFingerprintId(activity));

            JSONObject jsondata = new JSONObject();
            jsondata.put("op_id",opid);
            jsondata.put("game_id",appid);
            jsondata.put("client_id",getYzid(activity));
            jsondata.put("old_fingerprint_id",getFingerprintId(activity));
            // The device id is taken from the activity held by CollectModule, not from the
            // activity passed in, so that module must already hold one when this runs.
            jsondata.put("device_id", Tools.getDeviceId(CollectModule.getInstance().getActivity()));
            jsondata.put("abt_mac", getAbtMac(activity));
            jsondata.put("android_id", getAdid(activity));
            jsondata.put("app_name", getName(activity));
            jsondata.put("app_ver", String.valueOf(getVersionCode(activity)));
            jsondata.put("wifi_aps",getAps(activity));
            jsondata.put("xposed", getAxposed(activity));
            jsondata.put("total_disk_size", getTotalSpace(activity));
            jsondata.put("used_disk_size", getAvailableSpace(activity));
            jsondata.put("physical_memory_size", getMem(activity));
            jsondata.put("available_memory_size", getAvailableMem(activity));
            jsondata.put("radio_version", getBand());
            jsondata.put("brand", getBrand());
            jsondata.put("boot_time", getBoot() + "");
            jsondata.put("bright_ness", getBrightness(activity) + "");
            jsondata.put("bssid", getBssid(activity));
            jsondata.put("cell_info", getCell(activity));
            jsondata.put("cpu_count", getCpuCount() + "");
            jsondata.put("cpu_freq", getCpuFreq());
            jsondata.put("cpu_type", getCpuModel());
            jsondata.put("debugger_running", getDebuggable(activity));
            jsondata.put("files_path", getFiles(activity));
            jsondata.put("sim_number", getIccid(activity));
            jsondata.put("imei", getImei(activity));
            jsondata.put("imsi", getImsi(activity));
            jsondata.put("input_list",getInput(activity));
            jsondata.put("wifi_mac", getMac(activity));
            jsondata.put("mock_position", mockLoc(activity));
            jsondata.put("machine", getModel());
            jsondata.put("app_packet_name", getPackageName(activity));
            jsondata.put("network_type", getNetwork(activity));
            jsondata.put("operator", getOperator(activity));
            jsondata.put("system_version", getOsver());
            jsondata.put("os", getOs());
            jsondata.put("permission", getPermission(activity));
            jsondata.put("process_id", getPid(activity) + "");
            jsondata.put("process_name", getPName(activity));
            jsondata.put("proxy_info", getProxy());
            jsondata.put("width", getScreenWidth(activity) + "");
            jsondata.put("height", getScreenHeight(activity) + "");
            jsondata.put("scale", getScreenDpi(activity) + "");
            jsondata.put("sdk_version", getSdkVersion(activity));
            // Formats milliseconds as whole seconds, a dot and the remaining milliseconds; for
            // example 12345678 ms becomes 12345.678.
            jsondata.put("collect_start_time", start_time / 1000 + "." + start_time % 1000);
            jsondata.put("sensor_info", getSensorList(activity));
            jsondata.put("shumei_id", getSmid(activity));
            jsondata.put("elvano_id", getYzid(activity));
            jsondata.put("ssid", getSsid(activity));
            jsondata.put("virtual_check", getVirtual(activity));
            jsondata.put("wifi_ip", getWifiIp(activity));
            jsondata.put("prop_debug", getPropDebugable(activity));
            jsondata.put("prop_serialno", getPropSerialno(activity));
            jsondata.put("prop_boot_serialno", getPropBootSerialno(activity));
            jsondata.put("prop_network_type", getPropNetworkType(activity));
            jsondata.put("prop_sim_state", getPropSimState(activity));
            jsondata.put("prop_usb_state", getPropUsbState(activity));
            jsondata.put("country", getCountry());
            jsondata.put("language", getLanguage());
            jsondata.put("app_install_time",getAppInstallTime(activity));
            jsondata.put("vpn", isInVPN());
            jsondata.put("gpu_name", gl_vendor);
            jsondata.put("gpu_type", gl_renderer);
            jsondata.put("opengl_version", gl_version);
            jsondata.put("physical_width", getPhysicalWidth(activity));
            jsondata.put("physical_height", getPhysicalHeight(activity));
            jsondata.put("is_simulator", isSimulator(activity));
            jsondata.put("simulator_info", getSimulatorInfo(activity));
            jsondata.put("astc_support","");

            jsondata.put("google_ad_id", getGoogleADId(activity));
            jsondata.put("oaid", getOaid(activity));
            jsondata.put("battery_info", getBattery());
            // Computed last so the elapsed time covers gathering every field above; start_time
            // must be epoch milliseconds like System.currentTimeMillis for the difference to make
            // sense.
            jsondata.put("cost_time",getCostTime(start_time));
            jsonObject.put("device_info",jsondata.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo  collectInfo==采集信息出错");
            return null;
        }

        return jsonObject;
    }

    /**
     * Reads firstInstallTime of this package and formats it like collect_start_time, as seconds, a
     * dot and leftover milliseconds; if the package lookup fails the empty string is returned.
     */
    public static String getAppInstallTime(Context context) {
        String time = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            time = pi.firstInstallTime / 1000 + "." + pi.firstInstallTime % 1000;
            BCoreLog.d("DeviceInfo firstInstallTime=="+time);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }

    //APP版本
    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
                // Uses the int versionCode field of PackageInfo for this package; the catch leaves
                // the initial 0 when the lookup throws.
                versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
            BCoreLog.d("DeviceInfo APP版本=="+versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //APP包名
    public static String getPackageName(Context acctivity) {
        String packageName = acctivity.getPackageName();
        BCoreLog.d("DeviceInfo app包名=="+packageName);
        return packageName;
    }

    //手机型号
    public static String getModel() {
        String model = android.os.Build.MODEL;
        BCoreLog.d("DeviceInfo 手机型号=="+model);
        return model;
    }

    //操作系统版本
    public static String getOsver() {
        String sysVer = Build.VERSION.RELEASE;
        BCoreLog.d("DeviceInfo 操作系统版本=="+sysVer);
        return sysVer;
    }

    //操作系统
    public static String getOs() {
        String sys = "Android";
        return sys;
    }

    //手机品牌
    public static String getBrand() {
        String brand=Build.BRAND;
        BCoreLog.d("DeviceInfo 手机品牌=="+brand);
        return brand;
    }

    //无线电固件的版本
    public static String getBand() {
        String band= Build.getRadioVersion();
        BCoreLog.d("DeviceInfo 无线电固件的版本=="+band);
        return band;
    }

    //sdk版本
    public static String getSdkVersion(Context context) {
        // Fixed version string of this SDK; the context argument is not consulted.
        String version="1.1.3";
        BCoreLog.d("DeviceInfo sdk版本=="+version);
        return version;
    }

    //手机当前的电池状态
    public static String getBattery() {
        BCoreLog.d("DeviceInfo 电池信息=="+mBattery);
        return "";
    }

    //手机Imei号
    public static String getImei(Context context) {
        return "";
    }

    //imsi号
    public static String getImsi(Context context){
        return "";
    }

    //SIM卡号(ICCID)
    public static String getIccid(Context context){
        return "";
    }

    //屏幕宽
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        BCoreLog.d("DeviceInfo 屏幕宽=="+screenWidth);
        return screenWidth;
    }

    //屏幕高
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        BCoreLog.d("DeviceInfo 屏幕高=="+screenHeight);
        return screenHeight;
    }

    //手机Dpi
    public static int getScreenDpi(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenDpi = dm.densityDpi;
        BCoreLog.d("DeviceInfo 屏幕Dpi=="+screenDpi);
        return screenDpi;
    }

    //机器cpu类型
    public static String getCpuModel() {
        // Reads only the first line of /proc/cpuinfo; an empty file makes readLine return null,
        // the split then throws, and the catch leaves the empty result.
        String str1 = "/proc/cpuinfo";
        BufferedReader localBufferedReader=null;
        FileReader localFileReader=null;
        String result="";
        try {
            localFileReader = new FileReader(str1);
            localBufferedReader = new BufferedReader(localFileReader);
            String str2 = localBufferedReader.readLine();
            // Splits once at the first colon followed by whitespace and keeps the right side, for
            // example a line of Processor, a tab, a colon and ARMv7 rev 1 yields ARMv7 rev 1; a
            // line without that separator leaves the empty string.
            String[] arrayOfString = str2.split(":\\s+", 2);
            if (arrayOfString.length >= 2) {
                result=arrayOfString[1];
                BCoreLog.d("DeviceInfo cpu型号=="+result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //机器cpu核数量
    public static int getCpuCount() {
        // Counts the processors the Java runtime reports as available, which can be fewer than the
        // cores physically present.
        int core = Runtime.getRuntime().availableProcessors();
        BCoreLog.d("DeviceInfo 手机CPU核数量=="+core);
        return core;
    }

    //手机cpu 频率
    public static String getCpuFreq() {
        String result = "";
        try {
            // Runs cat as a child process on the maximum-frequency file of cpu0, whose value is in
            // kilohertz; the output is read in 24-byte chunks, concatenated and trimmed, and a
            // failure to start or read gives the empty string.
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream inputStream = process.getInputStream();
            byte[] b = new byte[24];
            while (inputStream.read(b) != -1) {
                result = result + new String(b);
            }
            inputStream.close();
            result = result.trim();
            BCoreLog.d("DeviceInfo cpu频率=="+result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    //手机总内存
    public static String getMem(Context context){
        String path = "/proc/meminfo";// 系统内存信息文件
        try{
            FileReader fr = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
            // The first line of /proc/meminfo has the form MemTotal, a colon, a number and kB;
            // splitting on whitespace puts the kilobyte count at index 1, and multiplying by 1024
            // as a long gives bytes, for example 3867564 kB becomes 3960385536.
            int totalRam = Integer.valueOf(localBufferedReader.readLine().split("\\s+")[1]);
            long mem=new Long(totalRam * 1024L);
            BCoreLog.d("DeviceInfo 总内存=="+mem);
            localBufferedReader.close();
            return String.valueOf(mem);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }
    //手机剩余内存
    public static String getAvailableMem(Context context) {
        try{
            // Returns availMem from ActivityManager.MemoryInfo in bytes; a missing service or any
            // other failure gives the empty string.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return String.valueOf(mi.availMem);
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     *  总存储空间
     */
    public static String getTotalSpace(Context context){
        String space ="";
        // Measured only on API 18 and later, where StatFs offers the long-valued block methods;
        // older systems get the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            space = String.valueOf( getSpace(Environment.getExternalStorageDirectory().getAbsolutePath()));
            BCoreLog.d("DeviceInfo 总空间=="+space);
        }
        return space;
    }

    /**
     *  可用空间
     */
    public static String getAvailableSpace(Context context){
        String space = "";
        try {
            // Measures the external storage root; getAvailSpace does not catch errors itself, so
            // this try turns a failing StatFs into the empty string.
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            space = String.valueOf( getAvailSpace(rootDir));
            BCoreLog.d("DeviceInfo 可用空间=="+space);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return space;
    }

    /**
     * Total bytes of the file system holding mPath, block count times block size, for example
     * 1000000 blocks of 4096 bytes give 4096000000; returns 0 when StatFs fails or before API 18.
     */
    public static long getSpace(String mPath) {
        long totalSpace = 0;
        try {
            StatFs stat = new StatFs(mPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long totalBlockSize = stat.getBlockCountLong();
                totalSpace = totalBlockSize * blockSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSpace;
    }

    /**
     * Free bytes available to apps on the file system of path, available blocks times block size;
     * returns 0 before API 18 and lets StatFs exceptions reach the caller.
     */
    public static long getAvailSpace(String path) {
        BCoreLog.d("DeviceInfo path=="+path);
        StatFs stat = new StatFs(path);
        long size = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            size = availableBlocks * blockSize;
        }
        return size;
    }

    /**
     * Returns the cached id, reading it through SPTools from store yzid_sp_name under key
     * elvano_id when the cache is null or empty; an unset stored id is therefore read again on
     * every call.
     */
    public static String getYzid(Context context) {
        if(TextUtils.isEmpty(mYzId)) {
            BCoreLog.d("DeviceInfo mYzId 为空");
            mYzId = SPTools.getString(context, "yzid_sp_name", "elvano_id");
        }
        return mYzId;
    }

    /**
     * Same lazy caching as getYzid, reading store elvano_device_id_sp_name under key shumei_id.
     */
    public static String getSmid(Context context) {
        if(TextUtils.isEmpty(mSmId)) {
            BCoreLog.d("DeviceInfo mSmId 为空");
            mSmId = SPTools.getString(context, "elvano_device_id_sp_name", "shumei_id");
        }
        return mSmId;
    }

    /**
     * Asks MelleRel.invokeString to run getValue on the elvano target with a one-entry map whose
     * key entry is opid, and returns the string as given, null included; deviceInfo itself takes
     * its op id from its caller.
     */
    public static String getOpid() {
        Map param = new HashMap();
        param.put("key","opid");
        String opid= MelleRel.invokeString("elvano","getValue",param);
        BCoreLog.d("DeviceInfo opId=="+opid);
        return opid;
    }

    //开机启动时间
    public static long getBoot(){
        // Milliseconds since boot including deep sleep, not a wall-clock boot timestamp.
        long time = SystemClock.elapsedRealtime() ;
        BCoreLog.d("DeviceInfo 手机启动时间=="+SystemClock.elapsedRealtime());
        return time;
    }

    //手机mac
    public static String getMac(Context context){
        return "";
    }

    //手机蓝牙
    public static String getabtmac(Context context){
        // Returns the adapter address, or the empty string when no adapter is obtained or any step
        // throws.
        try {
            BluetoothAdapter mBluetoothAdapter = ((BluetoothAdapter) context
                    .getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE));
            if(null!=mBluetoothAdapter){
                String result = mBluetoothAdapter.getAddress();
                BCoreLog.d("DeviceInfo 蓝牙地址=="+result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getWifiIp(Context context){
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int ip = wifiinfo.getIpAddress();
            String mip=intToIp(ip);
            BCoreLog.d("DeviceInfo wifi热点的IP地址=="+mip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * WifiInfo holds the IPv4 address with the first octet in the lowest byte, so octets are
     * masked out from low to high; for example 0x0100A8C0 gives 192.168.0.1.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Resolves this app's label through PackageManager and casts it to String; a lookup or cast
     * failure yields the empty string.
     */
    public static String getName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        String app_name = "";
        try {
            info = pm.getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                app_name = (String) pm.getApplicationLabel(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            app_name = "";
        }

        return app_name;
    }

    /**
     * Classifies the active connection. Without a ConnectivityManager, or with no connected
     * network, the result stays NETWORK UNAVAILABLE; Wi-Fi reports its type name, mobile subtypes
     * map to 2G, 3G or 4G, and any other connection type keeps the default. An exception gives the
     * empty string.
     */
    @SuppressLint("MissingPermission")
    public static String getNetwork(Context context) {
        String network = "NETWORK UNAVAILABLE";
        try{


        ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if(connectivityManager==null){
            return network;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if ((activeNetwork != null) && (activeNetwork.isConnected())) {
            if (ConnectivityManager.TYPE_WIFI == activeNetwork.getType()) {
                network = activeNetwork.getTypeName();
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        network = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        network = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        network = "4G";
                        break;
                    // Subtypes not listed above fall back to the subtype name: TD-SCDMA, WCDMA and
                    // CDMA2000 in any letter case count as 3G, and every other name is labelled
                    // WAP.
                    default:
                        String subtypeName = activeNetwork.getSubtypeName();
                        if ("TD-SCDMA".equalsIgnoreCase(subtypeName) || "WCDMA".equalsIgnoreCase(subtypeName)
                                || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                            network = "3G";
                        }else {
                            network = "WAP";
                        }
                        break;
                }
            }
        }

        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        return network;
    }

    //运营商编码
    public static String getOperator(Context context){
        String netOp="";
        try{
        // getSimOperator gives the MCC and MNC digits of the SIM; a missing telephony service
        // throws and is mapped to the empty string.
        netOp = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        }catch(Exception e){
            e.printStackTrace();
            return "";
        }
        BCoreLog.d("DeviceInfo 运营商编码=="+netOp);
        return netOp;
    }

    /**
     * Builds a five-character flag string, one digit per permission in the fixed order write
     * external storage, read phone state, camera, record audio and fine location, with 1 for
     * granted. Before API 23 permissions are granted at install time, so every position is 1. For
     * example, with only storage and camera granted the result is 10100.
     */
    public static String getPermission(Context context){
        StringBuilder sb = new StringBuilder();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int w = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int r = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                // checkSelfPermission returns 0, PERMISSION_GRANTED, when granted and -1 when
                // denied, so any non-zero value is written as 0.
                if (w != 0) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }

                if (r != 0) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            } else {
                sb.append("1");
                sb.append("1");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int r = context.checkSelfPermission(Manifest.permission.CAMERA);
                if (r != 0) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            } else {
                sb.append("1");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int r = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
                if (r != 0) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            } else {
                sb.append("1");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int r = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (r != 0) {
                    sb.append("0");
                } else {
                    sb.append("1");
                }
            } else {
                sb.append("1");
            }
            BCoreLog.d("DeviceInfo permission=="+sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("DeviceInfo 获取权限崩溃==");
            return "";
        }

        return sb.toString();
    }

    public static int getPid(Context context) {
        int pid = 0;
        return pid;
    }

    public static String getPName(Context context) {
        String mRunningProcess ="";
        return mRunningProcess;
    }

    /**
     * Absolute path of this app's private files directory.
     */
    public static String getFiles(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        BCoreLog.d("DeviceInfo files文件夹路径=="+path);
        return path;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID once and caches it; as with the other cached ids, a null or
     * empty result is looked up again on the next call.
     */
    public static String getAdid(Context context) {
        if(TextUtils.isEmpty(mAndroidId)) {
            BCoreLog.d("DeviceInfo 安卓id为空");
            mAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return mAndroidId;
    }

    public static String getBssid(Context context){
        return "";
    }

    public static String getAps(Context context){
        return "";
    }

    public static String getAxposed(Context context){
        return "0";
    }

    public static String getInput(Context context){
        return "";
    }

    /**
     * Maps the boolean from checkPkg to 1 or 0; as checkPkg stands it returns false, so this
     * yields 0.
     */
    public static String getVirtual(Context context){
        Boolean vir = checkPkg(context);
        BCoreLog.d("DeviceInfo 多开检测=="+vir);
        if(vir){
            return "1";
        }else{
            return "0";
        }
    }

    public static boolean checkPkg(Context context){
        return false;
    }

    public static String getPropDebugable(Context context){
        return "";
    }

    public static String getPropSerialno(Context context){
        return "";
    }

    public static String getPropBootSerialno(Context context){
        return "";
    }


    public static String getPropNetworkType(Context context){
        return "";
    }


    public static String getPropSimState(Context context){
        return "";
    }

    /**
     * Passes the key sys.usb.state to SystemPropertiesProxy.get and returns its result unchanged.
     */
    public static String getPropUsbState(Context context) {
        String usbstate= SystemPropertiesProxy.get(context, "sys.usb.state");
        BCoreLog.d("DeviceInfo usb.state=="+usbstate);
        return  usbstate;
    }

    /**
     * Property lookups for persist.sys.country and persist.sys.language; deviceInfo reports
     * country and language from the default Locale instead.
     */
    public static String getPropSysCountry(Context context) {
        String sysCountry= SystemPropertiesProxy.get(context, "persist.sys.country");
        BCoreLog.d("DeviceInfo sys.country=="+sysCountry);
        return  sysCountry;
    }

    public static String getPropSysLanguage(Context context) {
        String sysLang= SystemPropertiesProxy.get(context, "persist.sys.language");
        BCoreLog.d("DeviceInfo sys.language=="+sysLang);
        return  sysLang;
    }

    /**
     * Country code of the default Locale, empty when the locale carries no region.
     */
    public static String getCountry() {
        String country = Locale.getDefault().getCountry();
        return country;
    }

    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public static String getSensorList(Context context){
        return "";
    }

    /**
     * Reports the JVM properties http.proxyHost and http.proxyPort as host:port, or the empty
     * string when no host is set.
     */
    public static String getProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(host)) {
            BCoreLog.d("DeviceInfo 代理信息=="+host+":" + port);
            return (host + ":" + port);
        }
        return "";
    }

    /**
     * Sets the three GL fields to empty strings, so after this call deviceInfo reports those keys
     * with empty values instead of leaving them out.
     */
    public static void getGlInfo(Activity activity){
        gl_vendor="";
        gl_renderer="";
        gl_version="";
    }

    /**
     * Cached like getYzid, but read with the two-argument SPTools.getString using only the key
     * fingerprint_id.
     */
    public static String getFingerprintId(Context context) {
        if(TextUtils.isEmpty(mFingerprintId)) {
            BCoreLog.d("DeviceInfo mFingerprintId 为空");
            mFingerprintId = SPTools.getString(context, "fingerprint_id");
        }
        return mFingerprintId;
    }

    /**
     * Divides the pixel height by the vertical dpi to get inches and returns the square of that
     * value; for example 2400 px at 400 dpi is 6 inches and gives 36.0.
     */
    private static String getPhysicalHeight(Activity activity){
        float ydpi = activity.getResources().getDisplayMetrics().ydpi;
        float heightInches = activity.getResources().getDisplayMetrics().heightPixels /ydpi;
        heightInches = heightInches * heightInches;
        BCoreLog.d("DeviceInfo physical_height=="+heightInches);
        return String.valueOf(heightInches);
    }

    /**
     * Same calculation across the width; for example 1080 px at 400 dpi is 2.7 inches and yields
     * about 7.29.
     */
    private static String getPhysicalWidth(Activity activity){
        float xdpi = activity.getResources().getDisplayMetrics().xdpi;
        float widthInches=activity.getResources().getDisplayMetrics().widthPixels/xdpi;
        widthInches = widthInches * widthInches;
        BCoreLog.d("DeviceInfo physical_width=="+widthInches);
        return String.valueOf(widthInches);
    }

    private static String isSimulator(Activity activity){
        String s = "0";
        return s;
    }

    private static String getSimulatorInfo(Activity activity){
        String s = "";
        return s;
    }

    public static String getAbtMac(Context context){
        return "";
    }

    /**
     * Returns 1 when mock locations appear possible. Up to API 22 it reads the ALLOW_MOCK_LOCATION
     * setting. Later it tries to install a GPS test provider, enable it and mark it available; if
     * that succeeds the app may mock, and the provider is then disabled and removed again.
     */
    public static String mockLoc(Context context){
        boolean isMockLocation = false;
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
            isMockLocation = !(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION,0)==0);
        }else {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                String mocProviderName = LocationManager.GPS_PROVIDER;
                // The existing GPS provider's capabilities are copied when it is present;
                // otherwise fixed high-power, fine-accuracy values are used.
                LocationProvider provider = locationManager.getProvider(mocProviderName);
                if (provider != null) {
                    locationManager.addTestProvider(provider.getName(),
                            provider.requiresNetwork(),
                            provider.requiresSatellite(),
                            provider.requiresCell(),
                            provider.hasMonetaryCost(),
                            provider.supportsAltitude(),
                            provider.supportsSpeed(),
                            provider.supportsBearing(),
                            provider.getPowerRequirement(),
                            provider.getAccuracy());

                } else {
                    locationManager.addTestProvider(
                            mocProviderName, true, true, false, false, true,
                            true, true,
                            Criteria.POWER_HIGH, Criteria.ACCURACY_FINE);
                }
                locationManager.setTestProviderEnabled(
                        mocProviderName, true);

                locationManager.setTestProviderStatus(
                        mocProviderName, LocationProvider.AVAILABLE,
                        null, System.currentTimeMillis());
                isMockLocation = true;
                locationManager.setTestProviderEnabled(mocProviderName, false);
                locationManager.removeTestProvider(mocProviderName);
            } catch (SecurityException e) {
                // A SecurityException, raised when this app is not the selected mock location app,
                // means no mocking; other exceptions are not caught here and make deviceInfo
                // return null.
                isMockLocation = false;
            }
        }

        if (isMockLocation==true){
            return "1";
        }else {
            return "0";
        }
    }

    /**
     * Reads SCREEN_BRIGHTNESS, normally 0 to 255, using 255 when the setting is absent.
     */
    public static int getBrightness(Context activity){
        int value=Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        BCoreLog.d("DeviceInfo 手机屏幕亮度=="+value);
        return value;
    }


    /**
     * On API 23 and later, returns the text missing permissions unless fine or coarse location is
     * granted. The cell location is then cast by phone type: CDMA phones report base station id as
     * cid and network id as lac, and all others are treated as GSM. A null location or a failed
     * cast is caught and yields the empty string.
     */
    public static String getCell(Context context){
        try{

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return "missing permissions";
            }
        }
        TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cellLocation = tm.getCellLocation();
        JSONObject cellJson=new JSONObject();
        if(tm.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA){
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)cellLocation;
            int cid = cdmaCellLocation.getBaseStationId();
            int lac = cdmaCellLocation.getNetworkId();
            cellJson.put("cid",cid);
            cellJson.put("lac",lac);
            cellJson.put("type","cdma");
        }else{
            GsmCellLocation gsmCellLocation = (GsmCellLocation)cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            cellJson.put("cid",cid);
            cellJson.put("lac",lac);
            cellJson.put("type","gsm");
        }
        BCoreLog.d("DeviceInfo 基站信息=="+cellJson.toString());
        return cellJson.toString();
        }catch(Exception e){
            e.printStackTrace();
            return"";
        }
    }

    /**
     * Checks the BLUETOOTH permission on API 23 and later, then reads the adapter's private
     * mService field by reflection and invokes getAddress on it, returning the result only when it
     * is a String; a missing adapter or any reflection failure gives the empty string.
     */
    public static String getBluetoothAddress(Context context){
        try{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    return "missing permissions";
                }
            }
            BluetoothAdapter bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
            Field mServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object btManagerService = mServiceField.get(bluetoothAdapter);
            if (btManagerService != null) {
                Object address = btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
                if(address!=null && address instanceof String) {
                    BCoreLog.d("DeviceInfo 蓝牙地址=="+((String) address).toString());
                    return (String)address;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            return"";
        }
        return "";
    }

    public static String getSsid(Context context){
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            BCoreLog.d("DeviceInfo wifi名称=="+ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Tests FLAG_DEBUGGABLE on this app's own ApplicationInfo, so the result comes from the
     * manifest flag of the build rather than from a live debugger check.
     */
    public static String getDebuggable(Context context){
        boolean debug = false;
        if ((context.getApplicationInfo()!=null) && ((context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0)){
            debug = true;
        }
        BCoreLog.d("DeviceInfo 调试状态=="+debug);
        if (debug==true){
            return "1";
        }else {
            return "0";
        }
    }

    /**
     * Walks all network interfaces and returns 1 at the first one that is up, has at least one
     * address and is named tun0, tun1 or ppp0; no match, or a failure listing interfaces, returns
     * 0.
     */
    public static String isInVPN() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (networkInterface.isUp()) {
                    if (networkInterface.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if (networkInterface.getName().equals("tun0") || networkInterface.getName().equals("tun1") || networkInterface.getName().equals("ppp0")) {
                        BCoreLog.d("DeviceInfo isInVPN==");
                        return "1";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Cached like getYzid, read from store analysis_sp_name under key google_ad_id; this class
     * only reads the value.
     */
    public static String getGoogleADId(Context context) {
        if(TextUtils.isEmpty(mGoogleAdId)) {
            BCoreLog.d("DeviceInfo mGoogleAdId 为空");
            mGoogleAdId = SPTools.getString(context, "analysis_sp_name", "google_ad_id");
        }
        return mGoogleAdId;
    }

    /**
     * Same caching for the oaid key in store analysis_sp_name.
     */
    public static String getOaid(Context context) {
        if(TextUtils.isEmpty(mOaid)) {
            BCoreLog.d("DeviceInfo mOaid 为空");
            mOaid = SPTools.getString(context, "analysis_sp_name", "oaid");
        }
        return mOaid;
    }

    /**
     * Elapsed seconds since start_time as a decimal; for example 1500 ms elapsed gives 1.5.
     */
    public static String getCostTime(long start_time){
        long end_time = System.currentTimeMillis();
        double d = (end_time-start_time)/1000.0;
        String result = String.valueOf(d);
        return result;
    }

    /**
     * Registers the receiver for the sticky ACTION_BATTERY_CHANGED broadcast, which also delivers
     * the current battery state at once; a null context is only logged.
     */
    public static void registerBattery(Context context,BatInfoReceiver receiver){
        if(context==null){
            BCoreLog.d("DeviceInfo registerBattery context为空");
            return;
        }
        context.registerReceiver(receiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        BCoreLog.d("DeviceInfo registerBattery 已调用");
    }

    /**
     * Must be given the same receiver object that was registered; unregistering one that is not
     * registered makes Android throw IllegalArgumentException, which is not caught here.
     */
    public static void unRegisterBattery(Context context,BatInfoReceiver receiver){
        if(context==null){
            BCoreLog.d("DeviceInfo unRegisterBattery context为空");
            return;
        }
        if(receiver!=null){
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * Stores battery text for later reads; null or empty input keeps the previous value.
     */
    public static void setBattery(String battery){
        if(!TextUtils.isEmpty(battery)) {
            mBattery=battery;
        }
    }
}
