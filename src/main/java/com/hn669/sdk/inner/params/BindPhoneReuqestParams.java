/*
 * Request parameters for the bind_phone service. The constructor requires phone, uid and
 * verification code, while realname and idcard are optional and set afterwards. All five strings
 * are parceled after the base fields in a fixed order, which the Parcel constructor reads back
 * identically.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定手机号，可同时实名认证
 */
public class BindPhoneReuqestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "bind_phone";

    private String phone;
    private String uid;
    private String verify;
    private String realname;
    private String idcard;

    /**
     * realname and idcard stay null unless their setters are called, and in that case they are
     * parceled as null.
     */
    public BindPhoneReuqestParams(String phone, String uid, String verify) {
        this.phone = phone;
        this.uid = uid;
        this.verify = verify;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.phone);
        dest.writeString(this.uid);
        dest.writeString(this.verify);
        dest.writeString(this.realname);
        dest.writeString(this.idcard);
    }

    /**
     * Reads must follow writeToParcel's order: phone, uid, verify, realname, idcard. Because all
     * five are strings, swapping two reads would silently mix their values.
     */
    protected BindPhoneReuqestParams(Parcel in) {
        super(in);
        this.phone = in.readString();
        this.uid = in.readString();
        this.verify = in.readString();
        this.realname = in.readString();
        this.idcard = in.readString();
    }

    public static final Creator<BindPhoneReuqestParams> CREATOR = new Creator<BindPhoneReuqestParams>() {
        @Override
        public BindPhoneReuqestParams createFromParcel(Parcel source) {
            return new BindPhoneReuqestParams(source);
        }

        @Override
        public BindPhoneReuqestParams[] newArray(int size) {
            return new BindPhoneReuqestParams[size];
        }
    };
}
