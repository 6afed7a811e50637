/*
 * Values for a login request: app, channel and sub-channel IDs, the SDK version, a free-form
 * extension and device identifiers. Each is a String with only a setter and stays null until set.
 */
package com.belbetor.sdk.http.params;

public class LoginRequestParams {

    private String appID;
    private String channelID;
    /**
     * BelbeTorSDK.getSubChannel returns 0 when its parameter is missing, and String.valueOf turns
     * that into "0" rather than null.
     */
    private String subChannelID;
    private String extension;
    /**
     * BelbeTorSDK.getSDKVersionCode gives "" rather than null when its key is missing.
     */
    private String sdkVersionCode;
    private String deviceID;
    private String oaid;
    private String quickid;
    private String macAddress;
    private String imei;
    /**
     * Text rather than a boolean; no value is checked here.
     */
    private String isEmulator;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setSubChannelID(String subChannelID) {
        this.subChannelID = subChannelID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setQuickid(String quickid) {
        this.quickid = quickid;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIsEmulator(String isEmulator) {
        this.isEmulator = isEmulator;
    }
}
