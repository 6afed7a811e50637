/*
 * Request parameters for the CurrencyLog service, carrying a game id through the base class and a
 * user id of its own; getServiceString tells the request builder which service to name.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformCoinDetailParams extends BaseRequestParams implements Parcelable {

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    private static final String SERVICE = "CurrencyLog";

    /**
     * Sets only the game id; uid stays null until setUid is called.
     */
    public PlatformCoinDetailParams(String gameId) {
        setGameId(gameId);
    }

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    public PlatformCoinDetailParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base-class fields are written first, and the Parcel constructor calls super(in) before
        // reading uid, so both sides keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uid);
    }

    protected PlatformCoinDetailParams(Parcel in) {
        super(in);
        this.uid = in.readString();
    }

    public static final Parcelable.Creator<PlatformCoinDetailParams> CREATOR = new Parcelable.Creator<PlatformCoinDetailParams>() {
        @Override
        public PlatformCoinDetailParams createFromParcel(Parcel source) {
            return new PlatformCoinDetailParams(source);
        }

        @Override
        public PlatformCoinDetailParams[] newArray(int size) {
            return new PlatformCoinDetailParams[size];
        }
    };
}
