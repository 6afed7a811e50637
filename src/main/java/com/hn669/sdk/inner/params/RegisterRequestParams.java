/*
 * Username-and-password registration request under the "register" service. It extends the
 * quick-register parameters, replaces the service name and adds two credentials, which are written
 * to the Parcel after the parent's fields.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户名密码注册
 */
public class RegisterRequestParams extends QuickRegisterRequestParams implements Parcelable {

    private static final String SERVICE = "register";

    private String username;
    private String password;

    public RegisterRequestParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields come first, then username and password. The Parcel constructor reads them
        // back in that same order, so adding a field means changing both places identically.
        super.writeToParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
    }

    protected RegisterRequestParams(Parcel in) {
        super(in);
        this.username = in.readString();
        this.password = in.readString();
    }

    public static final Creator<RegisterRequestParams> CREATOR = new Creator<RegisterRequestParams>() {
        @Override
        public RegisterRequestParams createFromParcel(Parcel source) {
            return new RegisterRequestParams(source);
        }

        @Override
        public RegisterRequestParams[] newArray(int size) {
            return new RegisterRequestParams[size];
        }
    };
}
