/*
 * Request parameters for the "check_version" service. They add a device type fixed to "android"
 * and an optional version name to the base fields. The parcel form writes the base fields first,
 * then these two.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckVersionRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "check_version";

    /**
     * There is no setter, so this stays "android" unless it is restored from a parcel.
     */
    @SerializedName("device") private String device = "android";
    @SerializedName("version_name") private String versionName;

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public String getDevice() {
        return device;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public CheckVersionRequestParams(String $gameId, int $channelId) {
        setGameId($gameId);
        // The numeric channel id is stored as text, e.g. 7 becomes "7".
        setChannelId(String.valueOf($channelId));
    }

    public CheckVersionRequestParams() {
        // Defaults to game id "1" and channel id 1.
        this("1", 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, then device and versionName, the order in which the parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(this.device);
        dest.writeString(this.versionName);
    }

    protected CheckVersionRequestParams(Parcel in) {
        super(in);
        this.device = in.readString();
        this.versionName = in.readString();
    }

    public static final Creator<CheckVersionRequestParams> CREATOR = new Creator<CheckVersionRequestParams>() {
        @Override
        public CheckVersionRequestParams createFromParcel(Parcel source) {
            return new CheckVersionRequestParams(source);
        }

        @Override
        public CheckVersionRequestParams[] newArray(int size) {
            return new CheckVersionRequestParams[size];
        }
    };
}
