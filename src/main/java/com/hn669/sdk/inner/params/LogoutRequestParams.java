/*
 * Logout request that names the "logout" service and adds no fields of its own. Parcel writing is
 * inherited, so its Parcel form holds only what the superclass writes, which the Parcel
 * constructor reads back through super(in).
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注销
 */
public class LogoutRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "logout";

    public LogoutRequestParams() {
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    protected LogoutRequestParams(Parcel in) {
        super(in);
    }

    /**
     * Lets Android recreate the request from a Parcel.
     */
    public static final Creator<LogoutRequestParams> CREATOR = new Creator<LogoutRequestParams>() {
        @Override
        public LogoutRequestParams createFromParcel(Parcel source) {
            return new LogoutRequestParams(source);
        }

        @Override
        public LogoutRequestParams[] newArray(int size) {
            return new LogoutRequestParams[size];
        }
    };
}
