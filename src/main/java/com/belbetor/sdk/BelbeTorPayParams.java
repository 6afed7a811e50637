/*
 * Mutable holder for one purchase: the product, its price and count, the game server and role that
 * buy it, and the order's identifiers, notify address and outcome. In BelbeTorSDK,
 * onCreateOrderResult and onPurchaseResult read only getOrderID, for their log lines. Every field
 * starts at null, 0 or false until its setter fills it.
 */
package com.belbetor.sdk;

public class BelbeTorPayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * A plain int with no unit conversion in this class, so whatever unit the caller uses is kept
     * as is.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Held as an int here, while BelbeTorUserExtraData keeps the role level as a String, so moving
     * a level between the two needs a parse or String.valueOf.
     */
    private int roleLevel;
    private String vip;
    /**
     * BelbeTorSDK logs this value when an order is created and when a purchase finishes. Until
     * setOrderID runs it is null, and those log lines then print the text null.
     */
    private String orderID;
    /**
     * Free-form text; no format is checked here.
     */
    private String extension;
    private String payNotifyUrl;
    /**
     * A second order identifier stored next to orderID; this class never copies one into the
     * other.
     */
    private String channelOrderId;
    /**
     * Held as text, not as a number or date type, and no format is checked.
     */
    private String orderCreateTime;
    /**
     * Stays false until setPaySuccess(true) is called.
     */
    private boolean paySuccess;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }
}
