/*
 * Holds one window message that Gson decodes and passes between components as a Parcelable, with
 * its six string fields written and read in the same order. toMessageType turns the jump type
 * string into a WindowMessageType and falls back to USER for anything it does not recognise.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WindowMessage implements Parcelable {

    @SerializedName("icon")
    private String icon;
    /**
     * The JSON key is title, but the value is stored and returned as content.
     */
    @SerializedName("title")
    private String content;
    /**
     * The expected values are the six listed below, the same strings WindowMessageType matches
     * exactly.
     */
    @SerializedName("jump_type")
    /*** normal 通用*/
    /*** user 用户信息*/
    /*** introduction 简介*/
    /*** card 卡片*/
    /*** customer 客服*/
    /*** activity 活动*/
    private String jumpType;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("save_time")
    private String saveTime;

    /**
     * 用于添加后续字符串
     */
    private String appendString;

    public String getAppendString() {
        return appendString;
    }

    public void setAppendString(String appendString) {
        this.appendString = appendString;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public WindowMessageType toMessageType() {
        // A null, empty or differently cased jumpType, such as "Card", maps to USER, not NORMAL.
        return WindowMessageType.valueOfEnum(jumpType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.content);
        dest.writeString(this.jumpType);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.saveTime);
        dest.writeString(this.appendString);
    }

    public WindowMessage() {
    }

    protected WindowMessage(Parcel in) {
        this.icon = in.readString();
        this.content = in.readString();
        this.jumpType = in.readString();
        this.jumpUrl = in.readString();
        this.saveTime = in.readString();
        // appendString comes last in both write and read, so a new field must go in at the same
        // place in both methods.
        this.appendString = in.readString();
    }

    public static final Parcelable.Creator<WindowMessage> CREATOR = new Parcelable.Creator<WindowMessage>() {
        @Override
        public WindowMessage createFromParcel(Parcel source) {
            return new WindowMessage(source);
        }

        @Override
        public WindowMessage[] newArray(int size) {
            return new WindowMessage[size];
        }
    };
}
