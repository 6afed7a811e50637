/*
 * Share plugin contract, type 4, taking one BelbeTorShareParams per share.
 */
package com.belbetor.sdk;

public interface IJHToolsShare extends IJHToolsPlugin {

    int PLUGIN_TYPE = 4;

    void share(BelbeTorShareParams params);

}
