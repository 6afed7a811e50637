/*
 * Request parameters for the CurrencyIndex service, built from a Goods item that supplies the
 * product id, role id and name, gain count, and server id and name. The values live in plain
 * fields that Gson can map, with @SerializedName fixing the JSON keys of roleId and serverName.
 * The object travels as a Parcelable, so its write and read order must match.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.Goods;

public class PlatformCoinRequestParams extends BaseRequestParams implements Parcelable {

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    private static final String SERVICE = "CurrencyIndex";

    private String uid;
    /**
     * Gson writes and reads this field under the key role_id, which keeps the snake_case key while
     * the field name is camelCase; serverName maps to server_name in the same way.
     */
    @SerializedName("role_id")
    private String roleId; //角色ID
    private String role_name; //角色名
    private int gain; //游戏币
    private int server_id; //服务器
    @SerializedName("server_name")
    private String serverName; //区服名
    /**
     * Starts as "Android" for objects built from Goods; an object read from a Parcel takes
     * whatever string was written.
     */
    private String device = "Android"; //设备信息
    private String product_id; //商品ID

    /**
     * Copies every value except uid from the Goods item, so uid has to be given through setUid.
     */
    public PlatformCoinRequestParams(Goods goods) {
        this.product_id = goods.getGoodsId();
        this.roleId = goods.getRoleId();
        this.role_name = goods.getRoleName();
        this.gain = goods.getGainCount();
        this.server_id = goods.getServerId();
        this.serverName = goods.getServerName();
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base-class fields, the eight own fields go out as uid, roleId, role_name,
        // gain, server_id, serverName, device, product_id. The Parcel constructor reads them in
        // this same order, and any mismatch would shift every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uid);
        dest.writeString(this.roleId);
        dest.writeString(this.role_name);
        dest.writeInt(this.gain);
        dest.writeInt(this.server_id);
        dest.writeString(this.serverName);
        dest.writeString(this.device);
        dest.writeString(this.product_id);
    }

    protected PlatformCoinRequestParams(Parcel in) {
        super(in);
        this.uid = in.readString();
        this.roleId = in.readString();
        this.role_name = in.readString();
        this.gain = in.readInt();
        this.server_id = in.readInt();
        this.serverName = in.readString();
        this.device = in.readString();
        this.product_id = in.readString();
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<PlatformCoinRequestParams> CREATOR = new Parcelable.Creator<PlatformCoinRequestParams>() {
        @Override
        public PlatformCoinRequestParams createFromParcel(Parcel source) {
            return new PlatformCoinRequestParams(source);
        }

        @Override
        public PlatformCoinRequestParams[] newArray(int size) {
            return new PlatformCoinRequestParams[size];
        }
    };
}
