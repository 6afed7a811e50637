/*
 * Requests a third-party unique ID from the "box_propose" service, given sdk_channel_id and
 * platform_name. Both values are set by the public constructor and pass through Parcels after the
 * base class state.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取第三方唯一ID
 */

public class UuidRequestParams extends BaseRequestParams  implements Parcelable {

    private static final String SERVICE = "box_propose";
    /**
     * 第三方渠道id
     */
    private String sdk_channel_id;
    /**
     * 平台名字
     */
    private String platform_name;

    /**
     * There is no no-argument constructor, so every instance built in code starts with both values
     * supplied.
     */
    public UuidRequestParams(String sdkChannelId, String platformName) {
        sdk_channel_id = sdkChannelId;
        platform_name = platformName;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public String getSdk_channel_id() {
        return sdk_channel_id;
    }

    public void setSdk_channel_id(String sdk_channel_id) {
        this.sdk_channel_id = sdk_channel_id;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base state, then sdk_channel_id, then platform_name; the Parcel constructor reads
     * them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sdk_channel_id);
        dest.writeString(this.platform_name);
    }

    protected UuidRequestParams(Parcel in) {
        super(in);
        this.sdk_channel_id = in.readString();
        this.platform_name = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<UuidRequestParams> CREATOR = new Creator<UuidRequestParams>() {
        @Override
        public UuidRequestParams createFromParcel(Parcel source) {
            return new UuidRequestParams(source);
        }

        @Override
        public UuidRequestParams[] newArray(int size) {
            return new UuidRequestParams[size];
        }
    };
}
