/*
 * Login request under the "tencent_login" service, carrying a token and a carrier value given at
 * construction. No setter changes them afterwards. The two strings are written to the Parcel after
 * the superclass fields and read back in that order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本机号码一键登录
 */
public class TencentLoginRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "tencent_login";

    private String token;
    private String carrier;

    public TencentLoginRequestParams(String token, String carrier) {
        this.token = token;
        this.carrier = carrier;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Token first, then carrier. Swapping these writes without also swapping the reads in the
        // Parcel constructor would exchange the two values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
        dest.writeString(this.carrier);
    }

    protected TencentLoginRequestParams(Parcel in) {
        super(in);
        this.token = in.readString();
        this.carrier = in.readString();
    }

    public static final Creator<TencentLoginRequestParams> CREATOR = new Creator<TencentLoginRequestParams>() {
        @Override
        public TencentLoginRequestParams createFromParcel(Parcel source) {
            return new TencentLoginRequestParams(source);
        }

        @Override
        public TencentLoginRequestParams[] newArray(int size) {
            return new TencentLoginRequestParams[size];
        }
    };
}
