/*
 * Order request for the create_platform_order service, made up of every field of
 * CreateOrderRequestParams plus a currency string. Its Parcel form is the parent's full form with
 * currency appended. The Parcel constructor reads the parent part through super(in) before reading
 * currency.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.hn669.sdk.inner.params.bean.Goods;

/**
 * 创建平台币充值订单，currency 为购买的平台币数量
 */
public class CreatePlatformOrderRequestParams extends CreateOrderRequestParams implements Parcelable {

    private String currency;

    public CreatePlatformOrderRequestParams(int payType, Goods goods, String currency) {
        super(payType, goods);
        this.currency = currency;
    }

    @Override
    public String getServiceString() {
        // Replaces the parent's create_order service name, while every other request field still
        // comes from the parent.
        return "create_platform_order";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.currency);
    }

    protected CreatePlatformOrderRequestParams(Parcel in) {
        super(in);
        this.currency = in.readString();
    }

    public static final Creator<CreatePlatformOrderRequestParams> CREATOR = new Creator<CreatePlatformOrderRequestParams>() {
        @Override
        public CreatePlatformOrderRequestParams createFromParcel(Parcel source) {
            return new CreatePlatformOrderRequestParams(source);
        }

        @Override
        public CreatePlatformOrderRequestParams[] newArray(int size) {
            return new CreatePlatformOrderRequestParams[size];
        }
    };
}
