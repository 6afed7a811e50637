/*
 * Builds a fixed-format browser user agent from the device's Android release, default locale,
 * model and build id.
 */
package com.elvano.android.framework.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/** Device helpers. */
public class OtherUtils {

    /** A WebKit user agent of this device (never null). */
    public static String getUserAgent(Context context) {
        Locale locale = Locale.getDefault();
        // The country is lowercased with Locale.US, so en_US gives "en-us"; an empty country
        // leaves "en-".
        return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + locale.getLanguage() + "-"
                + locale.getCountry().toLowerCase(Locale.US) + "; " + Build.MODEL + " Build/" + Build.ID
                + ") AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    }
}
