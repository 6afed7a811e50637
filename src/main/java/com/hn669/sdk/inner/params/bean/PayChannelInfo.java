/*
 * Bundles the payment options for one purchase: a discount, the channel list, a Parcelable object
 * read from the gameGears key, and two app identifiers. It is passed between Android components as
 * a Parcelable. The channel list is rebuilt through PayChannel.CREATOR, and the object is stored
 * by its class name.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayChannelInfo implements Parcelable {
    @SerializedName("discount")
    private float discount;
    @SerializedName("payChannel")
    private List<PayChannel> payChannel;
    /**
     * Declared as the Parcelable interface, so the concrete class written into a parcel decides
     * what readParcelable later creates.
     */
    @SerializedName("gameGears")
    private Parcelable object;
    @SerializedName("wx_developers_appid")
    private String wxAppId;
    @SerializedName("wx_small_appid")
    private String wxAppletOriginalId;

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public String getWxAppletOriginalId() {
        return wxAppletOriginalId;
    }

    public void setWxAppletOriginalId(String wxAppletOriginalId) {
        this.wxAppletOriginalId = wxAppletOriginalId;
    }


    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<PayChannel> payChannel) {
        this.payChannel = payChannel;
    }

    public Parcelable getObject() {
        return object;
    }

    public void setObject(Parcelable object) {
        this.object = object;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public PayChannelInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.discount);
        // A null list is written as length -1 and comes back null from createTypedArrayList.
        dest.writeTypedList(this.payChannel);
        // writeParcelable stores the object's class name ahead of its data. A null object is
        // written as null and returns as null.
        dest.writeParcelable(this.object, flags);
        dest.writeString(this.wxAppId);
        dest.writeString(this.wxAppletOriginalId);
    }

    protected PayChannelInfo(Parcel in) {
        this.discount = in.readFloat();
        this.payChannel = in.createTypedArrayList(PayChannel.CREATOR);
        // The class loader of PayChannelInfo is the one used to look up the stored class name of
        // the object.
        this.object = in.readParcelable(PayChannelInfo.class.getClassLoader());
        this.wxAppId = in.readString();
        this.wxAppletOriginalId = in.readString();
    }

    public static final Creator<PayChannelInfo> CREATOR = new Creator<PayChannelInfo>() {
        @Override
        public PayChannelInfo createFromParcel(Parcel source) {
            return new PayChannelInfo(source);
        }

        @Override
        public PayChannelInfo[] newArray(int size) {
            return new PayChannelInfo[size];
        }
    };
}
