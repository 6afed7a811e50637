/*
 * Login request sent under the "login" service. The constructor takes the username and password,
 * and the code, the two type flags and the verify value can be set afterwards. It extends the
 * quick-register parameters and writes itself to a Parcel with the parent's fields first, then its
 * own in a fixed order that the Parcel constructor reads back the same way.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号登录：login_type 1 密码、2 短信验证码；valid_type 1 明文密码、2 已加密密码
 */
public class LoginRequestParams extends QuickRegisterRequestParams implements Parcelable {

    private static final String SERVICE = "login";

    private String username;
    private String password;
    private String code;
    /**
     * Defaults to 0 when no setter is called, which is neither of the values 1 and 2; valid_type
     * below behaves the same way.
     */
    private int login_type;
    private int valid_type;
    private String verify;

    public LoginRequestParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public void setValid_type(int valid_type) {
        this.valid_type = valid_type;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields must come before these. The six writes must match the reads in the
        // Parcel constructor exactly, in order and in type, or values shift into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.code);
        dest.writeInt(this.login_type);
        dest.writeInt(this.valid_type);
        dest.writeString(this.verify);
    }

    protected LoginRequestParams(Parcel in) {
        super(in);
        this.username = in.readString();
        this.password = in.readString();
        this.code = in.readString();
        this.login_type = in.readInt();
        this.valid_type = in.readInt();
        this.verify = in.readString();
    }

    public static final Creator<LoginRequestParams> CREATOR = new Creator<LoginRequestParams>() {
        @Override
        public LoginRequestParams createFromParcel(Parcel source) {
            return new LoginRequestParams(source);
        }

        @Override
        public LoginRequestParams[] newArray(int size) {
            return new LoginRequestParams[size];
        }
    };
}
