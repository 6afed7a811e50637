/*
 * Request parameters for the account_list service, holding a phone number and a verification code
 * on top of the base fields. writeToParcel writes the base fields first, then phone and verify.
 * The Parcel constructor reads them back in that same order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据手机号与短信验证码查询账号列表
 */
public class AccountInfosRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "account_list";

    private String phone;
    private String verify;

    public AccountInfosRequestParams(String phone, String verify) {
        this.phone = phone;
        this.verify = verify;
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first because the Parcel constructor calls super(in) before
        // reading phone and verify. Any change to the order has to be made in both places.
        super.writeToParcel(dest, flags);
        dest.writeString(this.phone);
        dest.writeString(this.verify);
    }

    protected AccountInfosRequestParams(Parcel in) {
        super(in);
        this.phone = in.readString();
        this.verify = in.readString();
    }

    public static final Creator<AccountInfosRequestParams> CREATOR = new Creator<AccountInfosRequestParams>() {
        @Override
        public AccountInfosRequestParams createFromParcel(Parcel source) {
            return new AccountInfosRequestParams(source);
        }

        @Override
        public AccountInfosRequestParams[] newArray(int size) {
            return new AccountInfosRequestParams[size];
        }
    };
}
