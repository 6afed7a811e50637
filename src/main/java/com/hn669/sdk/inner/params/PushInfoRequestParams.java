/*
 * Request under the "push_info" service for the push messages of one role, identified by role id,
 * server id and a last-time marker. Fields are set one by one after the no-arg constructor, and
 * SerializedName maps them to snake_case keys such as last_time.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 查询角色的推送消息
 */
public class PushInfoRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "push_info";

    @SerializedName("last_time") private String lastTime;
    @SerializedName("role_id") private String roleId;
    @SerializedName("server_id") private String serverId;

    /**
     * Leaves every field null until its setter runs.
     */
    public PushInfoRequestParams() {
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings follow the superclass fields in the same order the Parcel constructor
        // reads them. Any field that was never set travels as null.
        super.writeToParcel(dest, flags);
        dest.writeString(this.lastTime);
        dest.writeString(this.roleId);
        dest.writeString(this.serverId);
    }

    protected PushInfoRequestParams(Parcel in) {
        super(in);
        this.lastTime = in.readString();
        this.roleId = in.readString();
        this.serverId = in.readString();
    }

    public static final Creator<PushInfoRequestParams> CREATOR = new Creator<PushInfoRequestParams>() {
        @Override
        public PushInfoRequestParams createFromParcel(Parcel source) {
            return new PushInfoRequestParams(source);
        }

        @Override
        public PushInfoRequestParams[] newArray(int size) {
            return new PushInfoRequestParams[size];
        }
    };
}
