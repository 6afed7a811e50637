/*
 * Gathers device details as strings: installed non-system package names, memory figures from
 * ActivityManager, the hardware name, and CPU0 frequencies read from sysfs files. The memory and
 * frequency getters return an empty string when their service or file is unavailable instead of
 * throwing. getAllApp has no such guard and depends on the package manager call succeeding.
 */
package com.hn669.sdk.inner.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息，随请求上报，取不到时为空串
 */
public final class DeviceInfo {

    /**
     * Directory prefix; each of the three frequency getters appends one file name to it.
     */
    private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

    private DeviceInfo() {
    }

    /**
     * 已安装的非系统应用包名，逗号分隔
     */
    public static String getAllApp(Context context) {
        StringBuilder builder = new StringBuilder();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // A package counts only when it has ApplicationInfo and lacks FLAG_SYSTEM; the comma
            // goes before every name but the first, so three matches give a,b,c and none gives an
            // empty string.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (builder.length() > 0) builder.append(',');
                builder.append(info.packageName);
            }
        }
        return builder.toString();
    }

    /**
     * Android 6.0 起应用无法读取真实 MAC 地址
     */
    public static String getMacAddress(Context context) {
        // Ignores the context and returns the same fixed string on every call.
        return "02:00:00:00:00:00";
    }

    public static String getAvailMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? "" : String.valueOf(info.availMem);
    }

    public static String getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? "" : String.valueOf(info.totalMem);
    }

    /**
     * Shared by both memory getters; it returns null only when the activity service is missing,
     * which the callers turn into an empty string. availMem and totalMem are in bytes.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static String getCurCpuFreq() {
        return readLine(CPU_FREQ + "scaling_cur_freq");
    }

    public static String getMaxCpuFreq() {
        return readLine(CPU_FREQ + "cpuinfo_max_freq");
    }

    public static String getMinCpuFreq() {
        return readLine(CPU_FREQ + "cpuinfo_min_freq");
    }

    /**
     * Returns the first line trimmed, or an empty string when the file is empty, missing or
     * unreadable, since any exception is swallowed; cpufreq files hold a number in kHz.
     */
    private static String readLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            // Runs whether or not the open succeeded, so reader may still be null at this point.
            com.belbetor.sdk.utils.IoUtils.closeSilently(reader);
        }
    }
}
