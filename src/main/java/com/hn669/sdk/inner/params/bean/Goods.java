/*
 * Mutable description of an item being bought: id, name, price, count, server and role details,
 * and an extension string, filled through setters after the no-arg constructor. As a Parcelable it
 * writes its nine fields in a fixed order, and the Parcel constructor reads them back the same
 * way.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购买的商品，extension 为游戏方订单号等透传信息
 */
public class Goods implements Parcelable {

    private String goodsId;
    private String goodsName;
    /**
     * The price is a float, so 6 is stored as 6.0f and a value such as 0.1 is only approximated in
     * binary.
     */
    private float goodsPrice;
    private int gainCount;
    /**
     * Unlike in RoleInfo, the server id here is an int, so it is written with writeInt.
     */
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String extension;

    /**
     * Leaves strings null and numbers 0 until the setters run.
     */
    public Goods() {
    }

    protected Goods(Parcel in) {
        goodsId = in.readString();
        goodsName = in.readString();
        goodsPrice = in.readFloat();
        gainCount = in.readInt();
        serverId = in.readInt();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        extension = in.readString();
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGainCount() {
        return gainCount;
    }

    public void setGainCount(int gainCount) {
        this.gainCount = gainCount;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor: string,
        // string, float, int, int, then four strings. Changing the type or order in only one place
        // would misread every later field.
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeFloat(goodsPrice);
        dest.writeInt(gainCount);
        dest.writeInt(serverId);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(extension);
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
