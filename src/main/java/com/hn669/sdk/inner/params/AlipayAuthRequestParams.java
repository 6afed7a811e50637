/*
 * Request parameters for the "zfbGetAuthStr" service. They add no fields of their own, so both the
 * JSON and the parcel form contain only the base request fields.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class AlipayAuthRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "zfbGetAuthStr";

    public AlipayAuthRequestParams() {

    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates entirely to the base, whose write order must match the parcel constructor
        // below.
        super.writeToParcel(dest, flags);
    }

    protected AlipayAuthRequestParams(Parcel in) {
        super(in);
    }

    public static final Creator<AlipayAuthRequestParams> CREATOR = new Creator<AlipayAuthRequestParams>() {
        @Override
        public AlipayAuthRequestParams createFromParcel(Parcel in) {
            return new AlipayAuthRequestParams(in);
        }

        @Override
        public AlipayAuthRequestParams[] newArray(int size) {
            return new AlipayAuthRequestParams[size];
        }
    };
}
