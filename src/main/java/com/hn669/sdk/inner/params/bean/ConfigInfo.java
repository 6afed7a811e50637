/*
 * Carries configuration values parsed from a JSON response and turns several raw integer switches
 * into booleans, each by its own rule. Some count 0 as on, others accept any positive value, and
 * isSupportAdvert accepts only exactly 1. The nested objects (the notice and exit popups and the
 * payment channel list) travel as Parcelables, so the whole config can cross Android component
 * boundaries. writeToParcel and the Parcel constructor share one fixed field order that differs
 * from the declaration order, and any added field must sit at the same spot in both.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigInfo implements Parcelable {

    /**
     * Starts at 1, so when the JSON lacks the key and the no-argument constructor runs, isIAP()
     * reports false until a 0 is set.
     */
    private int isIAP = 1;
    private int isRegister;
    private int isNotice;
    private int isAdult;
    private String dealUrl;
    /**
     * Boxed so that an absent value stays null rather than 0. Callers of isOpenGuest() must check
     * for null before unboxing.
     */
    @SerializedName("isOpenGuest")
    private Integer isOpenGuest;
    @SerializedName("discount")
    private float discount;
    @SerializedName("isAdvertDisplay")
    private int supportAdvert;
    @SerializedName("isBindPhone")
    private int isBindPhone;
    @SerializedName("wx_developers_appid")
    private String wxAppId;
    @SerializedName("wx_small_appid")
    private String wxAppletOriginalId;
    @SerializedName("payChannel")
    private List<PayChannel> payChannel;
    //公告弹窗内容
    private Popup noticePopup;
    @SerializedName("existPopup")
    private ExitPopup exitPopup;
    /**
     * Defaults to 1 when is_report is missing. getIsReport returns the raw number without turning
     * it into a boolean.
     */
    @SerializedName("is_report")
    private int isReport = 1;
    @SerializedName("phonelogin_switch")
    private int colosePhoneLogin; //手机号登录开关（0开启 1 关闭）
    @SerializedName("mini_word")
    private String miniWord; //小窗口文字
    @SerializedName("idcard_ui_type")
    private int idcardUIType;
    @SerializedName("is_push")
    private int isPush;//游戏是否订阅消息推送（0订阅1否）
    private String conventionUrl;

    public ConfigInfo() {
    }

    public int getSupportAdvert() {
        return supportAdvert;
    }

    public void setSupportAdvert(int supportAdvert) {
        this.supportAdvert = supportAdvert;
    }

    /**
     * Only exactly 1 counts as supported, so 0, 2 or a negative value all give false. This differs
     * from isBindPhone, which accepts any positive value.
     */
    public boolean isSupportAdvert() {
        return supportAdvert == 1;
    }

    public boolean isBindPhone() {
        return isBindPhone > 0;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppletOriginalId() {
        return wxAppletOriginalId;
    }

    public void setWxAppletOriginalId(String wxAppletOriginalId) {
        this.wxAppletOriginalId = wxAppletOriginalId;
    }

    public String getDealUrl() {
        return dealUrl;
    }

    public void setDealUrl(String dealUrl) {
        this.dealUrl = dealUrl;
    }

    /**
     * Inverted rule: the switch is on when the stored value is 0. The default of 1 therefore reads
     * false, and setIAP(0) makes it true.
     */
    public boolean isIAP() {
        return isIAP == 0;
    }

    public void setIAP(int IAP) {
        isIAP = IAP;
    }

    /**
     * Also inverted: 0, which is also the default, means true, and any other value, such as 1 or
     * -1, means false.
     */
    public boolean isRegister() {
        return isRegister == 0;
    }

    public void setRegister(int register) {
        isRegister = register;
    }

    public boolean isAdult() {
        return isAdult > 0;
    }

    public void setAdult(int adult) {
        isAdult = adult;
    }

    public boolean isNotice() {
        return isNotice > 0;
    }

    public void setNotice(int notice) {
        isNotice = notice;
    }

    public Popup getNoticePopup() {
        return noticePopup;
    }

    public void setNoticePopup(Popup noticePopup) {
        this.noticePopup = noticePopup;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public Integer isOpenGuest() {
        return isOpenGuest;
    }

    public void setOpenGuest(Integer openGuest) {
        isOpenGuest = openGuest;
    }

    public List<PayChannel> getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(List<PayChannel> payChannel) {
        this.payChannel = payChannel;
    }

    public ExitPopup getExitPopup() {
        return exitPopup;
    }

    public void setExitPopup(ExitPopup exitPopup) {
        this.exitPopup = exitPopup;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getMiniWord() {
        return miniWord;
    }

    public void setMiniWord(String miniWord) {
        this.miniWord = miniWord;
    }

    public int getIdcardUIType() {
        return idcardUIType;
    }

    public void setIdcardUIType(int idcardUIType) {
        this.idcardUIType = idcardUIType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the raw phonelogin_switch value with no boolean helper applied, so 0 and 1 reach the
     * caller unchanged.
     */
    public int getColosePhoneLogin() {
        return colosePhoneLogin;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public void setColosePhoneLogin(int colosePhoneLogin) {
        this.colosePhoneLogin = colosePhoneLogin;
    }

    public String getConventionUrl() {
        return conventionUrl;
    }

    public void setConventionUrl(String conventionUrl) {
        this.conventionUrl = conventionUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isIAP);
        dest.writeInt(this.isRegister);
        // writeValue writes a type tag before the value, which lets a null Integer round-trip as
        // null. The matching readValue below must use the same pairing.
        dest.writeValue(this.isOpenGuest);
        dest.writeInt(this.isAdult);
        dest.writeInt(this.isNotice);
        dest.writeString(this.dealUrl);
        // writeParcelable stores the class name before the contents. A null popup is written as
        // null and read back as null.
        dest.writeParcelable(this.noticePopup, flags);
        dest.writeFloat(this.discount);
        dest.writeString(this.wxAppId);
        dest.writeString(this.wxAppletOriginalId);
        dest.writeInt(this.isBindPhone);
        dest.writeInt(this.supportAdvert);
        // writeTypedList writes the count and then each channel through its own writeToParcel. A
        // null list is written as length -1, and createTypedArrayList returns null for it.
        dest.writeTypedList(this.payChannel);
        dest.writeParcelable(this.exitPopup, flags);
        dest.writeInt(this.isReport);
        dest.writeInt(this.colosePhoneLogin);
        dest.writeString(this.miniWord);
        dest.writeInt(this.idcardUIType);
        dest.writeInt(this.isPush);
        dest.writeString(this.conventionUrl);
    }

    protected ConfigInfo(Parcel in) {
        this.isIAP = in.readInt();
        this.isRegister = in.readInt();
        this.isOpenGuest = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isAdult = in.readInt();
        this.isNotice = in.readInt();
        this.dealUrl = in.readString();
        this.noticePopup = in.readParcelable(Popup.class.getClassLoader());
        this.discount = in.readFloat();
        this.wxAppId = in.readString();
        this.wxAppletOriginalId = in.readString();
        this.isBindPhone = in.readInt();
        this.supportAdvert = in.readInt();
        // PayChannel.CREATOR rebuilds each element, so PayChannel's own read order must match its
        // write order for this list to decode.
        this.payChannel = in.createTypedArrayList(PayChannel.CREATOR);
        this.exitPopup = in.readParcelable(ExitPopup.class.getClassLoader());
        this.isReport = in.readInt();
        this.colosePhoneLogin = in.readInt();
        this.miniWord = in.readString();
        this.idcardUIType = in.readInt();
        this.isPush = in.readInt();
        this.conventionUrl = in.readString();
    }

    public static final Parcelable.Creator<ConfigInfo> CREATOR = new Parcelable.Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

}
