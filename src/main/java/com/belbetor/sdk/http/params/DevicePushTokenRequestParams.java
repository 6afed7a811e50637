/*
 * Holds a device's push token with the app, channel, OS, a free-form extension and a user ID. All
 * are Strings set through setters and stay null until set.
 */
package com.belbetor.sdk.http.params;

public class DevicePushTokenRequestParams {

    private String appID;
    private String channelID;
    private String deviceOS;
    private String pushToken;
    private String extension;
    private String uID;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }
}
