/*
 * String-only record of one role event for the analytics server. BelbeTorAgent.submitUserInfo
 * fills all ten fields, turning the numeric app, channel and server IDs into text with
 * String.valueOf, and hands the record to BelbeTorManager.
 */
package com.belbetor.sdk.analytics;

public class BelbeTorUserLog {

    /**
     * Holds dataType minus one as text, from "1" to "4".
     */
    private String opType;
    /**
     * Null when no user has been verified yet.
     */
    private String userID;
    /**
     * Holds "0" when the AppID parameter is missing, because getIntParam returns 0.
     */
    private String appID;
    private String channelID;
    /**
     * The text of the int server ID, so an unset ID arrives as "0".
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Copied unchanged from the role data's level text.
     */
    private String roleLevel;
    /**
     * Taken from BelbeTorGUtils.getDeviceID for the activity that submits the event.
     */
    private String deviceID;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
