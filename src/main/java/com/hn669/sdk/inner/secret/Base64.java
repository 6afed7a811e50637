/*
 * Static facade over android.util.Base64: DEFAULT copies the platform flag, and each method passes
 * its arguments through unchanged, so flags keep the platform's meaning.
 */
package com.hn669.sdk.inner.secret;

/**
 * Base64 编解码，使用 android.util.Base64
 */
public final class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;

    private Base64() {
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
