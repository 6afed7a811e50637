/*
 * Mutable description of the current role, its server, party and profession, filled through
 * setters. BelbeTorAgent.submitUserInfo reads it and uses dataType to decide whether to report it
 * and under which op type.
 */
package com.belbetor.sdk;

public class BelbeTorUserExtraData {

    /**
     * BelbeTorAgent reports only values 2 to 5, sending them as 1 to 4; any other value is dropped
     * there.
     */
    private int dataType;
    /**
     * Stored as an int. getServerIdString and BelbeTorAgent both turn it into text, so 7 becomes
     * "7".
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Text here, and copied as is into BelbeTorUserLog; BelbeTorPayParams keeps its role level as
     * an int.
     */
    private String roleLevel;
    /**
     * No unit is enforced; the value is kept exactly as set.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * A plain int with no range check.
     */
    private int moneyNum;
    private String power;
    private String vip;
    private int roleGender;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;
    private String professionID;
    private String professionName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    /**
     * Never null: an unset ID gives "0".
     */
    public String getServerIdString() {
        return String.valueOf(serverID);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * BelbeTorSDK.onRoleLevelResult logs this value and BelbeTorAgent copies it into the analytics
     * log.
     */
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

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public String getPartyID() {
        return partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyMasterID() {
        return partyMasterID;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getProfessionName() {
        return professionName;
    }
}
