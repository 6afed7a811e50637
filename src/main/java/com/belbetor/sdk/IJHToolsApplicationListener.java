/*
 * Hooks an application proxy receives for create, terminate, base-context attach and configuration
 * changes.
 */
package com.belbetor.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IJHToolsApplicationListener {
    void onProxyCreate();
    void onProxyTerminate();
    void onProxyAttachBaseContext(Context base);
    void onProxyConfigurationChanged(Configuration newConfig);
}
