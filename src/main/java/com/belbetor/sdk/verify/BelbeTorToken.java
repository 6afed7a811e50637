/*
 * Carries the outcome of a login authentication: the success flag plus user, app and channel
 * identity and the session token. BelbeTorPlatform reads isSuccess to choose between reporting a
 * failed login, an account switch or a login. It then passes the whole object on to the game.
 */
package com.belbetor.sdk.verify;

public class BelbeTorToken {

    /**
     * False by default, so a token built without setSuccess(true) is reported by BelbeTorPlatform
     * as a failed login, code 5.
     */
    private boolean success;
    private String userId;
    private String appId;
    private String channelID;
    /**
     * Has a setter but no getter in this class.
     */
    private String channelName;
    private String channelUserID;
    private String channelUserName;
    private String channelUserNick;
    private String createTime;
    /**
     * Kept as a number, unlike createTime, which is text; this class sets no unit for it.
     */
    private long lastLoginTime;
    private String name;
    /**
     * The session token string; this class does nothing with it beyond getting and setting it.
     */
    private String token;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelUserID() {
        return channelUserID;
    }

    public void setChannelUserID(String channelUserID) {
        this.channelUserID = channelUserID;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getChannelUserNick() {
        return channelUserNick;
    }

    public void setChannelUserNick(String channelUserNick) {
        this.channelUserNick = channelUserNick;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
