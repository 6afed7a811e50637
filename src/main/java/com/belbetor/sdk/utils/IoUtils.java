/*
 * Closes a Closeable, doing nothing for null and swallowing any IOException that close throws.
 */
package com.belbetor.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
