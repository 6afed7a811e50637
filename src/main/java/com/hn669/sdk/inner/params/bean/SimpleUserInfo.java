/*
 * Carries one account found under a phone number (code, name, username, password, avatar) as a
 * Parcelable so it can pass between Android components. writeToParcel writes the five strings in
 * field order, and the Parcel constructor reads them back in that same order when CREATOR rebuilds
 * an instance.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机号下的账户
 */
public class SimpleUserInfo implements Parcelable {

    private String code;
    private String name;
    private String username;
    private String password;
    private String avatar;

    /**
     * Reads must follow the exact order that writeToParcel writes; swapping two lines here would
     * silently swap those two field values.
     */
    protected SimpleUserInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        username = in.readString();
        password = in.readString();
        avatar = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(avatar);
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel source) {
            return new SimpleUserInfo(source);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };
}
