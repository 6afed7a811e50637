/*
 * Holds the common request fields sent with every service call. Gson serializes each field under
 * its @SerializedName key, and subclasses name the service through getServiceString. A new
 * instance records whether the device looks like an emulator; the other values are filled through
 * setters. Every field is a string, flags included, and the parcel form writes all thirteen
 * strings in one fixed order that the parcel constructor reads back.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belbetor.sdk.utils.AndroidEmulatorChecker;

/**
 * <p>Class Describe： - 基础请求参数.</p>
 */
public class BaseRequestParams extends RequestDataParams implements Parcelable {

    /**
     * Only these three fields have defaults; the rest stay null until a setter runs.
     */
    @SerializedName("channel_str") private String channel_str = "";
    @SerializedName("inner_sdk_version") private String inner_sdk_version = "3.0.0";
    @SerializedName("current_version_name") private String gameVersionName = "1.0.0";
    @SerializedName("current_version_code") private String gameVersionCode;
    /**
     * Stored as the text "true" or "false" rather than as a boolean, so it serializes as a JSON
     * string.
     */
    @SerializedName("isEmulator") private String isAndroidEmulator;
    @SerializedName("user_id") private String userId;
    @SerializedName("game_id") private String gameId;
    @SerializedName("channel_id") private String channelId;
    @SerializedName("android_id") private String androidId;
    @SerializedName("device_id") private String deviceId;
    @SerializedName("ticket") private String ticket;
    @SerializedName("device_oaid") private String deviceOaid;
    @SerializedName("isRoot") private String isRoot;



    public BaseRequestParams() {
        // Only the no-arg constructor runs the emulator check; an object restored from a parcel
        // keeps the written value.
        setAndroidEmulator(AndroidEmulatorChecker.isAndroidEmulator());
    }

    protected BaseRequestParams(Parcel in) {
        // Field initializers run before these reads, so each default is overwritten by whatever
        // was parceled, including null.
        this.channel_str = in.readString();
        this.inner_sdk_version = in.readString();
        this.gameVersionName = in.readString();
        this.gameVersionCode = in.readString();
        this.isAndroidEmulator = in.readString();
        this.userId = in.readString();
        this.gameId = in.readString();
        this.channelId = in.readString();
        this.androidId = in.readString();
        this.deviceId = in.readString();
        this.ticket = in.readString();
        this.deviceOaid = in.readString();
        this.isRoot = in.readString();
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getChannel_str() {
        return channel_str;
    }

    public void setChannel_str(String channel_str) {
        this.channel_str = channel_str;
    }

    public String getInner_sdk_version() {
        return inner_sdk_version;
    }

    public void setInner_sdk_version(String inner_sdk_version) {
        // Null or empty input is ignored and the previous value is kept, e.g. "3.0.0" by default.
        if (!TextUtils.isEmpty(inner_sdk_version)) this.inner_sdk_version = inner_sdk_version;
    }

    public boolean isAndroidEmulator() {
        // Boolean.valueOf returns true only for "true", ignoring case, so a null field reads as
        // false.
        return Boolean.valueOf(this.isAndroidEmulator);
    }

    public void setAndroidEmulator(boolean androidEmulator) {
        this.isAndroidEmulator = String.valueOf(androidEmulator);
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }


    @Override
    public String getServiceString() {
        // The base names no service; each request subclass returns its own service string.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceOaid() {
        return deviceOaid;
    }

    public void setDeviceOaid(String deviceOaid) {
        this.deviceOaid = deviceOaid;
    }

    public String getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor exactly; a new field has to go in the same
        // position in both.
        dest.writeString(this.channel_str);
        dest.writeString(this.inner_sdk_version);
        dest.writeString(this.gameVersionName);
        dest.writeString(this.gameVersionCode);
        dest.writeString(this.isAndroidEmulator);
        dest.writeString(this.userId);
        dest.writeString(this.gameId);
        dest.writeString(this.channelId);
        dest.writeString(this.androidId);
        dest.writeString(this.deviceId);
        dest.writeString(this.ticket);
        dest.writeString(this.deviceOaid);
        dest.writeString(this.isRoot);
    }
}
