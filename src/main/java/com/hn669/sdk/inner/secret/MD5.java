/*
 * Static helper that turns a string into its lowercase hexadecimal MD5 digest.
 */
package com.hn669.sdk.inner.secret;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {

    private MD5() {
    }

    /**
     * @return 字符串 UTF-8 字节的 MD5 十六进制摘要
     */
    public static String encrypt(String text) {
        try {
            // Hashes the UTF-8 bytes, so non-ASCII text gives the same digest as other UTF-8 based
            // MD5 tools; a null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, and
                // %02x pads small values, so 5 becomes 05; 16 bytes always give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
