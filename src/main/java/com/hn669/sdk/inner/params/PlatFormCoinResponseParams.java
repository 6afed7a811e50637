/*
 * Holds the platform-coin data a response carries: the user's current coin state, the full coin
 * list, the payment channels and the game's coin ratio, all inside CreateOrderResponseData, which
 * the generic ResponseParams wraps. The data class can cross component boundaries as a Parcelable,
 * so writeToParcel and the Parcel constructor must handle the four fields in the same order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.PayChannel;
import com.hn669.sdk.inner.params.bean.PayChannelPlatCoin;
import com.hn669.sdk.inner.params.bean.PlatCoinCurrency;
import com.hn669.sdk.inner.params.bean.PlatCoinRate;

import java.util.List;

public class PlatFormCoinResponseParams extends ResponseParams<PlatFormCoinResponseParams.CreateOrderResponseData> {

    public static class CreateOrderResponseData implements Parcelable {
        private PayChannelPlatCoin CurrencyUser; //用户当前平台币等数据
        private List<PlatCoinCurrency> CurrencyList; //所有的平台币列表
        /**
         * The annotation sets the key Gson uses to "PayList", the same as the field name; the
         * other fields take their field names as keys.
         */
        @SerializedName("PayList")
        private List<PayChannel> PayList; //所有的支付渠道列表
        private PlatCoinRate Proportion; //当前游戏的平台币比例等数据

        public PayChannelPlatCoin getCurrencyUser() {
            return CurrencyUser;
        }

        public void setCurrencyUser(PayChannelPlatCoin currencyUser) {
            CurrencyUser = currencyUser;
        }

        public List<PlatCoinCurrency> getCurrencyList() {
            return CurrencyList;
        }

        public void setCurrencyList(List<PlatCoinCurrency> currencyList) {
            CurrencyList = currencyList;
        }

        public List<PayChannel> getPayList() {
            return PayList;
        }

        public void setPayList(List<PayChannel> payList) {
            PayList = payList;
        }

        public PlatCoinRate getProportion() {
            return Proportion;
        }

        public void setProportion(PlatCoinRate proportion) {
            Proportion = proportion;
        }

        public CreateOrderResponseData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as CurrencyUser, CurrencyList, PayList, Proportion, and the
            // Parcel constructor reads them back in exactly this order, so adding or moving a
            // field means changing both places.
            dest.writeParcelable(this.CurrencyUser, flags);
            dest.writeTypedList(this.CurrencyList);
            dest.writeTypedList(this.PayList);
            dest.writeParcelable(this.Proportion, flags);
        }

        protected CreateOrderResponseData(Parcel in) {
            // Each nested Parcelable is read with its own class loader and each typed list with
            // its element CREATOR; a list that was null when written comes back null.
            this.CurrencyUser = in.readParcelable(PayChannelPlatCoin.class.getClassLoader());
            this.CurrencyList = in.createTypedArrayList(PlatCoinCurrency.CREATOR);
            this.PayList = in.createTypedArrayList(PayChannel.CREATOR);
            this.Proportion = in.readParcelable(PlatCoinRate.class.getClassLoader());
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
