package com.elvano.android.framework;

import android.util.Base64;

/** Encoding helpers. */
public class CryptUtils {

    /** Base64 on one line (no wrapping). */
    public static String base64Encode(byte[] data) {
        // For example, bytes 1, 2, 3 encode to "AQID".
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
