/*
 * Values for an order request: app and channel, amount, product, role, server and user, device
 * identifiers and a notify address. Each is a String that stays null until its setter runs, and no
 * setter validates or converts its input.
 */
package com.belbetor.sdk.http.params;

public class OrderInfoRequestParams {

    private String appID;
    private String channelID;
    /**
     * Text, while BelbeTorPayParams keeps its price as an int, so a caller copying one into the
     * other must convert it, for example 600 into "600".
     */
    private String money;
    /**
     * Free-form text; no format is checked here.
     */
    private String extension;
    private String product_desc;
    private String product_id;
    private String product_name;
    private String role_id;
    private String role_name;
    private String sdkid;
    private String server_id;
    private String server_name;
    private String user_id;
    private String oaid;
    private String quickid;
    private String macAddress;
    private String imei;
    /**
     * Text rather than a boolean, passed through as given.
     */
    private String isEmulator;
    private String deviceID;
    /**
     * A plain String; no address format is checked here.
     */
    private String notify_url;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setSdkid(String sdkid) {
        this.sdkid = sdkid;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
