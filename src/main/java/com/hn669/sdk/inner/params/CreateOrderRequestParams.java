/*
 * Request parameters for the create_order service. At construction it copies the fields of a Goods
 * object into flat fields, together with the payment type; the uid is set later. SerializedName
 * gives the camel-case fields snake_case JSON names for Gson. writeToParcel and the Parcel
 * constructor move all eleven fields after the base fields in one shared order, which subclasses
 * extend by appending their own fields.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.Goods;

/**
 * 创建支付订单，商品字段平铺
 */
public class CreateOrderRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "create_order";

    private int payment_type;
    private String uid;
    @SerializedName("product_id") private String productId;
    @SerializedName("product_name") private String productName;
    private String price;
    private int gain;
    @SerializedName("server_id") private int serverId;
    @SerializedName("server_name") private String serverName;
    @SerializedName("role_id") private String roleId;
    @SerializedName("role_name") private String roleName;
    private String extension;

    /**
     * goods must not be null. Each value is read once here, so later changes to the Goods object
     * are not picked up.
     */
    public CreateOrderRequestParams(int payType, Goods goods) {
        this.payment_type = payType;
        this.productId = goods.getGoodsId();
        this.productName = goods.getGoodsName();
        // The float price becomes text through String.valueOf, so 6.48f gives "6.48" and 6f gives
        // "6.0".
        this.price = String.valueOf(goods.getGoodsPrice());
        this.gain = goods.getGainCount();
        this.serverId = goods.getServerId();
        this.serverName = goods.getServerName();
        this.roleId = goods.getRoleId();
        this.roleName = goods.getRoleName();
        this.extension = goods.getExtension();
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    /**
     * uid is not taken from Goods and stays null until it is set here.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.payment_type);
        dest.writeString(this.uid);
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeString(this.price);
        dest.writeInt(this.gain);
        dest.writeInt(this.serverId);
        dest.writeString(this.serverName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeString(this.extension);
    }

    /**
     * Reads must follow writeToParcel's order, using readInt for the int fields in positions one,
     * six and seven. A single mismatch shifts every later value.
     */
    protected CreateOrderRequestParams(Parcel in) {
        super(in);
        this.payment_type = in.readInt();
        this.uid = in.readString();
        this.productId = in.readString();
        this.productName = in.readString();
        this.price = in.readString();
        this.gain = in.readInt();
        this.serverId = in.readInt();
        this.serverName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.extension = in.readString();
    }

    public static final Creator<CreateOrderRequestParams> CREATOR = new Creator<CreateOrderRequestParams>() {
        @Override
        public CreateOrderRequestParams createFromParcel(Parcel source) {
            return new CreateOrderRequestParams(source);
        }

        @Override
        public CreateOrderRequestParams[] newArray(int size) {
            return new CreateOrderRequestParams[size];
        }
    };
}
