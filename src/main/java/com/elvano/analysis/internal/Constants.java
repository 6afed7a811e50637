/*
 * Holds process-wide public static strings for cached device values, plus a fixed array of six
 * encoded topic labels.
 */
package com.elvano.analysis.internal;

/**
 * 缓存的设备信息与按 Topic 分类上报的事件标签（base64）
 */
public class Constants {
    /**
     * Six Base64 strings, kept encoded; nothing in this class decodes them.
     */
    public static final String[] TOPIC_ARRAY = {
            "U3VwZXJTREs=",
            "Y29sbGVjdF9zZGtsb2dfaHVhd2Vp",
            "U3VwZXJTREtfTXViYW8=",
            "Q1BTXzE3OA==",
            "Y29sbGVjdF9zZGtfbmV0d29ya19pbmZv",
            "Y29sbGVjdF9zZGtfY2xpZW50X21vbml0b3I="};

    /**
     * Start empty and are public, mutable and unsynchronized; other code assigns them.
     */
    public static String androidVerion = "";
    public static String macAddress = "";
    public static String packageName = "";
    public static String mFingerprintId = "";
    public static String yzADId = "";
    public static String cpuAbi = "";
    public static String uniquePsuedoID = "";
    public static String shumeiId = "";
    public static String elvanoId = "";
}
