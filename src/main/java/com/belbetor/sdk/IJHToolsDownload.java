/*
 * Download plugin contract, type 6, for fetching an APK from a URL.
 */
package com.belbetor.sdk;

public interface IJHToolsDownload extends IJHToolsPlugin {

    int PLUGIN_TYPE = 6;

    /**
     * 下载apk
     */
    void download(String downLoadUrl, boolean updateGame, boolean isForceUpdate);

}
