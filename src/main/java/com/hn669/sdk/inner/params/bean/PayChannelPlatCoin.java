/*
 * Holds a currency value as a string next to a user name, both read-only. The only constructor is
 * the protected Parcel one, and there are no setters.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的平台币余额
 */
public class PayChannelPlatCoin implements Parcelable {

    private String currency;
    private String userName;

    /**
     * Reads currency before the user name, the same order writeToParcel uses. Either value may be
     * null.
     */
    protected PayChannelPlatCoin(Parcel in) {
        currency = in.readString();
        userName = in.readString();
    }

    public String getCurrency() {
        return currency;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        dest.writeString(userName);
    }

    public static final Creator<PayChannelPlatCoin> CREATOR = new Creator<PayChannelPlatCoin>() {
        @Override
        public PayChannelPlatCoin createFromParcel(Parcel source) {
            return new PayChannelPlatCoin(source);
        }

        @Override
        public PayChannelPlatCoin[] newArray(int size) {
            return new PayChannelPlatCoin[size];
        }
    };
}
