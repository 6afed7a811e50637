/*
 * Static helpers for permission and install checks, reflective instance creation, digit, phone and
 * ID-number validation, storage paths, a top-activity test and launching another app by package
 * name. Most failures come back as false or null rather than being thrown, and createInstance also
 * logs them through WL.
 */
package com.hn669.sdk.inner.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public final class ToolsUtils {

    private static final String TAG = ToolsUtils.class.getSimpleName();
    /**
     * One weight for each of the first 17 digits of an ID number, used in the checksum below.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to get the expected 18th character.
     */
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    private ToolsUtils() {
    }

    public static boolean checkAppSelfPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 反射创建类的实例，失败时返回 null
     */
    public static Object createInstance(String className) {
        // An empty or null name returns null without a class lookup; any reflection failure, such
        // as a missing class or no public no-argument constructor, is logged and also returns
        // null.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            WL.w(TAG, "createInstance ---> " + className + ": " + e);
            return null;
        }
    }

    public static boolean isNumberType(String str) {
        // An optional leading minus, then digits only; matches must cover the whole string, so 12a
        // fails. checkNumber below rejects the sign.
        return !TextUtils.isEmpty(str) && str.matches("-?\\d+");
    }

    public static boolean checkNumber(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static boolean checkCellphone(String phone) {
        // Exactly 11 digits starting with 1, with no spaces or country prefix.
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }

    /**
     * 校验18位居民身份证号（含校验码）
     */
    public static boolean checkIdentityCardNumber(String idCard) {
        // The pattern guarantees 17 digits followed by a digit or X/x, so charAt(i) - '0' stays
        // within 0..9 in the loop.
        if (TextUtils.isEmpty(idCard) || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // Example: a sum of 134 gives 134 % 11 = 2, and index 2 of the code string is X, so the
        // last character must be X or x, because it is upper-cased before the comparison.
        return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 创建文件所在的目录
     */
    public static boolean checkAndMakeStorageDirectory(File file) {
        File parent = file.getParentFile();
        // True when there is no parent, when the parent already is a directory, or when mkdirs
        // succeeds; a parent that exists as a plain file makes mkdirs fail, which gives false.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    @SuppressWarnings("deprecation")
    public static boolean isActivityForeground(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android, getRunningTasks returns only the caller's own tasks, so this can only
        // report on this app's top activity.
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Compares full class names, so callers must pass a fully qualified name.
        return top != null && top.getClassName().equals(className);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package data; only NameNotFoundException is caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstallWeixin(Context context) {
        return isInstallApp(context, "com.tencent.mm");
    }

    public static boolean isInstallUnionPay(Context context) {
        return isInstallApp(context, "com.unionpay");
    }

    /**
     * 打开微信（公众号/小程序由微信内的 appId、原始ID 决定，此处只拉起微信）
     */
    public static void startWeChatPublicNumber(Context context, String appId, String originalId) {
        // The two ids are only logged; the launch intent opens the app's main screen.
        WL.d(TAG, "startWeChatPublicNumber ---> appId: " + appId + ", originalId: " + originalId);
        // Null when the package is not installed or has no launcher activity, in which case
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent != null) {
            // NEW_TASK is required because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
