/*
 * Describes one payment option sent by the server: its numeric type, display text, icon, hidden
 * flag, currency and price, plus a nested user currency object. getPayTypeEnum maps the stored
 * number onto PayType, so the range rules there decide how unlisted numbers are treated. The
 * object is parceled on its own and also as an element of the channel lists in ConfigInfo and
 * PayChannelInfo, which rebuild it through CREATOR.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PayChannel implements Parcelable {

    //小于100为系统预留支付类型，大于100为具体的某个平台支持的类型
    @SerializedName("payment_type")
    private int payType;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String description;
    @SerializedName("icon")
    private String iconUrl;
    /**
     * A missing ishidden key leaves this primitive false, so the channel is shown by default.
     */
    @SerializedName("ishidden")
    private boolean isHidden;
    @SerializedName("currency")
    private String currency;
    @SerializedName("currency_amount")
    private BigDecimal currencyPrice;
    @SerializedName("user_currency")
    private PayChannelPlatCoin userCurrency;

    public PayChannelPlatCoin getUserCurrency() {
        return userCurrency;
    }

    public void setUserCurrency(PayChannelPlatCoin userCurrency) {
        this.userCurrency = userCurrency;
    }

    /**
     * Delegates to PayType.valueOf(int). For example, 3 maps to BALANCE_PAY, 50 to
     * DEFAULT_WEB_BROWSER, and 14 or 150 to UNKNOWN, so the result is never null.
     */
    public PayType getPayTypeEnum() {
        return PayType.valueOf(payType);
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int paymentType) {
        this.payType = paymentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyPrice(BigDecimal currencyPrice) {
        this.currencyPrice = currencyPrice;
    }

    public BigDecimal getCurrencyPrice() {
        return currencyPrice;
    }

    public PayChannel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.payType);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        // The flag is stored as a byte, 1 or 0, and the constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isHidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.currency);
        // BigDecimal is not Parcelable, so it goes through Java serialization. A null price is
        // written as null, and readSerializable returns null for it.
        dest.writeSerializable(this.currencyPrice);
        // writeParcelable records the class name, and the constructor resolves it with the class
        // loader of PayChannelPlatCoin.
        dest.writeParcelable(this.userCurrency, flags);
    }

    protected PayChannel(Parcel in) {
        this.payType = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.isHidden = in.readByte() != 0;
        this.currency = in.readString();
        this.currencyPrice = (BigDecimal) in.readSerializable();
        this.userCurrency = in.readParcelable(PayChannelPlatCoin.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayChannel> CREATOR = new Parcelable.Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel source) {
            return new PayChannel(source);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };
}
