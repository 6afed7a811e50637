/*
 * Request parameters for the account_token service, carrying one token after the base fields. The
 * object is written to a Parcel as the base fields followed by the token. CREATOR restores it
 * through the protected Parcel constructor in the same order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据第三方授权 token 查询账号列表
 */
public class AccountInfosTokenRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "account_token";

    private String token;

    public AccountInfosTokenRequestParams(String token) {
        this.token = token;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.token);
    }

    protected AccountInfosTokenRequestParams(Parcel in) {
        super(in);
        this.token = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild this type from a Parcel.
     */
    public static final Creator<AccountInfosTokenRequestParams> CREATOR = new Creator<AccountInfosTokenRequestParams>() {
        @Override
        public AccountInfosTokenRequestParams createFromParcel(Parcel source) {
            return new AccountInfosTokenRequestParams(source);
        }

        @Override
        public AccountInfosTokenRequestParams[] newArray(int size) {
            return new AccountInfosTokenRequestParams[size];
        }
    };
}
