/*
 * Wraps android.util.Log behind two static switches. d and v print only while allowDebug is set,
 * and e, i and w print only while allowLog is set. Every tag gets the "gnms: " prefix, and a null
 * message is replaced by a placeholder. initAdLog can turn both switches on from a control content
 * provider, but it never turns them off.
 */
package com.prinodor.gnms.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GNMSLog {

    /**
     * Both switches start off, so nothing prints until initAdLog or a caller sets them.
     */
    public static boolean allowLog = false;
    public static boolean allowDebug = false;
    private static String logTag = "gnms";

    public static void d(String tag, String msg) {
        if (allowDebug)
            Log.d(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
    }

    public static void v(String tag, String msg) {
        if (allowDebug)
            Log.v(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
    }

    public static void e(String tag, String msg) {
        if (allowLog)
            Log.e(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
    }

    public static void i(String tag, String msg) {
        if (allowLog)
            Log.i(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
    }
    public static void w(String tag, String msg) {
        if (allowLog)
            Log.w(logTag + ": " + tag, msg == null ? "msg is empty" : msg);
    }

    /**
     * 初始化外部控制日志参数
     * 作用： 是否打印分析sdk日志
     * 获取方式， 从中控app获取参数，如果该app不存在或无数据则不改变日志开关
     */
    public static void initAdLog(Context mContext) {

        ContentResolver contentResolver = mContext.getContentResolver();
        try {
            // A null cursor or one with no rows means no control data, so the switches are left as
            // they are.
            Cursor query = contentResolver.query(Uri.parse("content://com.elvano.bcore.control/info/1"), null, null, null, null);
            if (query == null || query.getCount() <= 0) {
                return;
            }
            String controlData = null;
            // Reads only the first row's "bcore_log" column.
            if (query.moveToNext()) {
                controlData = query.getString(query.getColumnIndex("bcore_log"));
            }
            // Calls Log directly, so this line prints even while both switches are off.
            Log.i("gnms initAdLog", "ad logcontrol info: "+controlData);
            if(TextUtils.isEmpty(controlData)){
                return;
            }
            // Matches "all" as a substring, so a value such as "debug_all" also turns on both
            // error and debug output.
            if (controlData.contains("all")) {
                Log.i("gnms initAdLog","打开调试日志");
                GNMSLog.allowLog = true;
                GNMSLog.allowDebug = true;
            }
        } catch (Exception e) {
            Log.w("gnms 读取外部控制数据", "init client log Exception: " + e.toString());
        }
    }


}
