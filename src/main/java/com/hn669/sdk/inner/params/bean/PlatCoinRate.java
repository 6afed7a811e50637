/*
 * Holds a float value and a name, both read-only. The only constructor is the protected Parcel
 * one.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 平台币兑换比例
 */
public class PlatCoinRate implements Parcelable {

    /**
     * Stored as a float, so a value such as 0.1 is only approximate.
     */
    private float data;
    private String name;

    protected PlatCoinRate(Parcel in) {
        // Float first, then string, matching writeToParcel. Reading these in a different order or
        // as different types would misread the Parcel.
        data = in.readFloat();
        name = in.readString();
    }

    public float getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(data);
        dest.writeString(name);
    }

    public static final Creator<PlatCoinRate> CREATOR = new Creator<PlatCoinRate>() {
        @Override
        public PlatCoinRate createFromParcel(Parcel source) {
            return new PlatCoinRate(source);
        }

        @Override
        public PlatCoinRate[] newArray(int size) {
            return new PlatCoinRate[size];
        }
    };
}
