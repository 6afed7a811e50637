/*
 * Holds one order's fields, all as strings, starting from the order id given to the constructor.
 * Every other field is filled in through setters. Only order, channelOrderId, extension, money,
 * createdTime and notifyUrl have getters. The remaining fields can be read back only through
 * reflection, for example by a JSON serializer.
 */
package com.belbetor.sdk.verify;

public class BelbeTorOrder {

    /**
     * The only value set at construction; setOrder can still replace it later.
     */
    private String order;
    private String channelOrderId;
    private String extension;
    /**
     * Kept as text; this class does no parsing, rounding or arithmetic on amounts.
     */
    private String money;
    private String createdTime;
    private String notifyUrl;
    private String appId;
    private String channelId;
    private String currency;
    /**
     * Also text, stored separately from money with no check between the two values.
     */
    private String realMoney;
    private String username;
    private String channelUserId;
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Has a setter only, like the fields from appId onward.
     */
    private String sdkId;

    public BelbeTorOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }
}
