/*
 * Holds one red-package history record that Gson decodes from the JSON keys type, money, title,
 * after_balance and created_at, and carries it across components as a Parcelable. The amount,
 * balance and timestamp are kept as the strings received, so nothing here parses or formats them.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedpackageHistory implements Parcelable {

    @SerializedName("type")
    private int type;
    @SerializedName("money")
    private String money;
    @SerializedName("title")
    private String title;
    @SerializedName("after_balance")
    private String after_balance;
    @SerializedName("created_at")
    private String created_at;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAfter_balance() {
        return after_balance;
    }

    public void setAfter_balance(String after_balance) {
        this.after_balance = after_balance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public RedpackageHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.money);
        dest.writeString(this.title);
        dest.writeString(this.after_balance);
        dest.writeString(this.created_at);
    }

    /**
     * Must read in exactly the order writeToParcel writes. All four values are strings, so
     * swapping two reads would quietly swap their values.
     */
    protected RedpackageHistory(Parcel in) {
        this.type = in.readInt();
        this.money = in.readString();
        this.title = in.readString();
        this.after_balance = in.readString();
        this.created_at = in.readString();
    }

    /**
     * Rebuilds records and arrays for Android's Parcel machinery by handing off to the protected
     * constructor.
     */
    public static final Parcelable.Creator<RedpackageHistory> CREATOR = new Parcelable.Creator<RedpackageHistory>() {
        @Override
        public RedpackageHistory createFromParcel(Parcel source) {
            return new RedpackageHistory(source);
        }

        @Override
        public RedpackageHistory[] newArray(int size) {
            return new RedpackageHistory[size];
        }
    };
}
