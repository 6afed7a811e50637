/*
 * Guesses whether the app runs on an emulator or x86 device from system properties and Build ABI
 * fields. isAndroidEmulator returns true as soon as any one check matches: an x86 ARM-ISA
 * property, the libnb.so native bridge, or x86 in a CPU ABI list.
 */
package com.belbetor.sdk.utils;

import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

public final class AndroidEmulatorChecker {

    public static final String UNKNOWN = "unknown";

    private AndroidEmulatorChecker() {
    }

    /**
     * 通过 SystemProperties 判断是否是模拟器
     */
    public static boolean isAndroidEmulator() {
        return isX86Cpu() || isSupportedNativeBridge() || isSupportX86CpuAbi();
    }

    /**
     * 使用 Native Bridge 兼容的方案，判断是否包含 libnb.so
     *
     * @return true if get libnb.so , else return false
     */
    public static boolean isSupportedNativeBridge() {
        return TextUtils.equals("libnb.so", getString("ro.dalvik.vm.native.bridge"));
    }

    private static boolean isX86Cpu() {
        return TextUtils.equals("x86", getString("ro.dalvik.vm.isa.arm"));
    }

    private static boolean isSupportX86CpuAbi() {
        // Before Lollipop only the primary and secondary ABI values exist; later releases expose
        // full ABI lists, which are searched in turn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return TextUtils.equals("x86", getString("ro.product.cpu.abi"))
                    || Build.CPU_ABI.equalsIgnoreCase("x86")
                    || TextUtils.equals("x86", getString("ro.product.cpu.abi2"))
                    || Build.CPU_ABI2.equalsIgnoreCase("x86");
        } else {
            return binarySearch(getStringList("ro.product.cpu.abilist", ","), "x86")
                    || binarySearch(Build.SUPPORTED_ABIS, "x86")
                    || binarySearch(getStringList("ro.product.cpu.abilist32", ","), "x86")
                    || binarySearch(getStringList("ro.product.cpu.abilist64", ","), "x86");
        }
    }

    /**
     * A missing property reads as unknown, which never equals x86 or libnb.so, so an absent key
     * counts as no match.
     */
    public static String getString(final String key) {
        return android.os.SystemProperties.get(key, UNKNOWN);
    }

    public static String[] getStringList(final String key, String splitter) {
        String value = android.os.SystemProperties.get(key);
        // An empty property becomes an empty array, so the search finds nothing rather than
        // testing a single blank entry.
        if (value.isEmpty()) {
            return new String[]{};
        }
        return value.split(splitter);
    }

    private static boolean binarySearch(final String[] searchArr, final String searchValue) {
        // Arrays.binarySearch needs sorted input, so the given array is sorted in place first; a
        // non-negative index means the value was found.
        java.util.Arrays.sort(searchArr);
        return java.util.Arrays.binarySearch(searchArr, searchValue) >= 0;
    }
}
