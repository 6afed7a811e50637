/*
 * Request under the "role_info" service that uploads a snapshot of a role. The constructor sets
 * the game id and copies the five role fields out of a RoleInfo, and setStatus adds a status
 * number. Later setter calls on that RoleInfo do not change this request, because only references
 * to immutable Strings are copied.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.RoleInfo;

/**
 * 上传角色信息，status 为 RoleStatus 的序号
 */
public class RoleInfoRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "role_info";

    @SerializedName("role_id") private String roleId;
    @SerializedName("role_name") private String roleName;
    @SerializedName("role_level") private String roleLevel;
    @SerializedName("server_id") private String serverId;
    @SerializedName("server_name") private String serverName;
    /**
     * Defaults to 0 unless setStatus is called. It is the only non-String field written to the
     * Parcel.
     */
    private int status;

    /**
     * roleInfo must be non-null. Its fields may be null and are copied as they are.
     */
    public RoleInfoRequestParams(String gameId, RoleInfo roleInfo) {
        setGameId(gameId);
        this.roleId = roleInfo.getRoleId();
        this.roleName = roleInfo.getRoleName();
        this.roleLevel = roleInfo.getRoleLevel();
        this.serverId = roleInfo.getServerId();
        this.serverName = roleInfo.getServerName();
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings then the int, all after the superclass fields, mirroring the read order of
        // the Parcel constructor exactly.
        super.writeToParcel(dest, flags);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.roleLevel);
        dest.writeString(this.serverId);
        dest.writeString(this.serverName);
        dest.writeInt(this.status);
    }

    protected RoleInfoRequestParams(Parcel in) {
        super(in);
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.roleLevel = in.readString();
        this.serverId = in.readString();
        this.serverName = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<RoleInfoRequestParams> CREATOR = new Creator<RoleInfoRequestParams>() {
        @Override
        public RoleInfoRequestParams createFromParcel(Parcel source) {
            return new RoleInfoRequestParams(source);
        }

        @Override
        public RoleInfoRequestParams[] newArray(int size) {
            return new RoleInfoRequestParams[size];
        }
    };
}
