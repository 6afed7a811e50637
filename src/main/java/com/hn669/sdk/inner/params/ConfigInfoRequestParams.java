/*
 * Request parameters for the config service. The constructor stores the game id and device id, and
 * the MAC address, IMEI and UUID can be added afterwards. Those three are parceled after the base
 * fields, in that order, and read back the same way.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取平台配置
 */
public class ConfigInfoRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "config";

    private String macAddress;
    private String imei;
    private String uuid;

    public ConfigInfoRequestParams(String gameId, String deviceId) {
        // The game id and device id go through base-class setters rather than into fields of this
        // class.
        setGameId(gameId);
        setDeviceId(deviceId);
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    /**
     * MAC address, IMEI and UUID remain null until their setters are called.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.macAddress);
        dest.writeString(this.imei);
        dest.writeString(this.uuid);
    }

    protected ConfigInfoRequestParams(Parcel in) {
        super(in);
        this.macAddress = in.readString();
        this.imei = in.readString();
        this.uuid = in.readString();
    }

    public static final Creator<ConfigInfoRequestParams> CREATOR = new Creator<ConfigInfoRequestParams>() {
        @Override
        public ConfigInfoRequestParams createFromParcel(Parcel source) {
            return new ConfigInfoRequestParams(source);
        }

        @Override
        public ConfigInfoRequestParams[] newArray(int size) {
            return new ConfigInfoRequestParams[size];
        }
    };
}
