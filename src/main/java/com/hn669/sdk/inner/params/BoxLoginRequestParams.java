/*
 * Login parameters for the box_login service. It reuses LoginRequestParams with both constructor
 * arguments set to null and has no fields of its own, so parceling is left entirely to the parent.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通过 01手游 授权码登录
 */
public class BoxLoginRequestParams extends LoginRequestParams implements Parcelable {

    private static final String SERVICE = "box_login";

    public BoxLoginRequestParams() {
        super(null, null);
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setRegister_type(String register_type) {
        // Parses the text to an int for the parent's setter. For example, "2" gives 2, while null
        // or "abc" throws a NumberFormatException.
        setRegister_type(Integer.parseInt(register_type));
    }

    protected BoxLoginRequestParams(Parcel in) {
        super(in);
    }

    public static final Creator<BoxLoginRequestParams> CREATOR = new Creator<BoxLoginRequestParams>() {
        @Override
        public BoxLoginRequestParams createFromParcel(Parcel source) {
            return new BoxLoginRequestParams(source);
        }

        @Override
        public BoxLoginRequestParams[] newArray(int size) {
            return new BoxLoginRequestParams[size];
        }
    };
}
