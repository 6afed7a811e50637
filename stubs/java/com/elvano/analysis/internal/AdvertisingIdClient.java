/*
 * Stand-in for the Google advertising-id client (Google Play services ads identifier, an ad service that
 * is not here): there is no Play services on this machine, so asking for the id always fails.
 */
package com.elvano.analysis.internal;

import android.content.Context;

public class AdvertisingIdClient {
    public static String getGoogleAdId(Context context) throws Exception {
        throw new IllegalStateException("Google Play services are not available");
    }
}
