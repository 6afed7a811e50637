/*
 * Loads key-value settings from a bundled XML asset into a static map and serves them through
 * named getters. parseConfigValue must run first; until it has read a key, that key's getter
 * returns an empty string and the boolean getters return false. Keys are element names at depth 2,
 * so only direct children of the root are read.
 */
package com.hn669.sdk.inner.utils;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 assets 中的 SDK 配置 hn669_sdk_config.xml：根元素下每个子元素的名称为键，文本为值
 */
public final class XmlUtils {

    private static final String TAG = XmlUtils.class.getSimpleName();
    private static final String CONFIG_FILE = "hn669_sdk_config.xml";

    /**
     * Shared by all getters; it is written only inside the synchronized parse and read without
     * locking afterwards.
     */
    private static final Map<String, String> VALUES = new HashMap<String, String>();
    /**
     * Set only after the whole file parsed without error; a failed parse leaves it false but may
     * keep the entries read before the failure.
     */
    private static volatile boolean initFinished;

    private XmlUtils() {
    }

    public static boolean isInitFinished() {
        return initFinished;
    }

    public static synchronized void parseConfigValue(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Depth 2 is a direct child of the root element: for <config><a>x</a></config> the map
            // gets a mapped to x.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    // nextText requires the element to contain only text, so a nested element
                    // throws and ends the parse; a key repeated in the file keeps its last value.
                    VALUES.put(parser.getName(), parser.nextText().trim());
                }
            }
            // Calling again rereads the file into the same map, overwriting same-named keys
            // without removing the others.
            initFinished = true;
        } catch (Exception e) {
            WL.e(TAG, "parseConfigValue ---> " + e);
        } finally {
            com.belbetor.sdk.utils.IoUtils.closeSilently(in);
        }
    }

    private static String get(String key) {
        String value = VALUES.get(key);
        // Missing keys read as an empty string, never null.
        return value == null ? "" : value;
    }

    public static String getSdkHNSSNProxyActivityClass() {
        return get("sdk_proxy_activity_class");
    }

    public static String getSdkFactoryClass() {
        return get("sdk_factory_class");
    }

    public static String getSdkChannelId() {
        return get("sdk_channel_id");
    }

    public static String getSdkChannelKey() {
        return get("sdk_channel_key");
    }

    public static String getSdkVersionName() {
        return get("sdk_version_name");
    }

    public static String getChannelGameVersionCode() {
        return get("game_version_code");
    }

    public static String getChannelGameVersionName() {
        return get("game_version_name");
    }

    public static String getPlatformPostUrl() {
        return get("platform_post_url");
    }

    public static String getPlatformGetUrl() {
        return get("platform_get_url");
    }

    public static String getPlatformSecret() {
        return get("platform_secret");
    }

    public static String getAppletOriginalId() {
        return get("applet_original_id");
    }

    public static String getPrivateUrl() {
        return get("private_url");
    }

    public static boolean isNeedPrivate() {
        // parseBoolean is true only for the text true, in any letter case; missing, empty or other
        // values give false.
        return Boolean.parseBoolean(get("need_private"));
    }

    public static boolean isPutInChannel() {
        return Boolean.parseBoolean(get("put_in_channel"));
    }

    public static boolean isRedPackageChannel() {
        return Boolean.parseBoolean(get("red_package_channel"));
    }

    public static boolean showThirdLogin() {
        return Boolean.parseBoolean(get("show_third_login"));
    }
}
