/*
 * Write-only set of device facts tagged with app and channel IDs: identifiers, an emulator flag,
 * OS, memory, brand, model, system version and DPI. Each field is a String with only a setter, so
 * nothing in this class reads the values back, and a field left unset stays null.
 */
package com.belbetor.sdk.http.params;

public class DeviceInfoRequestParams {

    private String appID;
    private String channelID;
    private String deviceID;
    private String oaid;
    private String quickid;
    private String macAddress;
    private String imei;
    /**
     * A String rather than a boolean, so its text is whatever the caller passes.
     */
    private String isEmulator;
    private String deviceOS;
    /**
     * Memory sizes are text too; no unit or format is checked here.
     */
    private String totalMemory;
    private String availMemory;
    private String brand;
    private String model;
    private String systemVersion;
    /**
     * Also kept as text, with no numeric check.
     */
    private String deviceDpi;

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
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

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setAvailMemory(String availMemory) {
        this.availMemory = availMemory;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setDeviceDpi(String deviceDpi) {
        this.deviceDpi = deviceDpi;
    }
}
