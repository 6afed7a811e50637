/*
 * Holds the role and device details of one report as string fields, set one by one through
 * setters. The class declares no getters, so its values can be read back only through reflection.
 * PostRequestParams.createRequestParams does that with Gson when it turns an object into a JSON
 * body.
 */
package com.belbetor.sdk.http.params;

public class RoleInfoRequestParams {

    /**
     * Under Gson's default settings each field name becomes its JSON key, and fields left null are
     * left out of the output.
     */
    private String userID;
    private String appID;
    private String channelID;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String deviceID;
    private String opType;
    private String oaid;
    private String quickid;
    private String macAddress;
    private String imei;
    /**
     * Kept as a string like every other field here, so any flag value is passed on as text.
     */
    private String isEmulator;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setOpType(String opType) {
        this.opType = opType;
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
