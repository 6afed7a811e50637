/*
 * Holds two integer amounts read from the currency and give keys, plus the give_text string, and
 * passes them between Android components as a Parcelable. Both ints are written before the string,
 * and the Parcel constructor reads them back in that same order.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlatCoinCurrency implements Parcelable {
    /**
     * Missing currency or give keys leave these primitives at 0. The getters return the values
     * raw, with no check on the sign.
     */
    @SerializedName("currency")
    private int currency;
    @SerializedName("give")
    private int give;
    @SerializedName("give_text")
    private String giveText;

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public String getGiveText() {
        return giveText;
    }

    public void setGiveText(String giveText) {
        this.giveText = giveText;
    }

    public PlatCoinCurrency() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.currency);
        dest.writeInt(this.give);
        dest.writeString(this.giveText);
    }

    /**
     * Swapping the two readInt calls would still decode without error but would exchange the two
     * amounts, because nothing in the parcel marks which int is which.
     */
    protected PlatCoinCurrency(Parcel in) {
        this.currency = in.readInt();
        this.give = in.readInt();
        this.giveText = in.readString();
    }

    public static final Parcelable.Creator<PlatCoinCurrency> CREATOR = new Parcelable.Creator<PlatCoinCurrency>() {
        @Override
        public PlatCoinCurrency createFromParcel(Parcel source) {
            return new PlatCoinCurrency(source);
        }

        @Override
        public PlatCoinCurrency[] newArray(int size) {
            return new PlatCoinCurrency[size];
        }
    };
}
