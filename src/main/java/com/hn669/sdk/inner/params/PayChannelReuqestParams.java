/*
 * Request under the "pay_channel" service for a given game, carrying a currency and an amount. The
 * amount is accepted as a float but stored as text, and the Parcel carries it as a string.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按商品金额查询支付方式
 */
public class PayChannelReuqestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "pay_channel";

    private String currency;
    private String currency_amount;

    public PayChannelReuqestParams(String gameId) {
        setGameId(gameId);
    }

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrency_amount(float currency_amount) {
        // String.valueOf renders the float in Java's decimal form, so 6f becomes "6.0" and 0.1f
        // becomes "0.1". The field stays null until this setter runs.
        this.currency_amount = String.valueOf(currency_amount);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matches the Parcel constructor: superclass fields, then currency, then amount.
        super.writeToParcel(dest, flags);
        dest.writeString(this.currency);
        dest.writeString(this.currency_amount);
    }

    protected PayChannelReuqestParams(Parcel in) {
        super(in);
        this.currency = in.readString();
        this.currency_amount = in.readString();
    }

    public static final Creator<PayChannelReuqestParams> CREATOR = new Creator<PayChannelReuqestParams>() {
        @Override
        public PayChannelReuqestParams createFromParcel(Parcel source) {
            return new PayChannelReuqestParams(source);
        }

        @Override
        public PayChannelReuqestParams[] newArray(int size) {
            return new PayChannelReuqestParams[size];
        }
    };
}
