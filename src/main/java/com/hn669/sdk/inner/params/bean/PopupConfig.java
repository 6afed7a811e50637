/*
 * Holds popup settings that Gson decodes from the JSON keys given in @SerializedName, and carries
 * them between Android components as a Parcelable. Integer flags are stored raw and read through
 * boolean getters that treat only the value 1 as on, while the setters take the raw int. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, because
 * Parcel data has no field names. intervalUnit comes last in both methods, after noticeUIType, not
 * next to intervalTimes as in the field list.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopupConfig implements Parcelable {
    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel; createFromParcel hands
     * off to the protected Parcel constructor.
     */
    public static final Creator<PopupConfig> CREATOR = new Creator<PopupConfig>() {
        @Override
        public PopupConfig createFromParcel(Parcel in) {
            return new PopupConfig(in);
        }

        @Override
        public PopupConfig[] newArray(int size) {
            return new PopupConfig[size];
        }
    };

    /**
     * 检测弹窗信息间隔时间
     */
    @SerializedName("interval_times")
    private long intervalTimes;

    /**
     * 身份证姓名未匹配弹窗是否可以关闭
     */
    @SerializedName("u_idcard_popup_close")
    private int isIdcardPopupCloseEnable;

    /**
     * 身份证姓名是否未匹配弹窗
     */
    @SerializedName("u_idcard_popup")
    private int isIdcardPopup = 1;

    /**
     * 是否绑定手机弹窗
     */
    @SerializedName("u_phone_popup")
    private int isPhonePopup;

    /**
     * 是否公告弹窗
     */
    @SerializedName("u_notice_popup")
    private int isNoticePopup;

    /**
     * 公告弹窗数据
     */
    @SerializedName("u_notice_data")
    private Popup noticePopup;

    /**
     * 身份证姓名未匹配提示语
     */
    @SerializedName("u_idcard_msg")
    private String idcardMsg;

    /**
     * 检测弹窗信息间隔时间单位
     */
    @SerializedName("interval_unit")
    private String intervalUnit;

    /**
     * gameNoticeList
     */
    @SerializedName("notice_map")
    private ArrayList<GameNoticeModel> gameNoticeList;

    /**
     * gameNoticeList ui 类型
     */
    @SerializedName("notice_ui_type")
    private int noticeUIType;

    /**
     * Gson also uses this constructor when decoding, so isIdcardPopup stays 1 when the JSON has no
     * u_idcard_popup key, while the other flags stay 0.
     */
    public PopupConfig() {
    }

    /**
     * Reads in the same sequence as writeToParcel: a long, four ints, the nested Popup, the
     * message string, the notice list, the UI type int, then the unit string. The unchecked
     * warning comes from readArrayList returning a raw ArrayList. The default of 1 for
     * isIdcardPopup is replaced here by whatever value was written.
     */
    @SuppressWarnings("unchecked")
    protected PopupConfig(Parcel in) {
        intervalTimes = in.readLong();
        isIdcardPopupCloseEnable = in.readInt();
        isIdcardPopup = in.readInt();
        isPhonePopup = in.readInt();
        isNoticePopup = in.readInt();
        noticePopup = in.readParcelable(Popup.class.getClassLoader());
        idcardMsg = in.readString();
        gameNoticeList = in.readArrayList(GameNoticeModel.class.getClassLoader());
        noticeUIType = in.readInt();
        intervalUnit = in.readString();
    }

    public long getIntervalTimes() {
        return intervalTimes;
    }

    public void setIntervalTimes(long intervalTimes) {
        this.intervalTimes = intervalTimes;
    }

    public boolean isIdcardPopupCloseEnable() {
        // Only exactly 1 counts as enabled; 0, 2 and -1 all return false.
        return isIdcardPopupCloseEnable == 1 ? true : false;
    }

    public void setIdcardPopupCloseEnable(int idcardPopupCloseEnable) {
        isIdcardPopupCloseEnable = idcardPopupCloseEnable;
    }

    public boolean isIdcardPopup() {
        // True for 1, which is also the field's starting value, so a config that never set this
        // flag reports the popup as on.
        return isIdcardPopup == 1 ? true : false;
    }

    public void setIdcardPopup(int idcardPopup) {
        isIdcardPopup = idcardPopup;
    }

    public boolean isPhonePopup() {
        return isPhonePopup == 1 ? true : false;
    }

    public void setPhonePopup(int phonePopup) {
        isPhonePopup = phonePopup;
    }

    public boolean isNoticePopup() {
        return isNoticePopup == 1 ? true : false;
    }

    public void setNoticePopup(int noticePopup) {
        isNoticePopup = noticePopup;
    }

    public Popup getNoticePopup() {
        return noticePopup;
    }

    public void setNoticePopup(Popup noticePopup) {
        this.noticePopup = noticePopup;
    }

    public String getIdcardMsg() {
        return idcardMsg;
    }

    public void setIdcardMsg(String idcardMsg) {
        this.idcardMsg = idcardMsg;
    }

    public int getNoticeUIType() {
        return noticeUIType;
    }

    public void setNoticeUIType(int noticeUIType) {
        this.noticeUIType = noticeUIType;
    }

    public String getIntervalUnit() {
        return intervalUnit;
    }

    public void setIntervalUnit(String intervalUnit) {
        this.intervalUnit = intervalUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(intervalTimes);
        dest.writeInt(isIdcardPopupCloseEnable);
        dest.writeInt(isIdcardPopup);
        dest.writeInt(isPhonePopup);
        dest.writeInt(isNoticePopup);
        // Passes flags on to the nested Popup; a null Popup is written as a null marker and read
        // back as null.
        dest.writeParcelable(noticePopup, flags);
        dest.writeString(idcardMsg);
        // writeList writes each element with writeValue, so every GameNoticeModel item must be a
        // type that Parcel can write.
        dest.writeList(gameNoticeList);
        dest.writeInt(noticeUIType);
        dest.writeString(intervalUnit);
    }

    public ArrayList<GameNoticeModel> getGameNoticeList() {
        return gameNoticeList;
    }

    public void setGameNoticeList(ArrayList<GameNoticeModel> gameNoticeList) {
        this.gameNoticeList = gameNoticeList;
    }
}
