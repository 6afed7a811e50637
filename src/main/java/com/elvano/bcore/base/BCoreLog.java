/*
 * Writes Android log messages at five levels, each gated by a static flag, with w and e on and v,
 * d and i off until changed. Every message gets a tag built from a stack frame of the caller: file
 * name and line by default, or class, method and line once client settings have been applied.
 * initClientLog reads a settings string from a content provider and setDebugLog turns levels on
 * from it, can send v and d output through the i level, locks out setOpenLog and can pick the
 * BCoreUrls server type. internalOpen and internalRevert switch the levels directly.
 */
package com.elvano.bcore.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class BCoreLog {

    private static final String TAG = "bcore";
    private static boolean allowV = false;
    private static boolean allowD = false;
    private static boolean allowI = false;
    private static boolean allowW = true;
    private static boolean allowE = true;
    /**
     * Set once client settings are applied; from then on tags show class and method, and
     * setOpenLog is ignored.
     */
    private static boolean isControl = false;
    /**
     * When true, v, d, vp and dp are routed through i or ip, so they print only if allowI is set.
     */
    private static boolean isLogUp = false;

    private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
    private static final String PROVIDER_COL = "bcore_log";

    /**
     * Appends the frame's location to the tag: with isControl it reads like bcore: Foo.bar(L:42),
     * otherwise bcore: Foo.java(L:42); a null frame appends no ele.
     */
    private static void control(StringBuffer sb, StackTraceElement ele) {
        if (ele == null) {
            sb.append("no ele");
            return;
        }
        if (isControl) {
            sb.append(": " + ele.getClassName());
            sb.append("." + ele.getMethodName());
            sb.append("(L:" + ele.getLineNumber() + ")");
        } else {
            sb.append(": " + ele.getFileName());
            sb.append("(L:" + ele.getLineNumber() + ")");
        }
    }

    public static void d(String msg) {
        if (isLogUp) {
            i(msg);
        } else if (allowD) {
            // A null message is logged as the text msg is empty; every level does the same.
            Log.d(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 请使用{@link #d(String)}
     * 
     * @param tag
     * @param msg
     */
    @Deprecated
    public static void d(String tag, String msg) {
        if (isLogUp) {
            i(tag, msg);
        } else if (allowD) {
            Log.d(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 调试和用户相结合的打印输出
     * 
     * @param msg
     */
    public static void dp(String msg) {
        if (isLogUp) {
            // Logs the line twice, once tagged with the frame before the caller and once with the
            // caller, so the output shows where the call came from.
            ip(msg);
        } else if (allowD) {
            Log.d(genTagPre(), msg == null ? "msg is empty" : msg);
            Log.d(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void e(String msg) {
        if (allowE) {
            Log.e(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 请使用{@link #e(String)}
     * 
     * @param tag
     * @param msg
     */
    @Deprecated
    public static void e(String tag, String msg) {
        if (allowE) {
            Log.e(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 调试和用户相结合的打印输出
     * 
     * @param msg
     */
    public static void ep(String msg) {
        if (allowE) {
            Log.e(genTagPre(), msg == null ? "msg is empty" : msg);
            Log.e(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    private static String genTag() {
        // The frame is chosen by a fixed depth of 4, so the number of calls between the caller and
        // genTag must stay as it is for the tag to name the right place.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        StringBuffer resTag = new StringBuffer(TAG);
        control(resTag, ste);
        return resTag.toString();
    }

    private static String genTag(String tag) {
        // Looks one frame further up than genTag() and appends the given tag after the location.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
        StringBuffer resTag = new StringBuffer(TAG);
        control(resTag, ste);
        resTag.append(": " + tag);
        return resTag.toString();
    }

    private static String genTagPre() {
        // Stacks with fewer than six frames have no frame at index 5 and get the fixed tag bcore:
        // no previous.
        if (Thread.currentThread().getStackTrace().length < 6) {
            return TAG + ": no previous";
        }
        StackTraceElement ste = Thread.currentThread().getStackTrace()[5];
        StringBuffer resTag = new StringBuffer(TAG);
        control(resTag, ste);
        return resTag.toString();
    }

    public static void i(String msg) {
        if (allowI) {
            Log.i(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 请使用{@link #i(String)}
     * 
     * @param tag
     * @param msg
     */
    @Deprecated
    public static void i(String tag, String msg) {
        if (allowI) {
            Log.i(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 根据需要从应用中读取到client内对应的log控制信息并处理
     */
    public static void initClientLog(Context context) {
        // Only the first row's bcore_log column is read; a failing query, a null cursor, no rows
        // or an empty value all leave the log settings unchanged.
        ContentResolver resovler = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(PROVIDER_URI);
            cursor = resovler.query(uri, null, null, null, null);
        } catch (Exception e) {
            BCoreLog.w("init client log Exception: " + e.toString());
        }
        String logControlInfo = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int logIndex = cursor.getColumnIndex(PROVIDER_COL);
                    logControlInfo = cursor.getString(logIndex);
                    break;
                }
                // Printed only if allowI was already on, since setDebugLog has not run yet.
                BCoreLog.i("client logcontrol info: " + logControlInfo);
                if (TextUtils.isEmpty(logControlInfo)) {
                    return;
                }
                setDebugLog(logControlInfo);
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 内部打开所有级别的log
     */
    public static void internalOpen() {
        allowV = true;
        allowD = true;
        allowI = true;
        allowW = true;
        allowE = true;
    }

    /**
     * 恢复默认log级别：关闭 v、d、i，保留 w、e
     */
    public static void internalRevert() {
        // isLogUp and isControl keep their values, so redirection to i and the client lock remain
        // after a revert.
        allowV = false;
        allowD = false;
        allowI = false;
        allowW = true;
        allowE = true;
    }

    /**
     * 调试和用户相结合的打印输出
     * 
     * @param msg
     */
    public static void ip(String msg) {
        if (allowI) {
            Log.i(genTagPre(), msg == null ? "msg is empty" : msg);
            Log.i(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 根据需求调试时设置特定的显示
     * 
     * @param settings
     */
    private static void setDebugLog(String settings) {
        // 剖析设置，获得log显示等级
        if (settings.contains("all")) {
            allowV = true;
            allowD = true;
            allowI = true;
            allowW = true;
            allowE = true;
        } else {
            // Matching is by substring, so a letter counts wherever it appears: dh also turns on
            // d, and we turns on w and e. Flags are only set here, never cleared.
            if (settings.contains("v")) {
                allowV = true;
            }
            if (settings.contains("d")) {
                allowD = true;
            }
            if (settings.contains("i")) {
                allowI = true;
            }
            if (settings.contains("w")) {
                allowW = true;
            }
            if (settings.contains("e")) {
                allowE = true;
            }

        }
        // up sends v and d output through the i level; see isLogUp.
        if (settings.contains("up")) {
            isLogUp = true;
        }

        // 由客户端控制后，setOpenLog 不再生效
        isControl = true;

        // 联动控制bcore指定的api服务器
        if (settings.contains("dh")) {
            // dh wins if both dh and jh appear; with neither, mUrlType is left as it was.
            BCoreUrls.getInstance().mUrlType = 1;
        } else if (settings.contains("jh")) {
            BCoreUrls.getInstance().mUrlType = 2;
        }
    }

    /**
     * 打开或关闭 i 级别的log显示（由客户端控制后无效）
     * 
     * @param on
     */
    public static void setOpenLog(boolean on) {
        // Once client settings are applied this returns without effect; otherwise it switches only
        // the i level.
        if (isControl) {
            return;
        }
        BCoreLog.allowI = on;
    }

    public static void v(String msg) {
        if (isLogUp) {
            i(msg);
        } else if (allowV) {
            Log.v(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 请使用{@link #v(String)}
     * 
     * @param tag
     * @param msg
     */
    @Deprecated
    public static void v(String tag, String msg) {
        if (isLogUp) {
            i(tag, msg);
        } else if (allowV) {
            Log.v(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 调试和用户相结合的打印输出
     * 
     * @param msg
     */
    public static void vp(String msg) {
        if (isLogUp) {
            ip(msg);
        } else if (allowV) {
            Log.v(genTagPre(), msg == null ? "msg is empty" : msg);
            Log.v(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void w(String msg) {
        if (allowW) {
            Log.w(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 请使用{@link #w(String)}
     * 
     * @param tag
     * @param msg
     */
    @Deprecated
    public static void w(String tag, String msg) {
        if (allowW) {
            Log.w(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * 调试和用户相结合的打印输出
     * 
     * @param msg
     */
    public static void wp(String msg) {
        if (allowW) {
            Log.w(genTagPre(), msg == null ? "msg is empty" : msg);
            Log.w(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

}
