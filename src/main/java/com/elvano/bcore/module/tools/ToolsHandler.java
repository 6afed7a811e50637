/*
 * Gives game code one place to read device and app identifiers, locale and version data, to store
 * small key-value pairs, and to drive UI helpers such as brightness, clipboard, toasts, dialogs
 * and the Play in-app review. Each public method takes a parameter map and gets the current
 * activity from ToolsModule. Quick lookups return their value directly. Asynchronous work (store
 * review, alert button clicks, the client IP lookups and the device check) instead reports a JSON
 * string holding "code" and "msg" through the module listener's onModule("tools", methodName,
 * json). Identifier getters cache their first non-empty preference value in static fields. The
 * "Tools" URL config is read once, when the singleton is built.
 */
package com.elvano.bcore.module.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.BaseUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.tools.utils.ToolsUtils;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.analysis.internal.Tools;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsHandler {

    /**
     * Filled only by the private constructor, so it is set as soon as getInstance has run; it
     * stays null only when getUrlConfig returns null, which the IP and device-check methods report
     * as code -1 "config文件不存在".
     */
    private static JSONObject mToolsSDKObject;

    /**
     * Reads the activity from BCoreModuleManager rather than ToolsModule, so that manager must
     * already hold an activity when getInstance is first called, or the config lookup gets a null
     * context.
     */
    private ToolsHandler() {
        mToolsSDKObject = BaseUrls.getInstance().getUrlConfig(BCoreModuleManager.getInstance().getActivity(), "Tools");
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the single ToolsHandler,
     * only on the first getInstance call, and does it exactly once even if several threads call at
     * the same time.
     */
    private static class InstanceImpl {
        private static final ToolsHandler mInstance = new ToolsHandler();
    }

    public static final ToolsHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Caches shared by every caller for the life of the process. Each getter refills its field
     * only while it is null or empty, so a missing preference is read again on every call, but a
     * non-empty value is never refreshed. mChannelId starts as "", which TextUtils.isEmpty treats
     * the same as null.
     */
    private static String mPackageName = null;
    private static String mElvanoId = null;
    private static String mChannelId = "";
    private static String mShuMeiId = null;
    private static String mFingerprintId = null;
    private static String mGoogleId = null;
    private static String mAfId = null;
    private static String mYzAdId = null;

    public String getFingerprintId() {
        // Returns "" without touching the cache when no activity is attached yet, so an early call
        // does not fail and a later call still reads the preference.
        Context mAct = ToolsModule.getInstance().getActivity();
        if (mAct == null) {
            return "";
        }
        if (TextUtils.isEmpty(mFingerprintId)) {
            // Mode 0 is Context.MODE_PRIVATE; a missing "fingerprint_id" key yields "", so the
            // next call reads the preference again.
            mFingerprintId = mAct.getSharedPreferences("collect_sp_name", 0).getString("fingerprint_id", "");
        }
        return mFingerprintId;
    }

    public String getElvanoId(final Map<String, Object> params) {
        // Unlike getFingerprintId there is no null check on the activity, and params is never read
        // (getDeviceCheckInfo passes null). A missing key gives "0", which is non-empty and so
        // stays cached even if the preference is written later.
        if (TextUtils.isEmpty(mElvanoId)) {
            mElvanoId = ToolsModule.getInstance().getActivity().getSharedPreferences("yzid_sp_name", 0).getString("elvano_id", "0");
        }
        return mElvanoId;
    }

    public String getYzadid(final Map<String, Object> params) {
        // The region is checked only on the call that fills the cache: foreign builds read
        // "google_ad_id", the others read "oaid". Both default to "0", which then sticks in the
        // same way as getElvanoId.
        if (TextUtils.isEmpty(mYzAdId)) {
            final SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity().getSharedPreferences("analysis_sp_name", 0);
            if (BCoreUrls.getInstance().isForeign()) {
                mYzAdId = sharedPreferences.getString("google_ad_id", "0");
            } else {
                mYzAdId = sharedPreferences.getString("oaid", "0");
            }
        }
        return mYzAdId;
    }

    public String getCpsId(final Map<String, Object> params) {
        // Same guard and caching pattern as getFingerprintId, using the "yad_cps_id" key in the
        // "yad_data" preferences.
        Context mAct = ToolsModule.getInstance().getActivity();
        if (mAct == null) {
            return "";
        }
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = mAct.getSharedPreferences("yad_data", 0).getString("yad_cps_id", "");
        }
        return mChannelId;
    }

    public String getShuMeiId(final Map<String, Object> params) {
        if (TextUtils.isEmpty(mShuMeiId)) {
            // Reads the same "elvano_device_id_sp_name" preferences that getAfId and the trace_id
            // lookup in getDeviceInfo use.
            mShuMeiId = ToolsModule.getInstance().getActivity().getSharedPreferences("elvano_device_id_sp_name", 0).getString("shumei_id", "");
        }
        return mShuMeiId;
    }

    public String getAfId(final Map<String, Object> params) {
        if (TextUtils.isEmpty(mAfId)) {
            final SharedPreferences sharedPreferences = ToolsModule.getInstance().getActivity().getSharedPreferences("elvano_device_id_sp_name", 0);
            mAfId = sharedPreferences.getString("appsflyer_id", "");
        }
        return mAfId;
    }

    /**
     * Reads the same "google_ad_id" key as getYzadid on foreign builds, but defaults to "" and
     * keeps its own cache. With no stored id this returns "" while getYzadid returns "0".
     */
    private String getGoogleId() {
        final Context mAct = ToolsModule.getInstance().getActivity();
        if (mAct == null) {
            return "";
        }
        if (TextUtils.isEmpty(mGoogleId)) {
            final SharedPreferences sharedPreferences = mAct.getSharedPreferences("analysis_sp_name", 0);
            mGoogleId = sharedPreferences.getString("google_ad_id", "");
        }
        return mGoogleId;
    }

    /**
     * Builds one flat JSON string of identifiers. Several keys (android_id, android_device_id,
     * imei, android_imei, three_stage_id) all get the same Tools.getDeviceId value. The udid, idfa
     * and idfv keys are always empty. If any step throws, the keys put so far are still returned.
     */
    public String getDeviceInfo(Map<String, Object> map) {
        final Context mAct = ToolsModule.getInstance().getActivity();
        final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
        try {
            jsonObject.put("android_id", Tools.getDeviceId(mAct));
            jsonObject.put("android_device_id", Tools.getDeviceId(mAct));
            jsonObject.put("imei", Tools.getDeviceId(mAct));
            jsonObject.put("android_imei", Tools.getDeviceId(mAct));
            jsonObject.put("google_id", getGoogleId());
            jsonObject.put("elvano_id", getElvanoId(map));
            jsonObject.put("shumei_id", getShuMeiId(map));
            jsonObject.put("three_stage_id", Tools.getDeviceId(mAct));
            jsonObject.put("appsflyer_id", getAfId(map));
            // trace_id is read straight from preferences on every call and is never cached.
            jsonObject.put("trace_id", mAct.getSharedPreferences("elvano_device_id_sp_name", 0).getString("trace_id", ""));
            String deviceName = getDeviceName(map);
            // Every "|" in the device name becomes "#", so "A|B" is sent as "A#B". getDeviceName
            // currently returns "", so the name is empty and this branch is not entered.
            if (deviceName.contains("|")) {
                deviceName = deviceName.replace("|", "#");
            }
            jsonObject.put("device_name", deviceName);
            jsonObject.put("package_name", getPackageName(map));
            // client_id carries the same value as elvano_id.
            jsonObject.put("client_id", getElvanoId(map));
            jsonObject.put("fingerprint_id", getFingerprintId());
            jsonObject.put("udid", "");
            jsonObject.put("idfa", "");
            jsonObject.put("idfv", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void openSystemSetting(Map<String, Object> params) {
        final Activity mAct = ToolsModule.getInstance().getActivity();
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds "package:<packageName>", which opens this app's own details page in
        // system settings.
        intent.setData(Uri.fromParts("package", mAct.getPackageName(), null));
        try {
            // A failure to start the activity is only printed; the caller gets no result.
            mAct.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value stored under params "key" (taken via toString) from the JSON file
     * cache/bcore/data.cache. It returns null when the key parameter is missing, when the file
     * does not exist, or when any exception occurs while reading or parsing.
     */
    public String getData(final Map<String, Object> params) {
        BCoreLog.d("getData");
        if (params != null && params.get("key") != null) {
            File cacheFile = new File(new File(ToolsModule.getInstance().getActivity().getCacheDir(), "bcore"), "data.cache");
            if (!cacheFile.exists()) {
                BCoreLog.w("getData failed: cache file not found");
                return null;
            }
            String key = params.get("key").toString();
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                try {
                    StringBuilder content = new StringBuilder();
                    int len;
                    byte[] buf = new byte[1024];
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Reads the whole file in 1 KB chunks, so the cache is expected to stay small
                    // enough to fit in memory.
                    while ((len = fis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    // Decodes with the platform default charset, which matches saveData, since
                    // that method writes with String.getBytes().
                    content.append(bos.toString());
                    com.elvano.android.framework.json.JSONObject json;
                    // An empty file is treated as an empty JSON object, so the lookup runs on no
                    // entries instead of failing in the parser.
                    if (TextUtils.isEmpty(content.toString())) {
                        json = new com.elvano.android.framework.json.JSONObject();
                    } else {
                        json = JsonUtils.parseObject(content.toString());
                    }
                    String value = json.getString(key);

                    BCoreLog.d("getData success: " + key + " = " + value);
                    return value;
                } finally {
                    // The finally block closes the stream on every path, including a return from
                    // inside the try or a parse exception.
                    fis.close();
                }
            } catch (Exception e) {
                BCoreLog.e("getData exception: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            BCoreLog.w("getData failed: KEY is null");
        }
        return null;
    }

    /**
     * Does a read-modify-write of the whole cache file. It creates cache/bcore and data.cache when
     * needed, loads the existing JSON, puts key to value (both via toString, so a duplicate key
     * overwrites), then rewrites the file. It returns false when a parameter is missing, mkdirs or
     * createNewFile fails, or an IOException occurs. Only IOException is caught here, whereas
     * getData catches any Exception.
     */
    public boolean saveData(final Map<String, Object> params) {
        BCoreLog.d("saveData");
        if (params != null && params.get("key") != null && params.get("value") != null) {
            File cacheDir = new File(ToolsModule.getInstance().getActivity().getCacheDir(), "bcore");
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    BCoreLog.w("saveData failed: mkdirs failed");
                    return false;
                }
            }
            File cacheFile = new File(cacheDir, "data.cache");
            BCoreLog.d("saveData: target file = " + cacheFile.getAbsolutePath());
            try {
                // The file must exist before the FileInputStream below is opened, because opening
                // a missing file throws FileNotFoundException.
                if (!cacheFile.exists()) {
                    if (!cacheFile.createNewFile()) {
                        BCoreLog.w("saveData failed: create file failed");
                        return false;
                    }
                }

                StringBuilder content = new StringBuilder();
                FileInputStream fis = new FileInputStream(cacheFile);
                try {
                    int len;
                    byte[] buf = new byte[1024];
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    while ((len = fis.read(buf)) != -1) {
                        bos.write(buf, 0, len);
                    }
                    content.append(bos.toString());
                } finally {
                    // The input stream is closed before the output stream opens on the same file.
                    fis.close();
                }
                com.elvano.android.framework.json.JSONObject json;
                if (TextUtils.isEmpty(content.toString())) {
                    json = new com.elvano.android.framework.json.JSONObject();
                } else {
                    json = JsonUtils.parseObject(content.toString());
                }
                json.put(params.get("key").toString(), params.get("value").toString());
                // A FileOutputStream opened without append truncates the file, so the full JSON
                // written next replaces the old content, which already holds every earlier key.
                FileOutputStream fos = new FileOutputStream(cacheFile);
                try {
                    fos.write(json.toJSONString().getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
                return true;
            } catch (IOException e) {
                BCoreLog.e("saveData exception: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            BCoreLog.w("saveData failed: KEY and KEY_VALUE is empty");
        }
        return false;
    }

    /**
     * Looks up params "key" in the manifest meta-data of this app. The metaData bundle is filled
     * only when PackageManager.GET_META_DATA is passed, and it is null when the app declares none.
     */
    public String getMetaData(final Map<String, Object> params) {
        BCoreLog.d("getMetaData");
        if (params != null && params.get("key") != null) {
            try {
                ApplicationInfo applicationInfo = ToolsModule.getInstance().getActivity().getPackageManager().getApplicationInfo(ToolsModule.getInstance().getActivity().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // StringUtil.toString turns the bundle value (string, number or boolean) into
                    // text for the caller.
                    return StringUtil.toString(applicationInfo.metaData.get(params.get("key").toString()));
                }
            } catch (PackageManager.NameNotFoundException e) {
                BCoreLog.w("meta-data no this key");
            }
        } else {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY is empty, failed, please setting this value");
        }
        return null;
    }

    /**
     * Sets the brightness for the window and for the system. It expects params "value" as a number
     * from 0 to 1 and returns true only when every step, including the system settings write,
     * succeeds.
     */
    public boolean setScreenLight(Map<String, Object> params) {
        BCoreLog.d("setScreenLight");
        if (params == null || params.get("value") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY_VALUE is empty, failed, please setting this value");
            return false;
        }
        ContentResolver mContr = ToolsModule.getInstance().getActivity().getContentResolver();
        try {
            // Mode 1 is automatic brightness. It is switched to manual (0) first, because a manual
            // SCREEN_BRIGHTNESS value has no visible effect while automatic mode is on. Without
            // the system write-settings permission, the SecurityException is caught and the method
            // carries on.
            if (Settings.System.getInt(mContr, Settings.System.SCREEN_BRIGHTNESS_MODE) == 1) {
                Settings.System.putInt(mContr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
            }
        } catch (Settings.SettingNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
        // 亮度值限制在 0 ~ 1 之间
        try {
            // A non-numeric value throws NumberFormatException, which is caught below, and the
            // method returns false. After clamping, "2" becomes 1 and "-3" becomes 0.
            float light = Float.parseFloat(params.get("value").toString());
            if (light > 1) {
                light = 1;
            }
            if (light < 0) {
                light = 0;
            }

            // This is the window's own attributes object. It is changed here, then passed back on
            // the UI thread, because window attributes must be applied on the thread that owns the
            // view hierarchy.
            WindowManager.LayoutParams lp = ToolsModule.getInstance().getActivity().getWindow().getAttributes();
            lp.screenBrightness = light;
            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolsModule.getInstance().getActivity().getWindow().setAttributes(lp);
                }
            });
            final Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // Scales to the 0..255 range of the system setting: 0.5 gives (int) 127.5 = 127, and 1
            // gives 255. If this write throws, the window change has already been posted, yet the
            // method returns false.
            Settings.System.putInt(mContr, Settings.System.SCREEN_BRIGHTNESS, (int) (light * 255));
            // Notifies content observers of the brightness setting URI so that listeners see the
            // new value.
            mContr.notifyChange(uri, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 版 本 名 称 获 取
     */
    public String getVersionName(final Map<String, Object> map) {
        BCoreLog.d("getVersionName");
        try {
            // Returns null when the package lookup fails.
            return ToolsModule.getInstance().getActivity().getPackageManager().getPackageInfo(ToolsModule.getInstance().getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 版 本 号 获 取
     */
    public int getVersionCode(final Map<String, Object> map) {
        BCoreLog.d("getVersionCode");
        try {
            // Uses the int versionCode field, which is deprecated from API 28 in favour of
            // getLongVersionCode; 0 means the lookup failed.
            return ToolsModule.getInstance().getActivity().getPackageManager().getPackageInfo(ToolsModule.getInstance().getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 应 用 包 名 获 取
     */
    public String getPackageName(final Map<String, Object> map) {
        BCoreLog.d("getPackageName");
        // Cached in a static field after the first call, since the package name of a running app
        // does not change.
        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = ToolsModule.getInstance().getActivity().getPackageName();
        }
        return mPackageName;
    }


    /**
     * 应 用 名 称 获 取
     */
    public String getAppName(final Map<String, Object> map) {
        BCoreLog.d("getAppName");
        try {
            final Activity mAct = ToolsModule.getInstance().getActivity();
            // The label comes from the application's manifest entry. The result is null only when
            // the package lookup throws NameNotFoundException.
            return mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), 0).applicationInfo.loadLabel(mAct.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设 备 型 号 获 取
     */
    public String getDeviceName(final Map<String, Object> map) {
        // Always returns an empty string, so getDeviceInfo reports an empty device_name.
        return "";
    }

    /**
     * 国 家 信 息 获 取
     */
    public String getCountry(final Map<String, Object> map) {
        Locale locale = Locale.getDefault();
        // This is the region of the default locale, such as "US" or "CN", and it is empty when the
        // locale has no region.
        String country = locale.getCountry();
        BCoreLog.d("getCountry：" + country);
        return country;
    }

    /**
     * 语 言 信 息 获 取
     */
    public String getLanguage(final Map<String, Object> map) {
        // From API 21 on, Chinese locales are detected by "中文" in the display name, which appears
        // only when the display locale itself is Chinese. Their BCP 47 tag is passed through
        // ToolsUtils.toLanguageTag. Any other locale gives language-COUNTRY: en_US gives "en-US",
        // and a locale with no region gives "en-".
        if (Build.VERSION.SDK_INT >= 21) {
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                return ToolsUtils.toLanguageTag(Locale.getDefault().toLanguageTag());
            }
            BCoreLog.d("无中文返回 = " + Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase());
            return Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toUpperCase();
        } else {
            // Before API 21 there is no toLanguageTag, so a script subtag is built from the
            // display name instead: zh_CN shown as "中文 (中国)" gives "zh-Hans-CN", and zh_TW shown
            // as "中文 (台湾)" gives "zh-Hant-TW".
            String lan = "";
            String other = "";
            // 获取Locale中的语言名称
            lan = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("中文")) {
                // 如果为中文，判断是简体中文还是繁体中文
                if (Locale.getDefault().getDisplayName().contains("中国")) {
                    other = "-Hans";
                } else {
                    other = "-Hant";
                }
            }
            // These checks run after the "中国" test and override its choice whenever the display
            // name names the script explicitly.
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("简体中文")) {
                other = "-Hans";
            }
            if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("繁體中文")) {
                other = "-Hant";
            }
            if (!TextUtils.isEmpty(other)) {
                lan = lan + other + "-" + Locale.getDefault().getCountry().toUpperCase();
            } else {
                lan = lan + "-" + Locale.getDefault().getCountry().toUpperCase();
            }
            BCoreLog.d("5.0以下返回 = " + lan);

            return lan;
        }

    }

    public String getSingleLanguage(final Map<String, Object> map) {
        String lan = "";
        // 获取Locale中的语言名称
        lan = Locale.getDefault().getLanguage();
        BCoreLog.d("getSingleLanguage ：" + lan);
        return lan;
    }

    public boolean copyToClipboard(final Map<String, Object> params) {
        BCoreLog.d("copyToClipboard");
        // The value is read again with toString inside the Runnable, so the check here only makes
        // sure a value exists when the copy is posted.
        if (params == null || params.get("value") == null) {
            BCoreLog.w("copyToClipboard BCoreConst.tools.KEY_VALUE is empty, please setting this value");
            return false;
        }
        ToolsModule.getInstance().getActivity().runOnUiThread(
                new Runnable() {
                    public void run() {
                        ClipboardManager cm = (ClipboardManager) ToolsModule.getInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // A null label is allowed by ClipData.newPlainText; only the text is set.
                        cm.setPrimaryClip(ClipData.newPlainText(null, params.get("value").toString()));
                    }
                }
        );
        // Returns true once the copy has been posted to the UI thread, before the clip has
        // actually been set.
        return true;
    }

    public String getIMSIValue(final Map<String, Object> params) {
        BCoreLog.d("getIMSIValue");
        // Delegates to DeviceInfoUtil; no result is cached here.
        return DeviceInfoUtil.getImsi(ToolsModule.getInstance().getActivity());
    }

    public String getDeviceId(final Map<String, Object> params) {
        BCoreLog.d("getDeviceId");
        // Returns the same value that getDeviceInfo places under its device-id keys.
        return Tools.getDeviceId(ToolsModule.getInstance().getActivity());
    }

    public String getNewDeviceId(final Map<String, Object> params) {
        BCoreLog.d("getNewDeviceId");
        return Tools.getNewDeviceId(ToolsModule.getInstance().getActivity());
    }

    /**
     * 跳转到谷歌商店 对应的 app评分
     */
    public void getAPPStoreReview(final Map<String, Object> params) {
        // Opens the app's Play Store listing with ACTION_VIEW from the UI thread. The system
        // chooses the handler for the URL, either the store app or a browser.
        try {
            final Activity activity = ToolsModule.getInstance().getActivity();
            activity.runOnUiThread(
                    new Runnable() {
                        public void run() {
                            // The listing is addressed by this app's own package name, so the page
                            // always belongs to the running app.
                            String url = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
                            BCoreLog.d("谷歌评分跳转的 url :" + url);
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("谷歌评分跳转的 : " + e.getMessage());
        }
    }

    /**
     * app内应用谷歌评分
     */
    public void getStoreReview(final Map<String, Object> params) {
        // Holds the failure code for the paths that fail before the review request is sent. Every
        // path through this method ends in exactly one onModule("tools", "getStoreReview", ...)
        // call.
        final com.elvano.android.framework.json.JSONObject reviewObject = new com.elvano.android.framework.json.JSONObject();
        reviewObject.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
        try {
            final Activity mAct = ToolsModule.getInstance().getActivity();
            // Checks by reflection that the Play review library and its create(Context) factory
            // are on the classpath. When they are missing, the "未检测到所需资源" failure is reported
            // instead of calling the library.
            if (hasCreateMethod()) {
                final ReviewManager manager = ReviewManagerFactory.create(mAct);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                        // Pre-set to the failure code; only the error branch below sends this
                        // object.
                        jsonObject.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            // A review flow can only be launched with the ReviewInfo returned by
                            // requestReviewFlow, so these two calls must run in this order.
                            Task<Void> flow = manager.launchReviewFlow(mAct, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    BCoreLog.d("app内应用谷歌评价弹窗关闭");
                                    final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                                    // Code 1 is sent whenever the flow finishes, because the Play
                                    // in-app review API does not report whether the user saw the
                                    // dialog or left a rating.
                                    jsonObject.put("code", 1);
                                    jsonObject.put("msg", "app内应用谷歌评价弹窗关闭");
                                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", jsonObject.toJSONString());
                                }
                            });
                        } else {
                            // There was some problem, log or handle the error code.
                            BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");

                            jsonObject.put("msg", "aapp内应用谷歌评分失败,谷歌商店连接失败");
                            // Reports the failure when requestReviewFlow did not succeed; the
                            // error details from the task are not forwarded.
                            ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", jsonObject.toJSONString());
                        }
                    }
                });
            } else {

                reviewObject.put("msg", "app内应用谷歌评分失败,未检测到所需资源");
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", reviewObject.toJSONString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + e.getMessage());
            reviewObject.put("msg", "app内应用谷歌评分异常");
            // Any exception thrown while starting the flow is reported with the same failure code
            // as a missing library, together with its own "异常" message.
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getStoreReview", reviewObject.toJSONString());
        }

    }

    private boolean hasCreateMethod() {
        // Returns true only when the class loads and has a public create(Context) method; a
        // missing class or method is logged and returns false.
        try {
            Class<?> clazz = Class.forName("com.google.android.play.core.review.ReviewManagerFactory");
            if (clazz == null) {
                return false;
            }
            Method method = clazz.getMethod("create", Context.class);
            if (method != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            BCoreLog.d("hasCreateMethod,没找到这个类");
        } catch (NoSuchMethodException e) {
            BCoreLog.d("hasCreateMethod,没找到这个方法");
        }

        return false;
    }

    /**
     * 弹框显示
     */
    public boolean alert(final Map<String, Object> params) {
        // Has two modes. With no "tools_button" it shows a toast and needs a title or content.
        // With buttons it shows a ToolsDialog. It returns true once the UI work is posted.
        BCoreLog.d("alert");
        if (params == null) {
            BCoreLog.w("alert params map is null, failed, please setting this value");
            return false;
        }
        final String title = StringUtil.toString(params.get("tools_title"));
        final String content = StringUtil.toString(params.get("tools_content"));

        String button = StringUtil.toString(params.get("tools_button"));
        if (TextUtils.isEmpty(button)) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                BCoreLog.w("alert BCoreConst.tools.KEY_TOOLS_CONTENT is empty, failed, please setting this value");
                return false;
            }
            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Picks the toast text: "Title: Body" when both are present, otherwise
                    // whichever one is non-empty.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), title + ": " + content, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(title)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), title, Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(content)) {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), content, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return true;
        }
        // split takes a regex, so the pipe is escaped. "OK|Cancel" gives ["OK", "Cancel"], and
        // trailing empty parts are dropped, so "OK|" gives ["OK"].
        String[] buttons = button.split("\\|");
        // The dialog is built on the calling thread, but show runs on the UI thread.
        final ToolsDialog dialog = new ToolsDialog(ToolsModule.getInstance().getActivity());
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialog.setContent(content);
        }
        dialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
            @Override
            public void onClick(Button button) {
                // This is the only listener callback in the file that checks for null. The clicked
                // button's label is sent as "data", so the caller tells buttons apart by their
                // text.
                if (ToolsModule.getInstance().getModuleListener() != null) {
                    com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
                    json.put("code", 1);
                    json.put("msg", "success");
                    json.put("data", button.getText().toString());
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "alert", json.toJSONString());
                }
            }
        }, buttons);
        ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        return true;
    }

    /**
     * 设备信息收集
     */
    public String getCollectionData(Map<String, Object> params) {
        // Returns whatever AppUtils.getCollectingData provides and logs it in full.
        String value = AppUtils.getCollectingData();
        BCoreLog.d("getCollectionData：" + value);
        return value;
    }

    /**
     * 获得IP
     */
    public void getClientIP(Map<String, Object> params) {
        // Fetches client IP information from a host chosen by region and reports it asynchronously
        // under "getClientIP". getClientIPInfo and getClientIPInfoJson send the same request to
        // the same endpoint and differ only in the method name used in their reports.
        BCoreLog.d("getClientIP");
        final String deviceId = Tools.getDeviceId(ToolsModule.getInstance().getActivity());
        final String deviceConfigId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        final String solutionKey = ConfigHandler.getInstance().getConfigInfo("solution_key", "");

        if (mToolsSDKObject != null) {
            // Both config keys are required even though only one is used. org.json getString
            // throws when a key is absent, so a missing key leaves its variable null and leads to
            // the code -1 report below. If the first key is missing, the second is not read.
            String tmp = null;
            String url = null;
            try {
                tmp = mToolsSDKObject.getString("clientIpForeign");
                url = mToolsSDKObject.getString("clientIpChina");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp == null || url == null) {
                final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", "config文件中，参数不存在，请检查");
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIP", jsonObject.toJSONString());
                return;
            }
            if (BCoreUrls.getInstance().isForeign()) {
                // The host is stored encoded in config and is decoded by Tools.deBase64fromString
                // before the fixed API path is added. The decoded value replaces url on both
                // branches.
                url = "https://" + Tools.deBase64fromString(tmp) + "/Api/Api/GetClientIpInfo";
            } else {
                url = "https://" + Tools.deBase64fromString(url) + "/Api/Api/GetClientIpInfo";
            }
            // The signature is the MD5 of config id, device id and solution key joined with no
            // separators. Each part defaults to "" when absent, so a missing config value changes
            // the signature instead of failing.
            String sign = Md5.getMD5(deviceConfigId + deviceId + solutionKey);
            final RequestParams mRequestParamsR = new RequestParams();
            mRequestParamsR.addBodyParameter("device_id", deviceId);
            mRequestParamsR.addBodyParameter("config_id", deviceConfigId);
            mRequestParamsR.addBodyParameter("sign", sign);
            mRequestParamsR.addBodyParameter("version", "2.0");
            BCoreLog.v("url=" + url + mRequestParamsR);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, mRequestParamsR, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure reports BCoreCode.TOOLS_IPINFO_FAILURE with the
                    // exception text as msg.
                    super.onFailure(e, s);
                    BCoreLog.w("getClientIPInfoJson failed: " + s);
                    BCoreLog.v(Log.getStackTraceString(e));
                    final com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();

                    int code = BCoreCode.TOOLS_IPINFO_FAILURE;
                    String msg = e.toString();

                    result.put("code", code);
                    result.put("msg", msg);

                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIP", result.toJSONString());
                }

                @Override
                public void onSuccess(String responseInfo) {
                    // These defaults are what the caller gets when the response is not valid JSON:
                    // code -1 and a message that embeds the raw response.
                    int code = -1;
                    String msg = "访问服务器失败，json解析出错: " + responseInfo;

                    String data = "";

                    BCoreLog.d(responseInfo);
                    try {
                        com.elvano.android.framework.json.JSONObject resultObject = JsonUtils.parseObject(responseInfo);
                        code = resultObject.getIntValue("status");
                        msg = resultObject.getString("msg");

                        data = resultObject.getString("data");
                    } catch (com.elvano.android.framework.json.JSONException e) {
                        e.printStackTrace();
                    }
                    com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
                    // A server "status" of 1 is success, and then "data" is parsed again so that
                    // it is sent as a nested JSON object. Any other status passes the server's own
                    // code and "msg" through.
                    if (code == 1) {
                        json.put("code", 1);
                        json.put("msg", "success");
                        json.put("data", JsonUtils.parseObject(data));
                    } else {
                        json.put("code", code);
                        json.put("msg", msg);
                    }
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIP", json.toJSONString());
                }
            });
        } else {
            com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "config文件不存在，请检查");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIP", jsonObject.toJSONString());
        }
    }

    /**
     * 获得IP地址信息
     */
    public void getClientIPInfo(Map<String, Object> params) {
        BCoreLog.d("getClientIPInfo");
        // Same flow as getClientIP, with results and failures reported under "getClientIPInfo".
        final String deviceId = Tools.getDeviceId(ToolsModule.getInstance().getActivity());
        final String deviceConfigId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        final String solutionKey = ConfigHandler.getInstance().getConfigInfo("solution_key", "");

        if (mToolsSDKObject != null) {
            String tmp = null;
            String url = null;
            try {
                tmp = mToolsSDKObject.getString("clientIpForeign");
                url = mToolsSDKObject.getString("clientIpChina");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp == null || url == null) {
                final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", "config文件中，参数不存在，请检查");
                // A missing config key is reported at once, and no request is sent.
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jsonObject.toJSONString());
                return;
            }
            if (BCoreUrls.getInstance().isForeign()) {
                url = "https://" + Tools.deBase64fromString(tmp) + "/Api/Api/GetClientIpInfo";
            } else {
                url = "https://" + Tools.deBase64fromString(url) + "/Api/Api/GetClientIpInfo";
            }
            // Same signature rule as getClientIP: MD5 of config id, device id and solution key,
            // with no separators.
            String sign = Md5.getMD5(deviceConfigId + deviceId + solutionKey);
            final RequestParams mRequestParamsR = new RequestParams();
            mRequestParamsR.addBodyParameter("device_id", deviceId);
            mRequestParamsR.addBodyParameter("config_id", deviceConfigId);
            mRequestParamsR.addBodyParameter("sign", sign);
            mRequestParamsR.addBodyParameter("version", "2.0");
            BCoreLog.v("url=" + url + mRequestParamsR);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, mRequestParamsR, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    super.onFailure(e, s);
                    BCoreLog.w("getClientIPInfo failed: " + s);
                    BCoreLog.v(Log.getStackTraceString(e));
                    final com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
                    int code = BCoreCode.TOOLS_IPINFO_FAILURE;
                    String msg = e.toString();
                    result.put("code", code);
                    result.put("msg", msg);
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", result.toJSONString());
                }

                @Override
                public void onSuccess(String responseInfo) {
                    int code = -1;
                    String msg = "访问服务器失败，json解析出错: " + responseInfo;

                    String data = "";

                    BCoreLog.d(responseInfo);
                    try {
                        com.elvano.android.framework.json.JSONObject resultObject = JsonUtils.parseObject(responseInfo);
                        code = resultObject.getIntValue("status");
                        msg = resultObject.getString("msg");

                        data = resultObject.getString("data");
                    } catch (com.elvano.android.framework.json.JSONException e) {
                        e.printStackTrace();
                    }
                    com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
                    // Status 1 means success here too, and "data" is sent as a parsed JSON object.
                    if (code == 1) {
                        json.put("code", 1);
                        json.put("msg", "success");
                        json.put("data", JsonUtils.parseObject(data));
                    } else {
                        json.put("code", code);
                        json.put("msg", msg);
                    }
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", json.toJSONString());
                }
            });
        } else {

            final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "config文件不存在，请检查");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jsonObject.toJSONString());
        }

    }

    /**
     * 获得IP地址信息
     */
    public void getClientIPInfoJson(Map<String, Object> params) {
        BCoreLog.d("getClientIPInfoJson");
        // Same flow as getClientIP, with results and failures reported under
        // "getClientIPInfoJson".
        final String deviceId = Tools.getDeviceId(ToolsModule.getInstance().getActivity());
        final String deviceConfigId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        final String solutionKey = ConfigHandler.getInstance().getConfigInfo("solution_key", "");

        if (mToolsSDKObject != null) {
            String tmp = null;
            String url = null;
            try {
                tmp = mToolsSDKObject.getString("clientIpForeign");
                url = mToolsSDKObject.getString("clientIpChina");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp == null || url == null) {
                final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", "config文件中，参数不存在，请检查");
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", jsonObject.toJSONString());
                return;
            }
            if (BCoreUrls.getInstance().isForeign()) {
                url = "https://" + Tools.deBase64fromString(tmp) + "/Api/Api/GetClientIpInfo";
            } else {
                url = "https://" + Tools.deBase64fromString(url) + "/Api/Api/GetClientIpInfo";
            }
            // Same unseparated MD5 signature over config id, device id and solution key.
            String sign = Md5.getMD5(deviceConfigId + deviceId + solutionKey);
            final RequestParams mRequestParamsR = new RequestParams();
            mRequestParamsR.addBodyParameter("device_id", deviceId);
            mRequestParamsR.addBodyParameter("config_id", deviceConfigId);
            mRequestParamsR.addBodyParameter("sign", sign);
            mRequestParamsR.addBodyParameter("version", "2.0");
            BCoreLog.v("url=" + url + mRequestParamsR);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, mRequestParamsR, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    super.onFailure(e, s);
                    BCoreLog.w("getClientIPInfoJson failed: " + s);
                    BCoreLog.v(Log.getStackTraceString(e));
                    final com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
                    int code = BCoreCode.TOOLS_IPINFO_FAILURE;
                    String msg = e.toString();

                    result.put("code", code);
                    result.put("msg", msg);

                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", result.toJSONString());
                }

                @Override
                public void onSuccess(String responseInfo) {
                    int code = -1;
                    String msg = "访问服务器失败，json解析出错: " + responseInfo;

                    String data = "";

                    BCoreLog.d(responseInfo);
                    try {
                        com.elvano.android.framework.json.JSONObject resultObject = JsonUtils.parseObject(responseInfo);
                        code = resultObject.getIntValue("status");
                        msg = resultObject.getString("msg");

                        data = resultObject.getString("data");
                    } catch (com.elvano.android.framework.json.JSONException e) {
                        e.printStackTrace();
                    }
                    com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
                    // Status 1 means success, and "data" is sent as a parsed JSON object.
                    if (code == 1) {
                        json.put("code", 1);
                        json.put("msg", "success");
                        json.put("data", JsonUtils.parseObject(data));
                    } else {
                        json.put("code", code);
                        json.put("msg", msg);
                    }
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", json.toJSONString());
                }
            });
        } else {
            com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "config文件不存在，请检查");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfoJson", jsonObject.toJSONString());
        }

    }

    /**
     * 获取设备检测信息（仅海外游戏）
     */
    public void getDeviceCheckInfo(Map<String, Object> params) {
        // Available only on foreign builds; other builds get code -1 at once and no request is
        // sent.
        boolean foreign = BCoreUrls.getInstance().isForeign();
        if (!foreign) {
            final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "当前非海外游戏，请联系@SDK处理，或确认国内游戏是否需要接入。");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jsonObject.toJSONString());
            return;
        }

        if (mToolsSDKObject != null) {
            String tmp = null;
            String url = null;
            try {
                // Only "deviceCheck" is needed from the Tools config; a missing key leaves tmp
                // null, which is reported as code -1 below.
                tmp = mToolsSDKObject.getString("deviceCheck");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (tmp == null) {
                final com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
                jsonObject.put("code", -1);
                jsonObject.put("msg", "config文件中，deviceCheck不存在，请检查");
                ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jsonObject.toJSONString());
                return;
            }
            url = "https://" + Tools.deBase64fromString(tmp) + "/api/device_check";
            String gId = ConfigHandler.getInstance().getGameId();
            String sec = "YOUR_DEVICE_CHECK_SECRET";
            // The millisecond timestamp is sent as "ts" and also goes into the signature, so the
            // server can check both against each other.
            String ts = String.valueOf(System.currentTimeMillis());

            // The signature is the MD5 of the constant followed directly by ts. With ts "123" the
            // hashed text is sec + "123".
            final String sign = Md5.getMD5(sec + ts);
            final RequestParams mRequestParamsR = new RequestParams();
            mRequestParamsR.addBodyParameter("game_id", gId);
            mRequestParamsR.addBodyParameter("gaid", getGoogleId());
            mRequestParamsR.addBodyParameter("idfa", "");
            // Passes null for the ignored params map; the value comes from the "elvano_id"
            // preference and defaults to "0".
            mRequestParamsR.addBodyParameter("yzid", getElvanoId(null));
            mRequestParamsR.addBodyParameter("ts", ts);
            mRequestParamsR.addBodyParameter("sign", sign);
            Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:params: " + mRequestParamsR.toString());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, mRequestParamsR, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:onFailure: " + s);
                    final com.elvano.android.framework.json.JSONObject result = new com.elvano.android.framework.json.JSONObject();
                    // Unlike the IP lookups, a transport failure here reports code -1 rather than
                    // BCoreCode.TOOLS_IPINFO_FAILURE.
                    result.put("code", -1);
                    result.put("msg", e.toString());
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", result.toJSONString());
                }

                @Override
                public void onSuccess(String responseInfo) {
                    Log.d("getDeviceCheckInfo", "getDeviceCheckInfo:onSuccess: " + responseInfo);
                    int code = -1;
                    String msg = "访问服务器失败，json解析出错: " + responseInfo;

                    String data = "";

                    try {
                        com.elvano.android.framework.json.JSONObject resultObject = JsonUtils.parseObject(responseInfo);
                        // This endpoint uses "message" rather than "msg" for its text.
                        code = resultObject.getIntValue("status");
                        msg = resultObject.getString("message");
                        data = resultObject.getString("data");
                    } catch (com.elvano.android.framework.json.JSONException e) {
                        e.printStackTrace();
                    }
                    com.elvano.android.framework.json.JSONObject json = new com.elvano.android.framework.json.JSONObject();
                    // Here success is status 0, unlike 1 for the IP endpoints. It is sent to the
                    // caller as code 1, and "data" is passed as a raw string rather than a parsed
                    // object.
                    if (code == 0) {
                        json.put("code", 1);
                        json.put("msg", "success");
                        json.put("data", data);
                    } else {
                        json.put("code", code);
                        json.put("msg", msg);
                    }
                    ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", json.toJSONString());
                }
            });
        } else {
            com.elvano.android.framework.json.JSONObject jsonObject = new com.elvano.android.framework.json.JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("msg", "config文件不存在，请检查");
            ToolsModule.getInstance().getModuleListener().onModule("tools", "getDeviceCheckInfo", jsonObject.toJSONString());
        }
    }
}
