/*
 * Immutable login result made of a user id, a ticket and a lifetime. toString renders it as a JSON
 * object, and it is written to a Parcel as string, string, int.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果，toString() 为登录回调的数据
 */
public class LoginInfo implements Parcelable {

    private final String uid;
    private final String ticket;
    private final int expiresIn;

    public LoginInfo(String uid, String ticket, int expiresIn) {
        this.uid = uid;
        this.ticket = ticket;
        this.expiresIn = expiresIn;
    }

    protected LoginInfo(Parcel in) {
        // Java evaluates arguments left to right, so the three reads happen in the same order
        // writeToParcel wrote the values.
        this(in.readString(), in.readString(), in.readInt());
    }

    @Override
    public String toString() {
        // The keys are uid, ticket and expires_in, for example
        // {"uid":"7","ticket":"t","expires_in":3600}. A null uid or ticket is left out, because
        // JSONObject.put with a null value removes the key.
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("ticket", ticket);
            object.put("expires_in", expiresIn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(ticket);
        dest.writeInt(expiresIn);
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
