/*
 * Password-change request under the "modify_password" service. The constructor takes the username
 * and the new password, and setVerify adds the SMS code. Parcel writing appends its three strings
 * after the superclass fields, and the Parcel constructor reads them back in the same order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通过短信验证码修改密码
 */
public class ModifyPasswordReuqestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "modify_password";

    private String username;
    private String password;
    /**
     * Stays null until setVerify is called. writeString accepts null, and readString gives it back
     * as null.
     */
    private String verify;

    public ModifyPasswordReuqestParams(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, so super(in) in the Parcel constructor consumes exactly those
        // before these reads.
        super.writeToParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.verify);
    }

    protected ModifyPasswordReuqestParams(Parcel in) {
        super(in);
        this.username = in.readString();
        this.password = in.readString();
        this.verify = in.readString();
    }

    public static final Creator<ModifyPasswordReuqestParams> CREATOR = new Creator<ModifyPasswordReuqestParams>() {
        @Override
        public ModifyPasswordReuqestParams createFromParcel(Parcel source) {
            return new ModifyPasswordReuqestParams(source);
        }

        @Override
        public ModifyPasswordReuqestParams[] newArray(int size) {
            return new ModifyPasswordReuqestParams[size];
        }
    };
}
