/*
 * Carries the app and channel IDs as Strings; BelbeTorSDK exposes both as ints, so callers must
 * convert them.
 */
package com.belbetor.sdk.http.params;

public class JhInitRequestParams {

    private String appID;
    private String channelID;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }
}
