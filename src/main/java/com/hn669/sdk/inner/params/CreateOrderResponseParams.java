/*
 * Response type for order creation. Its Parcelable data holds a type string and pay_info, writing
 * and reading the two strings in the same order: type, then pay_info.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateOrderResponseParams extends ResponseParams<CreateOrderResponseParams.CreateOrderResponseData> {

    public static class CreateOrderResponseData implements Parcelable {

        private String type;
        /**
         * 支付地址或 weixin:/alipays: 协议地址
         */
        private String pay_info;

        protected CreateOrderResponseData(Parcel in) {
            type = in.readString();
            pay_info = in.readString();
        }

        public String getType() {
            return type;
        }

        public String getPay_info() {
            return pay_info;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's reads: type first, then
            // pay_info.
            dest.writeString(type);
            dest.writeString(pay_info);
        }

        public static final Creator<CreateOrderResponseData> CREATOR = new Creator<CreateOrderResponseData>() {
            @Override
            public CreateOrderResponseData createFromParcel(Parcel source) {
                return new CreateOrderResponseData(source);
            }

            @Override
            public CreateOrderResponseData[] newArray(int size) {
                return new CreateOrderResponseData[size];
            }
        };
    }
}
