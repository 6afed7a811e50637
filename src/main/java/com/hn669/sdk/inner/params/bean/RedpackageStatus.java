/*
 * Holds a red-package status code and button label that Gson decodes from status and btn_text, and
 * carries them as a Parcelable. The read order must mirror the write order: the int, then the
 * string.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedpackageStatus implements Parcelable {

    @SerializedName("status")
    private int status;
    @SerializedName("btn_text")
    private String btn_text;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public RedpackageStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.btn_text);
    }

    /**
     * Reads status before btn_text to match writeToParcel; a null label written there comes back
     * as null.
     */
    protected RedpackageStatus(Parcel in) {
        this.status = in.readInt();
        this.btn_text = in.readString();
    }

    /**
     * Android uses this to recreate instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RedpackageStatus> CREATOR = new Parcelable.Creator<RedpackageStatus>() {
        @Override
        public RedpackageStatus createFromParcel(Parcel source) {
            return new RedpackageStatus(source);
        }

        @Override
        public RedpackageStatus[] newArray(int size) {
            return new RedpackageStatus[size];
        }
    };
}
