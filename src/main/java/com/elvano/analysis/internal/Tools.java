/*
 * Static helpers that collect device, network and app facts as strings, keep small values in
 * SharedPreferences, and run shell commands (getprop, ping, traceroute, ip, cat) to read system
 * state. Many getters cache their first non-empty result in static fields of Constants or of this
 * class, so later calls skip the system lookup; a result tested with TextUtils.isEmpty is fetched
 * again while it is still empty. getYZADId reads the same preference key that getGoogleAdId
 * writes. Most failures are caught and replaced by fallbacks such as "-1", "0", "" or "NETWORK
 * UNAVAILABLE". getNetSignal and getGoogleAdId may answer later through a callback instead of
 * returning a value.
 */
package com.elvano.analysis.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.yzid.YZIDUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 工具类
 */
public final class Tools {

    /**
     * Three-state cache for isRootSystem: unknown until the first probe, then fixed at enabled or
     * disabled for the rest of the process.
     */
    private static final int kSystemRootStateUnknow = -1;
    private static final int kSystemRootStateDisable = 0;
    private static final int kSystemRootStateEnable = 1;
    /**
     * Shared by every caller; once this leaves the unknown state, the file system is not probed
     * again.
     */
    private static int systemRootState = kSystemRootStateUnknow;

    /**
     * Battery text returned by getBattery until setBattery stores a non-empty value.
     */
    private static String mBattery = "1.00";

    /**
     * Method and field names looked up by reflection on AppOpsManager in isNotificationEnabled.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * 检查是否root
     */
    public static boolean isRootSystem() {
        // A cached result from an earlier call returns at once; only the unknown state falls
        // through to the probe.
        if (systemRootState == kSystemRootStateEnable) {
            return true;
        } else if (systemRootState == kSystemRootStateDisable) {
            return false;
        }
        File f = null;
        // Each directory is checked for a file named exactly "su"; the first one that exists
        // decides the answer.
        final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        try {
            for (String kSuSearchPath : kSuSearchPaths) {
                f = new File(kSuSearchPath + "su");
                if (f != null) {
                    if (f.exists()) {
                        // Caching the positive result means a binary that appears or disappears
                        // later is not noticed.
                        systemRootState = kSystemRootStateEnable;
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A failure while probing is only logged, and the state is then cached as disabled
            // below.
            AnalysisLog.d("isRootSystem", Log.getStackTraceString(e));
        }
        // Reached when no path matched or the probe threw, so "not rooted" is cached as well.
        systemRootState = kSystemRootStateDisable;
        return false;
    }

    /**
     * 是否鸿蒙系统
     *
     * @return true 鸿蒙
     */
    public static boolean isHarmonyOS() {
        try {
            // The vendor class is loaded by name; on devices without it, ClassNotFoundException
            // drops to the catch and the method returns false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader classLoader = buildExClass.getClassLoader();
            // The class must have been loaded by a loader whose parent is null, so a class of the
            // same name bundled with an app is not accepted.
            if (classLoader != null && classLoader.getParent() == null) {
                // getOsBrand is static, so the receiver passed to invoke is ignored; equals is
                // called on the literal, so a null brand gives false.
                return "harmony".equals(getOsBrand.invoke(buildExClass));
            }
        } catch (Exception ignore) {
        }
        return false;
    }


    /**
     * 字符串时间格式化
     *
     * @param millis 毫秒时间戳
     * @param format 时间格式
     * @return 时间字符串
     */
    public static String time2Date(long millis, String format) {
        // A new formatter is built on each call and uses the default locale and time zone; an
        // invalid pattern makes the constructor throw IllegalArgumentException to the caller.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = new Date(millis);
        return formatter.format(date);
    }

    /**
     * 保存字符串
     *
     * @param key   键
     * @param value 值
     */
    public static boolean createSaveString(Context context, String spName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // commit writes synchronously and returns whether the write reached storage, which is what
        // this method returns.
        return sp.edit().putString(key, value).commit();
    }

    /**
     * 保存long
     *
     * @param key   键
     * @param value 值
     */
    public static boolean createSaveLong(Context context, String spName, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
        return sp.edit().putLong(key, value).commit();
    }

    /**
     * 查询字符串,如果没有则为空
     *
     * @param key 键
     */
    public static String getSaveString(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key gives "", so a stored empty string cannot be told apart from no value.
        return sp.getString(key, "");
    }


    /**
     * 查询long,如果没有则为-1
     *
     * @param key 键
     */
    public static long getSaveLong(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // -1 is the missing-key default, so a stored -1 looks the same as an absent entry.
        return sp.getLong(key, -1);
    }

    /**
     * 查询boolean 如果没有 则为false
     *
     * @param key 键
     */
    public static boolean getBoolean(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Missing key reads as false.
        return sp.getBoolean(key, false);
    }

    /**
     * 数据是否达到100KB
     *
     * @param data 数据
     * @return true 为超出
     */
    public static boolean dataOverSize(String data) {
        // Bytes use the platform default charset and are divided by 1024 with integer truncation:
        // 102400 bytes gives 100 and returns true, 102399 bytes gives 99 and returns false.
        return data.getBytes().length / 1024L >= 100L;
    }

    /**
     * 获取设备cookie(不轻易变化的id)
     *
     * @param context 上下文
     * @return 设备cookie
     */
    public static String getDeviceCookie(Context context) {
        // Unlike the spName helpers, this uses the app's default preference file.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String cookie = sp.getString("device_cookie", "");
        // Once stored, the same cookie is returned on every later call until the app's data is
        // cleared.
        if (!TextUtils.isEmpty(cookie)) {
            return cookie;
        }
        // Each of the 8 characters first picks upper or lower case with equal odds, then adds an
        // offset 0 to 25; base 'a' plus 3 gives 'd', so every result is 8 ASCII letters.
        Random random = new Random();
        char cookieBuff[] = new char[8];
        char base;
        for (int i = 0; i < cookieBuff.length; i++) {
            base = (random.nextInt(2) % 2 == 0) ? 'A' : 'a';
            cookieBuff[i] = (char) (base + random.nextInt(26));
        }
        cookie = String.valueOf(cookieBuff);
        // commit is synchronous; its result is ignored, so the new cookie is returned even if
        // saving failed, and a later call would then create a different one.
        sp.edit().putString("device_cookie", cookie).commit();
        return cookie;
    }

    /**
     * 是否已记录安装标识
     */
    public static boolean isFirstInstall(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the flag written by setInstalled; false until setInstalled has succeeded.
        return sp.getBoolean("stats_install", false);
    }

    /**
     * 设置已经安装的标识
     */
    public static boolean setInstalled(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.edit().putBoolean("stats_install", true).commit();
    }

    /**
     * 设备ID，固定返回0_0_0
     *
     * @param context 上下文
     * @return id
     */
    public static String getDeviceId(Context context) {
        return "0_0_0";
    }

    /**
     * AndroidId
     *
     * @param context 上下文
     * @return androidId
     */
    public static String getANDROID_ID(Context context) {

        // Same value as getNewDeviceId; both delegate to YZIDUtils.
        return YZIDUtils.getANDROID_ID(context);
    }


    /**
     * 系统版本信息
     *
     * @return 系统版本信息
     */
    public static String getAndroidVerion() {
        // Built once and kept in Constants: release "13" becomes "Android13" with no space, and an
        // empty release becomes "Android1.0".
        if (TextUtils.isEmpty(Constants.androidVerion)) {
            String androidRelease = Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(androidRelease)) {
                androidRelease = "1.0";
            }
            Constants.androidVerion = "Android" + androidRelease;
        }
        return Constants.androidVerion;
    }

    /**
     * 设备厂商
     *
     * @return 厂商信息
     */
    public static String getFactory() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 设备型号
     *
     * @return 型号信息
     */
    public static String getBrand() {
        return android.os.Build.MODEL;
    }

    /**
     * 网络制式
     *
     * @param context 上下文 NETWORK UNAVAILABLE：网络不可用,WIFI，WAP，2G，3G， 4G
     * @return 网络制式
     */
    public static String getNetworkType(Context context) {
        // A missing connectivity service is reported with the same text as having no connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NETWORK UNAVAILABLE";
        }

        NetworkInfo networkinfo = null;
        try {
            // SecurityException is handled apart from other exceptions only so that a different
            // log line is written; either way networkinfo stays null and the method reports no
            // network.
            networkinfo = cm.getActiveNetworkInfo();
        } catch (SecurityException SecurityException) {
            AnalysisLog.w("Tools", "获取networkinfo失败，可能是权限问题");
        } catch (Exception e) {
            AnalysisLog.d("getNetworkType", Log.getStackTraceString(e));
        }
        if ((networkinfo == null) || !networkinfo.isConnected()) {
            return "NETWORK UNAVAILABLE";
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI; the system's own type name is returned as it
        // is, not a fixed string.
        if (1 == networkinfo.getType()) {
            return networkinfo.getTypeName();
        }
        // Any type other than Wi-Fi or mobile, such as Ethernet, is reported as unavailable.
        if (networkinfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "NETWORK UNAVAILABLE";
        }

        switch (networkinfo.getSubtype()) {
            // Only LTE maps to "4G"; the known 2G and 3G subtypes are listed below.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            default:
                // Any subtype not named in the cases falls back to the subtype name: TD-SCDMA,
                // WCDMA and CDMA2000 (any letter case) count as 3G, and everything else, including
                // an empty or null name, is reported as "WAP".
                String subtypeName = networkinfo.getSubtypeName();
                if (!"TD-SCDMA".equalsIgnoreCase(subtypeName) && !"WCDMA".equalsIgnoreCase(subtypeName) && !"CDMA2000"
                        .equalsIgnoreCase(subtypeName)) {
                    return "WAP";
                } else {
                    return "3G";
                }
        }
    }

    /**
     * 检查能否在SD卡上创建analysisSDK缓存目录
     *
     * @return 仅在目录被新建成功时为true
     */
    public static boolean canCacheDBInSDCard(Context context) {
        // From API 23 the runtime permission must already be granted; this method never requests
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Only mounted external storage is considered; read-only or removed media go straight to
        // false.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            String sdRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                File file = new File(sdRoot + "/analysisSDK");
                // An existing directory also returns false, so true means only that this call
                // created it.
                if (!file.exists()) {
                    return file.mkdirs();
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 通过WifiManager获取MAC地址，获取失败返回-1
     *
     * @param context 上下文
     * @return MAC地址
     */
    public static String getMacAddress(Context context) {
        // A cached address from an earlier successful call is returned without touching
        // WifiManager.
        if (!TextUtils.isEmpty(Constants.macAddress)) {
            AnalysisLog.d("getMacAddress", "macAddress不为空");
            return Constants.macAddress;
        }

        if (context == null || context.getApplicationContext() == null) {
            return "-1";
        }
        // The application context is used for the Wi-Fi service rather than the caller's context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifi == null) {
            return "-1";
        }
        try {
            wifiInfo = wifi.getConnectionInfo();
        } catch (SecurityException securityException) {
            AnalysisLog.w("Tools", "获取getConnectionInfo失败，可能是权限问题");
        } catch (Exception e) {
            AnalysisLog.d("getMacAddress", Log.getStackTraceString(e));
        }
        if (wifiInfo != null) {
            // The value reported by WifiInfo is cached as it is and reused by every later call.
            Constants.macAddress = wifiInfo.getMacAddress();
            return Constants.macAddress;
        }
        // "-1" is the failure value and is not cached, so the next call tries again.
        return "-1";
    }

    /**
     * 获得rom可用容量
     *
     * @return 可用容量
     */
    public static String getRomAvailableSize(Context context) {
        // Measures the internal data partition, not external storage.
        File path = android.os.Environment.getDataDirectory();
        AnalysisLog.v("result", "getRomAvailableSize path=" + path);
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            // If StatFs cannot be built or read, both values stay 0 and "0" is returned.
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (Exception ignored) {
        }
        // Bytes free to the app: 1000 available blocks of 4096 bytes give "4096000".
        return (availableBlocks * blockSize) + "";
    }

    /**
     * 获得Rom总容量
     *
     * @return 总容量
     */
    public static String getRomTotalSize(Context context) {
        File path = android.os.Environment.getDataDirectory();
        AnalysisLog.v("result", "getRomTotalSize path=" + path);
        long blockSize = 0;
        long blockCount = 0;
        try {
            StatFs stat = new StatFs(path.getPath());
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        } catch (Exception ignored) {
        }
        // Whole partition size in bytes: block size times block count, or "0" on failure.
        return (blockSize * blockCount) + "";
    }

    /**
     * 获取手机内存大小
     *
     * @param context 上下文
     * @return 内存大小
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getMemTotalSize(Context context) {
        // MemoryInfo.totalMem exists only from API 16, so older systems get "0".
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return "0";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Total RAM in bytes as a decimal string.
        return mi.totalMem + "";
    }

    /**
     * 获取手机可用内存大小
     *
     * @param context 上下文
     * @return 可用内存大小
     */
    public static String getMemAvailableSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; unlike getMemTotalSize, there is no API level check.
        return mi.availMem + "";
    }

    /**
     * 分辨率
     *
     * @param context 上下文
     * @return 分辨率
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // An Activity reports its window's default display through getMetrics; any other context
        // falls back to the resource metrics.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        // Width comes before height with "*" between them, for example "1080*1920"; the order
        // follows the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 屏幕尺寸
     *
     * @param activity 上下文
     * @return 屏幕尺寸(英寸)
     */
    public static String getScreenSize(Context activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (activity instanceof Activity) {
            Activity a = (Activity) activity;
            a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        // Pixels divided by dots per inch gives inches on each axis; the diagonal follows from
        // Pythagoras.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸 int
        // Adding 0.5 before the int cast rounds to the nearest inch: 1080x1920 at 480 dpi gives
        // 2.25² + 4² = 21.06, square root 4.59, plus 0.5 is 5.09, so "5".
        screenInches = screenInches + 0.5f;
        return "" + (int) screenInches;
    }

    /**
     * 获取手机的DNS服务器地址以竖线分隔
     *
     * @param context 上下文
     * @return DNS服务器地址以竖线分隔
     */
    public static String getDns(Context context) {
        // getprop output is tried first; the ConnectivityManager route is used only when that
        // yields no address.
        String[] dnsArray = getDnsFromCommand();
        if (dnsArray.length == 0) {
            dnsArray = getDnsFromConnectionManager(context);
        }
        StringBuilder sb = new StringBuilder();
        // Addresses are joined with "|" and no trailing separator: ["a", "b"] gives "a|b", and an
        // empty array gives "".
        for (int i = 0; i < dnsArray.length; i++) {
            sb.append(dnsArray[i]);
            if (i < (dnsArray.length - 1)) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * Runs getprop and keeps the value of each property whose name ends in .dns or .dns1 to .dns4,
     * in output order, duplicates included.
     */
    private static String[] getDnsFromCommand() {
        LinkedList<String> list = new LinkedList<>();
        try {
            Process p = Runtime.getRuntime().exec("getprop");
            InputStream is = p.getInputStream();
            LineNumberReader lnr = new LineNumberReader(new InputStreamReader(is));
            String line;
            while ((line = lnr.readLine()) != null) {
                // getprop lines look like "[name]: [value]"; lines without that separator are
                // skipped.
                int split = line.indexOf("]: [");
                if (split == -1) {
                    continue;
                }
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                if (property.endsWith(".dns") || property.endsWith(".dns1") || property.endsWith(
                        ".dns2") || property.endsWith(".dns3") || property.endsWith(
                        ".dns4")) {
                    // Passing the value through InetAddress normalizes the text form of the
                    // address; a failed lookup throws and ends the whole scan.
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null) {
                        continue;
                    }
                    value = ip.getHostAddress();
                    if (value == null || value.length() == 0) {
                        continue;
                    }
                    list.add(value);
                }
            }
        } catch (Exception e) {
            // Any exception stops reading, but addresses already gathered are still returned.
            e.printStackTrace();
        }
        return list.isEmpty() ? new String[0] : list.toArray(new String[list.size()]);
    }

    /**
     * Uses the LinkProperties API from API 21; older systems, a null context or a missing service
     * give an empty array.
     */
    private static String[] getDnsFromConnectionManager(Context context) {
        LinkedList<String> list = new LinkedList<>();
        ConnectivityManager cm = null;
        NetworkInfo networkInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkInfo = cm.getActiveNetworkInfo();
            } else {
                return new String[0];
            }
        } else {
            return new String[0];
        }

        // With no active network, nothing is collected.
        if (networkInfo != null) {
            Network[] networks = cm.getAllNetworks();
            NetworkInfo ni;
            for (Network network : networks) {
                ni = cm.getNetworkInfo(network);
                // DNS servers are taken from every network whose type matches the active one, not
                // only from the active network, so two networks of one type both contribute.
                if ((ni != null) && (ni.getType() == networkInfo.getType())) {
                    LinkProperties lp = cm.getLinkProperties(network);
                    // A network without link properties contributes nothing instead of throwing.
                    List<InetAddress> dns = lp == null ? Collections.<InetAddress>emptyList() : lp.getDnsServers();
                    for (InetAddress address : dns) {
                        list.add(address.getHostAddress());
                    }
                }
            }
        }
        return list.isEmpty() ? new String[0] : list.toArray(new String[list.size()]);
    }

    /**
     * 网络信号强度
     *
     * @param context 上下文
     * @param cb      回调
     */
    public static void getNetSignal(Context context, DeviceInfo.DbmCallback cb) {
        try {
            if (isWifiConnect(context)) {
                cb.onNetDbm(checkWifiState(context));
            } else {
                getNetworkDbm(context, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cb.onNetDbm("");
        }
    }

    /**
     * 蜂窝网络信号强度，收到一次回调后取消监听
     *
     * @param context 上下文
     * @param cb      回调
     */
    public static void getNetworkDbm(Context context, final DeviceInfo.DbmCallback cb) {
        // Without a telephony service no listener is registered and the callback is never invoked.
        final TelephonyManager telmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                // Stays 0 if getDbm cannot be called by reflection, so 0 means the value was
                // unavailable.
                int mDbm = 0;
                int mLevel;
                try {
                    // getDbm is read before getLteLevel, so if only getLteLevel is missing, the
                    // dBm value is already set and only the level falls back to 0.
                    mDbm = (Integer) signalStrength.getClass().getMethod("getDbm").invoke(signalStrength);
                    mLevel = (Integer) signalStrength.getClass().getMethod("getLteLevel").invoke(signalStrength);
                } catch (NoSuchMethodException e) {
                    AnalysisLog.d("获取蜂窝流量强度", "NoSuchMethodException getLevel");
                    mLevel = 0;
                } catch (Exception e) {
                    AnalysisLog.d("获取蜂窝流量强度", "getLevel IllegalAccessException");
                    e.printStackTrace();
                    mLevel = 0;
                }
                // Only the dBm value reaches the callback; the level is used just for logging.
                cb.onNetDbm(String.valueOf(mDbm));

                AnalysisLog.d("获取蜂窝流量强度 = ", String.valueOf(mDbm));
                AnalysisLog.d("获取蜂窝流量强度等级 = ", String.valueOf(mLevel));
                if (null != telmanager) {
                    // Unregistering inside the first callback means each call to getNetworkDbm
                    // reports at most once.
                    telmanager.listen(this, PhoneStateListener.LISTEN_NONE);
                }
            }
        };

        if (null != telmanager) {
            // Registration makes the system deliver a current signal-strength callback, which then
            // unregisters itself.
            telmanager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    /**
     * 获取语言
     *
     * @return 当前使用语言
     */
    public static String getLanguage() {
        // ISO language code of the default locale, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }
    
    /**
     * 手机号，固定返回-1
     *
     * @param context 上下文
     * @return 手机号
     */
    public static String getPhoneNumber(Context context) {
        return "-1";
    }

    /**
     * 手机imei，固定返回空串
     *
     * @param context 上下文
     * @return imei
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneImei(Context context) {
        return "";
    }

    /**
     * 设备用户名
     *
     * @param context 上下文
     * @return 设备用户名
     */
    public static String getDeviceUser(Context context) {
        return android.os.Build.USER;
    }

    /**
     * 设备位置，固定返回0.0,0.0
     *
     * @param context 上下文
     * @return 位置
     */
    public static String getLocation(Context context) {
        double latitude = 0;
        double longitude = 0;
        StringBuilder position = new StringBuilder();
        // StringBuilder appends doubles in their Java text form, so 0 becomes "0.0".
        position.append(latitude).append(",").append(longitude);
        return position.toString();
    }

    /**
     * 设备的运营商，固定返回other
     *
     * @param context 上下文
     * @return 运营商
     */
    public static String getNetOperator(Context context) {
        return "other";
    }


    /**
     * 原始设备ID
     *
     * @param context 上下文
     * @return 原始设备id
     */
    public static String getNewDeviceId(Context context) {
        return YZIDUtils.getANDROID_ID(context);
    }

    /**
     * 移动供应商
     *
     * @param context 上下文
     * @return 移动供应商
     */
    public static String getOperator(Context context) {
        String operatorName = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator returns the numeric operator code of the SIM, or "" when there is
            // none; any exception also leaves "".
            operatorName = tm.getSimOperator();//primary SIM
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operatorName;
    }

    /**
     * 获得当前连接的wifi强度
     *
     * @param context 上下文
     * @return WIFI强度值
     */
    public static String checkWifiState(Context context) {
        // Checks the Wi-Fi state again, so the answer is "0" whenever Wi-Fi is not connected at
        // this moment.
        if (isWifiConnect(context)) {
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            if (mWifiManager == null) {
                return "0";
            }
            WifiInfo info = mWifiManager.getConnectionInfo();
            // RSSI is in dBm and is negative on a working link, so "0" can be told apart from a
            // real reading.
            int rssi = info.getRssi();
            AnalysisLog.d("wifi 强度", String.valueOf(rssi));
            return String.valueOf(rssi);
        } else {
            AnalysisLog.d("无wifi连接", "0");
            return "0";
        }
    }

    /**
     * 判断是否Wi-Fi连接
     *
     * @param context 上下文
     * @return 是否WIFI连接
     */
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Asks about the Wi-Fi network type specifically, not the active network, so a connected
        // Wi-Fi counts even when another network is the default.
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info.isConnected();
    }

    /**
     * 获取本机IP地址
     *
     * @return IP地址，获取不到时为0.0.0.0
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
            // Returns the first address, in enumeration order, that is neither loopback nor
            // link-local; it may be IPv4 or IPv6, depending on the order.
            while (infos.hasMoreElements()) {
                NetworkInterface niFace = infos.nextElement();
                Enumeration<InetAddress> enumIpAddr = niFace.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    // 过滤回环地址和链路本地地址
                    if (!mInetAddress.isLoopbackAddress() && !mInetAddress.isLinkLocalAddress()) {
                        return mInetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Returned when no interface qualifies or enumeration throws SocketException.
        return "0.0.0.0";
    }

    /**
     * 获取ｐｉｎｇ应答的信息
     *
     * @param netAddress 网络地址
     * @param count      发送次数
     * @return ping的信息
     */
    public static String getPingInfo(int count, String netAddress) {
        StringBuilder IpLine = new StringBuilder();
        String line;
        try {
            // -q prints only the summary and -c sets the number of packets; readLine blocks until
            // ping exits or closes its output.
            java.lang.Process p = Runtime.getRuntime().exec(
                    "/system/bin/ping -q -c " + count + " " + netAddress);
            BufferedReader buf = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));

            while ((line = buf.readLine()) != null) {
                // Each output line is joined with CRLF; an exception gives "" even if some lines
                // were read.
                IpLine.append(line + "\r\n");
            }

            return IpLine.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取路由信息
     *
     * @param url 地址
     * @return 路由信息
     */
    public static String getRoutings(String url) {
        StringBuilder IpLine = new StringBuilder();
        String line;
        try {
            // exec(String) splits on whitespace, so url is passed as a separate argument to
            // traceroute.
            Process p = Runtime.getRuntime().exec("/system/bin/traceroute " + url);
            BufferedReader buf = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));
            // Reading blocks until traceroute closes its output; lines are joined with CRLF.
            while ((line = buf.readLine()) != null) {
                IpLine.append(line + "\r\n");
            }
            return IpLine.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取本机ｉｐｖ６地址
     *
     * @return ｉｐｖ６地址
     */
    public static String getIpv6Addr() {
        String ipaddr = "";
        try {
            String cmd = "/system/bin/ip -6 addr show";
            // Runs the ip tool to list IPv6 addresses; only lines containing both "inet6" and
            // "scope" are used.
            Process proc = Runtime.getRuntime().exec(cmd);
            InputStream in = proc.getInputStream();
            InputStreamReader is = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(is);
            String str;
            while ((str = br.readLine()) != null) {
                if (str.contains("inet6") && str.contains("scope")) {
                    // Takes the text between "inet6 " and the space before the last "scope":
                    // "inet6 fe80::1/64 scope link" gives "fe80::1/64", prefix length included,
                    // and every entry ends with "&".
                    ipaddr += str.substring(str.indexOf("inet6") + 6,
                            str.lastIndexOf("scope") - 1) + "&";
                }
            }
        } catch (IOException e) {
            AnalysisLog.d("getIpv6Addr", "get ip error" + e);
        }
        return ipaddr;
    }

    /**
     * 获取ｉｐ详细信息
     *
     * @return ｉｐ详细信息
     */
    public static String getIpDetail() {
        // The JSON carries the two keys "IPv4" and "IPv6"; if building it throws, whatever was
        // already put is still serialized.
        JSONObject jo = new JSONObject();
        try {
            jo.put("IPv4", Tools.getIpAddress());
            jo.put("IPv6", Tools.getIpv6Addr());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 设置电量信息
     *
     * @param battery 电量
     */
    public static void setBattery(String battery) {
        // A null or empty value is ignored, so the last valid battery text (first "1.00") stays in
        // place.
        if (!TextUtils.isEmpty(battery)) {
            mBattery = battery;
        }
    }

    /**
     * 获取电量
     *
     * @return 电量信息
     */
    public static String getBattery() {
        return mBattery;
    }

    /**
     * 返回当前程序的版本名
     *
     * @return 版本名
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            // Reads this app's own package; on any failure, or a null versionName, the result is
            // "" or null as set.
            PackageInfo pI = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pI != null) {
                versionName = pI.versionName;
            }
        } catch (Exception e) {
            AnalysisLog.d("getVersionName", Log.getStackTraceString(e));
        }

        return versionName;
    }

    /**
     * 获取当前应用的包名
     *
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // Cached in Constants after the first non-empty lookup.
        if (!TextUtils.isEmpty(Constants.packageName)) {
            AnalysisLog.d("getPackageName", "packageName不为空");
            return Constants.packageName;
        }

        if (context != null) {
            Constants.packageName = context.getPackageName();
            return Constants.packageName;
        }

        // Reached only when there is no cache and no context.
        return "";
    }

    /**
     * 获取当前应用的名称
     *
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        String appName = "";
        try {
            ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(
                    context.getPackageName(), 0);

            if (mApplicationInfo != null) {
                // The label is a CharSequence; a label that is not a String makes this cast throw,
                // and the catch leaves appName as "".
                appName = (String) mPackageManager.getApplicationLabel(mApplicationInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 渠道号 assets下的yz_cps文件
     *
     * @param context 上下文
     * @return 渠道号
     */
    public static String getYZCpsId(Context context) {
        try {
            // Only the first line of the asset yz_cps is used; a missing asset throws IOException
            // and gives "0".
            InputStreamReader inputStreamReader = new InputStreamReader(
                    context.getAssets().open("yz_cps"));
            BufferedReader br = new BufferedReader(inputStreamReader);
            String yz_cps = br.readLine();
            // An empty or missing first line gives "0".
            if (TextUtils.isEmpty(yz_cps)) {
                return "0";
            }
            br.close();
            inputStreamReader.close();
            return yz_cps;
        } catch (IOException e) {
            return "0";
        }
    }

    /**
     * 获取指纹ID，先取缓存，再取SharedPreferences
     */
    public static String getFingerprintId(Context context) {
        // A cached non-empty id wins; an empty cached value is read again from preferences on the
        // next call.
        if (!TextUtils.isEmpty(Constants.mFingerprintId)) {
            return Constants.mFingerprintId;
        }
        if (context != null) {
            String fingerprintId;
            try {
                // Reads key fingerprint_id in preference file collect_sp_name; a missing key gives
                // "".
                fingerprintId = getSaveString(context, "collect_sp_name", "fingerprint_id");
            } catch (Throwable e) {
                Log.i("analysis", "getFingerprintId error: " + e.getMessage());
                fingerprintId = "";
            }
            Constants.mFingerprintId = fingerprintId;
            return Constants.mFingerprintId;
        }
        return "";
    }

    /**
     * 获取广告ID：EU GDPR地区取缓存的Google广告ID，否则取OAID
     */
    public static String getYZADId(Context context, boolean isEUGDPR) {
        // Same caching pattern as getFingerprintId: only a non-empty id stops later lookups.
        if (!TextUtils.isEmpty(Constants.yzADId)) {
            return Constants.yzADId;
        }
        if (context != null) {
            if (isEUGDPR) {
                // Reads the key that getGoogleAdId writes, so this gives "" until getGoogleAdId
                // has stored an id.
                Constants.yzADId = Tools.getSaveString(context, "analysis_sp_name", "google_ad_id");
            } else {
                //国内地区获取oaid
                Constants.yzADId = OpenIdUtils.getInstance().getOaid(context, isEUGDPR);
            }
            return Constants.yzADId;
        }
        return "";
    }

    /**
     * Base64编码并去掉换行和空格
     *
     * @param str 字符串
     * @return base64编码后的字符串
     */
    public static final String toBase64fromString(String str) {
        // Base64.DEFAULT inserts line breaks and a trailing newline, which are removed here so the
        // result is one line; input bytes use the platform default charset.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replace("\n", "").replace(" ", "");
    }

    /**
     * 显式进行解码
     *
     * @return base64解码后的字符串
     */
    public static final String deBase64fromString(String str) {
        // Android's Base64 decoder throws IllegalArgumentException on bad input; the bytes become
        // text in the platform default charset.
        byte[] b = Base64.decode(str, Base64.DEFAULT);
        return new String(b);
    }

    /**
     * 通过Build读取CPU支持架构
     * 兼容5.0以上和5.0以下
     *
     * @return cpuAbi
     */
    public static String getCpuAbi() {
        if (!TextUtils.isEmpty(Constants.cpuAbi)) {
            AnalysisLog.d("getCpuAbi", "cpuAbi不为空");
            return Constants.cpuAbi;
        }

        String[] abiArray;
        // SUPPORTED_ABIS lists every ABI in order of preference from API 21; older systems give
        // the two legacy fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abiArray = Build.SUPPORTED_ABIS;
        } else {
            abiArray = new String[]{android.os.Build.CPU_ABI, android.os.Build.CPU_ABI2};
        }

        StringBuilder sb = new StringBuilder();
        // Every entry gets a trailing comma: ["arm64-v8a", "armeabi-v7a"] gives
        // "arm64-v8a,armeabi-v7a,", and an empty legacy CPU_ABI2 adds an empty entry with its
        // comma.
        for (String anAbiArray : abiArray) {
            sb.append(anAbiArray).append(',');
        }
        Constants.cpuAbi = sb.toString();
        return Constants.cpuAbi;
    }

    /**
     * 根据Build信息生成的伪唯一ID
     */
    public static String getUniquePsuedoID() {
        if (!TextUtils.isEmpty(Constants.uniquePsuedoID)) {
            AnalysisLog.d("getUniquePsuedoID", "uniquePsuedoID不为空");
            return Constants.uniquePsuedoID;
        }
        // "35" followed by seven digits, each the last digit of a Build field's length: a BOARD of
        // length 7 adds "7", a BRAND of length 10 adds "0".
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10;
        try {
            // SERIAL is read by reflection; a missing field or a null value throws and leads to
            // the fixed fallback below.
            String serial = Build.class.getField("SERIAL").get(null).toString();
            // The two int hash codes widen to longs and become the high and low halves of the
            // UUID, so the same Build values always give the same id.
            Constants.uniquePsuedoID = new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
            return Constants.uniquePsuedoID;
        } catch (Exception e) {
            // With no usable serial, the hash of the literal "serial" stands in for the low half.
            Constants.uniquePsuedoID = new UUID(devIdShort.hashCode(), "serial".hashCode()).toString();
            return Constants.uniquePsuedoID;
        }
    }

    /**
     * 判断是否为模拟器
     */
    public static boolean isSimulator(Context context) {
        Intent dialIntent = new Intent();
        // Asks whether any installed activity can handle a dial intent; no handler counts as
        // emulator evidence below.
        dialIntent.setData(Uri.parse("tel:" + "1234567899"));
        dialIntent.setAction(Intent.ACTION_DIAL);
        boolean canCall = (dialIntent.resolveActivity(context.getPackageManager()) != null);
        // Any single match is enough: fingerprint or model markers, a serial of "android",
        // matching generic brand and device, the product name, or the lack of a dialer.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.toLowerCase().contains("vbox") ||
                Build.FINGERPRINT.toLowerCase().contains("test-keys") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("MuMu") ||
                Build.MODEL.contains("virtual") ||
                Build.SERIAL.equalsIgnoreCase("android") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || !canCall;
    }

    /**
     * 获取Google广告Id
     */
    public static void getGoogleAdId(final Context context, final OnGoogleAdIdListener listener) {
        // A stored id is passed to the listener at once on the caller's thread; otherwise the
        // lookup runs on a new background thread and the listener is called from there.
        String adId = getSaveString(context, "analysis_sp_name", "google_ad_id");
        if (!TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onResult(adId);
            }
            AnalysisLog.d("getGoogleAdId获取返回结果", "sp中googleAdId = " + adId);
        } else {
            // A new single-thread executor is created for each call that finds no stored id.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String googleAdId = AdvertisingIdClient.getGoogleAdId(context.getApplicationContext());
                        if (listener != null) {
                            // The listener gets the id before it is saved, so a getYZADId call
                            // made from inside the listener may not see it yet.
                            listener.onResult(googleAdId);
                        }
                        // Stores the id under the same key that the first branch and getYZADId
                        // read, so later calls skip the background lookup.
                        createSaveString(context, "analysis_sp_name", "google_ad_id", googleAdId);
                        AnalysisLog.d("getGoogleAdId获取返回结果", "手机内的googleAdId = " + googleAdId);
                    } catch (Exception ignored) {
                        if (listener != null) {
                            // On failure the listener gets "" and nothing is stored, so the next
                            // call tries again.
                            listener.onResult("");
                        }
                        AnalysisLog.d("getGoogleId", "getGoogleAdId获取失败");
                    }
                }
            });
        }
    }

    /**
     * 获取IP和本地Dns
     */
    public static void getIPAndLocalDNS(final OnIpAndLocalDnsCallback callback) {
        try {
            String url = "https://www.cloudflare.com/cdn-cgi/trace";
            // The trace response is plain text made of key=value lines; the value of the ip line
            // is taken from it.
            ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
                @Override
                public void onResult(String result) {
                    String ipStr = "";
                    // Both keys must appear after position 0; if either is missing, the callback
                    // gets "".
                    int ipIndex = result.indexOf("ip");
                    int tsIndex = result.indexOf("ts");
                    if (ipIndex > 0 && tsIndex > 0) {
                        ipStr = result.substring(ipIndex + 3, tsIndex);
                    }
                    callback.onResult(ipStr);
                }
            });
        } catch (Throwable e) {
            // Only an exception thrown while starting the request reaches here; failures inside
            // the request depend on ReportHandler.
            callback.onResult("");
            e.printStackTrace();
        }

    }

    /**
     * 以太网路由信息
     *
     * @return 以太网路由信息
     */
    public static String getEthernetRouteIpAddress() {
        StringBuffer sb = new StringBuffer();
        Process process;
        try {
            // Runs "ip route" and joins its output lines with no separator.
            process = Runtime.getRuntime().exec("ip route");
            BufferedReader bf = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            if (!"".equals(sb.toString())) {
                return sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also returned after an IOException, holding whatever was read before the failure,
        // possibly "".
        return sb.toString();
    }

    /**
     * 读取 /sys/class/net/wlan0/address 获取wlan0的MAC地址
     */
    private static String getMacAddress() {
        // Stays null when the command prints nothing or cannot be run; only the first line is
        // kept, trimmed.
        String macAddress = null;
        try {
            Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macAddress = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return macAddress;
    }


    /**
     * Reports a VPN when an interface named exactly tun0 or ppp0 is up and has at least one
     * address; other names, such as tun1, are not checked.
     */
    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Down interfaces and those without addresses are skipped before the names are
                    // compared.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    //VPN在网络中表现为tun0、ppp0等
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }

        } catch (Throwable e) {
            AnalysisLog.d("isVpnUsed", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * 判断 Notification 是否打开
     *
     * @param context 上下文
     * @return true 通知开启 false 未开启
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {

        // AppOpsManager appeared in API 19, so earlier systems report notifications as off.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name through reflection; if
            // either is missing, the catch leads to false.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored; the value is the op
            // code for posting notifications.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; every other mode, and any reflection failure,
            // gives false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            AnalysisLog.d("isNotificationEnabled", Log.getStackTraceString(e));
        }

        return false;
    }

    /**
     * An unknown state counts as connected: a missing service or an exception returns true, and
     * only a known missing or disconnected active network returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return true;
            }

            NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
            if (netInfo != null) {
                AnalysisLog.d("isNetworkConnected+ isConnected ", netInfo.isConnected() + "");
            } else {
                AnalysisLog.d("isNetworkConnected", "networkInfo is null ");
            }

            // A null active network means no connection and gives false.
            return netInfo != null && netInfo.isConnected();

        } catch (Exception e) {
            AnalysisLog.d("isNetworkConnected", Log.getStackTraceString(e));
        }

        return true;
    }
}
