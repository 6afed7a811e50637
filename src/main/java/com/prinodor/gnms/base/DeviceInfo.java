/*
 * Collects device, system and network attributes for the SDK. A single lazily created instance
 * exposes them through private getters, and each getter asks Tools for its value. Most getters
 * cache the first result in a field so later calls skip the lookup, and several store an empty
 * string when Tools returns null. The network type, IP details, ping results, language, routes and
 * battery are fetched again on every call. Yes/no attributes are kept as the strings "1" and "0".
 */
package com.prinodor.gnms.base;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.analysis.internal.Tools;
import com.prinodor.gnms.GNMSDK;
import com.prinodor.gnms.fuction.executor.PingExecutor;

import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {
    private String model;
    private String factory;
    private String os;
    private String version;
    /**
     * Starts as "0" so getNetDbm has something to return before any callback has delivered a
     * reading; the constructor sets the same value again.
     */
    private String netDbm = "0";
    private String availableMemSize;
    private String availableRomSize;
    private String cpsid;
    private String ipInfo;
    private String root;
    private String isNotification;
    private String isVpnUsed;
    private String pingInfo;
    private String ipOut;
    private String routings;
    private String packageName;

    private String deviceName;
    private String signalLevel;

    private String totalMemSize;
    private String totalRomSize;

    private String phone;
    private String netOperator;
    private String resolution;
    private String deviceCookie;
    private String newDeviceId;
    private String deviceId;
    private String isHarmonyOS;

    private Context mContext;
    private Executor networkConfigExecutor = new PingExecutor();

    private String getModel() {
        // Null means the value has not been fetched yet; a null from Tools is stored as "" so the
        // lookup runs only once per process.
        if (model == null) {
            model = Tools.getBrand();
            if (model == null) {
                model = "";
            }
        }
        return model;
    }

    private String getFactory() {
        if (factory == null) {
            factory = Tools.getFactory();
            if (factory == null) {
                factory = "";
            }
        }
        return factory;
    }

    /**
     * andriod 版本
     */
    private String getOs() {
        // A null from Tools is cached as null here, so every later call asks Tools again until it
        // returns a value.
        if (os == null) {
            os = Tools.getAndroidVerion();
        }
        return os;
    }

    /**
     * 版本名
     */
    private String getVersion() {
        if (version == null) {
            version = Tools.getVersionName(mContext);
        }
        return version;
    }

    /**
     * 查询当前网络
     */
    private String getNetType() {
        String type = Tools.getNetworkType(mContext);
        return type == null ? "" : type;
    }

    /**
     * 当前网络dbm值
     */
    private String getNetDbm() {
        // The callback writes netDbm whenever Tools delivers it. The method returns the field as
        // it stands at return time, so a reading that arrives after the return only shows up on
        // the next call, and the very first call then yields "0".
        Tools.getNetworkDbm(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                netDbm = dbm;
            }
        });
        return netDbm;
    }

    /**
     * 当前手机可用内存
     */
    private String getAvailableMemSize() {
        // Checked with isEmpty rather than null, so a null from Tools, stored as "", is fetched
        // again on every call.
        if (TextUtils.isEmpty(availableMemSize)) {
            String size = Tools.getMemAvailableSize(mContext);
            availableMemSize = size == null ? "" : size;
        }
        return availableMemSize;
    }

    /**
     * 当前手机可用闪存
     */
    private String getAvailableRomSize() {
        if (TextUtils.isEmpty(availableRomSize)) {
            String size = Tools.getRomAvailableSize(mContext);
            availableRomSize = size == null ? "" : size;
        }
        return availableRomSize;
    }

    /**
     * cpsid
     */
    private String getCpsid() {
        if (cpsid == null) {
            cpsid = Tools.getYZCpsId(mContext);
        }
        return cpsid;
    }

    /***
     * ip地址
     */
    private void getIPAndLocalDNS() {

    }

    /**
     * ip等详细信息
     */
    private String getIpInfo() {
        String info = Tools.getIpDetail();
        return info;
    }


    /**
     * 获取cookie
     */
    private String getDeviceCookie() {
        if (deviceCookie == null) {
            deviceCookie = Tools.getDeviceCookie(mContext);
            if (deviceCookie == null) {
                deviceCookie = "";
            }
        }
        return deviceCookie;
    }

    /**
     * 是否root过
     */
    private String getRoot() {
        if (root == null) {
            // Caches the root check as "1" or "0"; since neither is null, Tools.isRootSystem runs
            // once per process.
            root = Tools.isRootSystem() ? "1" : "0";
        }
        return root;
    }

    /**
     * 是否开启通知
     */
    private String getIsNotify() {
        // The stored value is always "1" or "0" and never empty, so the notification check runs
        // once and later changes to the setting are not seen.
        if (TextUtils.isEmpty(isNotification)) {
            boolean enabled = Tools.isNotificationEnabled(mContext);
            isNotification = enabled ? "1" : "0";
        }
        return isNotification;
    }

    /**
     * 是否开启vpn
     */
    private String getIsVpn() {
        if (TextUtils.isEmpty(isVpnUsed)) {
            boolean enabled = Tools.isVpnUsed();
            isVpnUsed = enabled ? "1" : "0";
        }
        return isVpnUsed;
    }

    /**
     * Builds a JSON array of two objects, each with "host" and "data": the first for the given ip
     * and the second for a fixed public host. For ip "h" the result is [{"host":"h","data":<ping
     * of h>},{"host":<fixed host>,"data":<its ping>}].
     */
    private String getPingInfo(String ip) {
        String result = "";
        JSONArray dataArray = new JSONArray();
        // Both pings run before the branch, each with 10 passed to Tools.getPingInfo, so this
        // method blocks for as long as both take.
        String hostInfo = Tools.getPingInfo(10, ip);
        String googlePublicInfo = Tools.getPingInfo(10, "8.8.8.8");
        if (GNMSDK.getInstance().isForeign()) {
            try {
                JSONObject json0 = new JSONObject();
                json0.put("host", ip);
                json0.put("data", hostInfo);
                dataArray.put(json0);
                JSONObject json1 = new JSONObject();
                json1.put("host", "8.8.8.8");
                json1.put("data", googlePublicInfo);
                dataArray.put(json1);
                result = dataArray.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject json0 = new JSONObject();
                json0.put("host", ip);
                json0.put("data", hostInfo);
                dataArray.put(json0);
                JSONObject json1 = new JSONObject();
                json1.put("host", "8.8.8.8");
                json1.put("data", googlePublicInfo);
                dataArray.put(json1);
                result = dataArray.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 当期系统的语言
     */
    private String getLanguage() {
        String language = Tools.getLanguage();
        return language;
    }

    /**
     * 当前包名
     */
    private String getPackageName() {
        if (packageName == null) {
            packageName = Tools.getPackageName(mContext);
        }
        return packageName;
    }

    /**
     * 获取所有的路由ip
     */
    private String getRoutings() {
        return Tools.getEthernetRouteIpAddress();
    }

    /**
     * 获取设备名称
     */
    private String getDeviceName() {
        if (deviceName == null) {
            deviceName = Tools.getDeviceUser(mContext);
            if (deviceName == null) {
                deviceName = "";
            }
        }
        return deviceName;
    }

    /**
     * 获取网络信号强弱
     */
    private void getSignalLevel() {
        // Returns nothing; signalLevel changes only when Tools invokes the callback, and the
        // callback writes whatever string it receives.
        Tools.getNetSignal(mContext, new DbmCallback() {
            @Override
            public void onNetDbm(String dbm) {
                signalLevel = dbm;
            }

        });
    }

    /**
     * 获取当前手机总共的内存size
     */
    private String getTotalMemSize() {
        if (totalMemSize == null) {
            totalMemSize = Tools.getMemTotalSize(mContext);
            if (totalMemSize == null) {
                totalMemSize = "";
            }
        }
        return totalMemSize;
    }

    /**
     * 获取当前手机总共的闪存size
     */
    private String getTotalRomSize() {
        if (totalRomSize == null) {
            totalRomSize = Tools.getRomTotalSize(mContext);
            if (totalRomSize == null) {
                totalRomSize = "";
            }
        }
        return totalRomSize;
    }

    /**
     * 获取电池剩余电量
     */
    private String getBatteryRemain() {
        String battery = Tools.getBattery();
        return battery;
    }


    /**
     * 获取屏幕分辨率
     */
    private String getResolution() {
        // Not replaced with "" when Tools returns null, so a null result is fetched again on the
        // next call.
        if (resolution == null) {
            resolution = Tools.getResolution(mContext);
        }
        return resolution;
    }

    /**
     * The holder class is initialized by the JVM on the first getInstance call, so the single
     * instance is created lazily and only once, even under concurrent first calls.
     */
    private static class InstanceImpl {
        private static final DeviceInfo mInstance = new DeviceInfo();
    }

    public static final DeviceInfo getInstance() {
        return InstanceImpl.mInstance;
    }

    private DeviceInfo() {
        netDbm = "0";
    }

    /**
     * Extends the library's own callback type so these anonymous callbacks can be handed straight
     * to Tools.getNetworkDbm and Tools.getNetSignal.
     */
    public interface DbmCallback extends com.elvano.analysis.internal.DeviceInfo.DbmCallback {
        void onNetDbm(String dbm);
    }

    /**
     * 是否harmony系统
     */

    public String isHarmonyOS() {
        // Public, unlike the other getters; once "1" or "0" is stored the field is never empty, so
        // Tools.isHarmonyOS runs once per process.
        if (TextUtils.isEmpty(isHarmonyOS)) {
            boolean b = Tools.isHarmonyOS();
            isHarmonyOS = b ? "1" : "0";
        }
        return isHarmonyOS;
    }
}
