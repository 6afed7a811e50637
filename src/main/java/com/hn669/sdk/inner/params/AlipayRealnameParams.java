/*
 * Request parameters for the alipay_realname service, carrying one authorization code set through
 * setCode after construction. The code is parceled after the base fields and restored in the same
 * order by the Parcel constructor.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付宝授权码实名认证
 */
public class AlipayRealnameParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "alipay_realname";

    private String code;

    /**
     * code stays null until setCode is called, and a null code is written to and read back from
     * the Parcel as null.
     */
    public AlipayRealnameParams() {
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.code);
    }

    protected AlipayRealnameParams(Parcel in) {
        super(in);
        this.code = in.readString();
    }

    public static final Creator<AlipayRealnameParams> CREATOR = new Creator<AlipayRealnameParams>() {
        @Override
        public AlipayRealnameParams createFromParcel(Parcel source) {
            return new AlipayRealnameParams(source);
        }

        @Override
        public AlipayRealnameParams[] newArray(int size) {
            return new AlipayRealnameParams[size];
        }
    };
}
