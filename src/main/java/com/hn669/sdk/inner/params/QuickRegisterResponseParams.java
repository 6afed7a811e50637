/*
 * Holds the account data a quick-register response returns. This covers the user name, channel and
 * game ids, registration source, password, IP and time values, status, id, two popups, a ticket
 * with its expiry, popup settings and a report flag. QuickRegisterResponseData also implements
 * IShowPayIdcardPopup and IPasswordService, so code that needs only the pay-idcard decision or the
 * password can get it through those interfaces. Gson fills the data from JSON, with
 * @SerializedName mapping several keys, and the data crosses component boundaries as a Parcelable
 * whose write and read order must match field for field.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.Popup;
import com.hn669.sdk.inner.params.bean.PopupConfig;

import java.util.ArrayList;

public class QuickRegisterResponseParams extends ResponseParams<QuickRegisterResponseParams.QuickRegisterResponseData> {

    /**
     * Plain fields without annotations are filled from JSON keys equal to their names, such as
     * reg_ip or expires_in.
     */
    public static class QuickRegisterResponseData implements IShowPayIdcardPopup, IPasswordService, Parcelable {
        private String name;
        private int channel_id;
        private String game_id;
        private String reg_from;
        private String password;
        /**
         * reg_ip and login_ip are held as long numbers rather than text, so they must arrive in
         * the JSON as numbers.
         */
        private long reg_ip;
        private long login_ip;
        private long reg_time;
        private long login_time;
        private int status;
        private String id;
        private Popup phone_popup;
        private Popup info_popup;
        private String ticket;
        private int expires_in;
        /**
         * Raw int from pay_idcard_popup, which isShowPayIdcardPopup turns into a boolean.
         */
        @SerializedName("pay_idcard_popup")
        private int isShowPayIdcardPopup;
        @SerializedName("popup_config")
        private ArrayList<PopupConfig> popupConfigs;
        /**
         * Starts at 1. Because the class has a no-argument constructor, Gson keeps that 1 when
         * is_report is missing from the JSON.
         */
        @SerializedName("is_report")
        private int isReport = 1;
        /**
         * popup holds a single PopupConfig, separate from the popup_config list above; both are
         * kept and parcelled.
         */
        @SerializedName("popup")
        private PopupConfig popupConfig;

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public PopupConfig getPopupConfig() {
            return popupConfig;
        }

        public void setPopupConfig(PopupConfig popupConfig) {
            this.popupConfig = popupConfig;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getReg_from() {
            return reg_from;
        }

        public void setReg_from(String reg_from) {
            this.reg_from = reg_from;
        }

        /**
         * Implements IPasswordService, so callers that hold that interface read the password from
         * here.
         */
        @Override
        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public long getReg_ip() {
            return reg_ip;
        }

        public void setReg_ip(long reg_ip) {
            this.reg_ip = reg_ip;
        }

        public long getLogin_ip() {
            return login_ip;
        }

        public void setLogin_ip(long login_ip) {
            this.login_ip = login_ip;
        }

        public long getReg_time() {
            return reg_time;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public long getLogin_time() {
            return login_time;
        }

        public void setLogin_time(long login_time) {
            this.login_time = login_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Popup getPhone_popup() {
            return phone_popup;
        }

        public void setPhone_popup(Popup phone_popup) {
            this.phone_popup = phone_popup;
        }

        public Popup getInfo_popup() {
            return info_popup;
        }

        public void setInfo_popup(Popup info_popup) {
            this.info_popup = info_popup;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(int expires_in) {
            this.expires_in = expires_in;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public ArrayList<PopupConfig> getPopupConfigs() {
            return popupConfigs;
        }

        public void setPopupConfigs(ArrayList<PopupConfig> popupConfigs) {
            this.popupConfigs = popupConfigs;
        }

        /**
         * True only for exactly 1; for example, 0, 2, or a missing key (which leaves 0) all give
         * false.
         */
        @Override
        public boolean isShowPayIdcardPopup() {
            return isShowPayIdcardPopup == 1;
        }

        public void setIsShowPayIdcardPopup(int isShowPayIdcardPopup) {
            this.isShowPayIdcardPopup = isShowPayIdcardPopup;
        }

        /**
         * Gson can use this no-argument constructor, which is what lets field initializers such as
         * isReport = 1 take effect.
         */
        public QuickRegisterResponseData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Nineteen values go out in declaration order, and the Parcel constructor reads them
            // back in the same order. Any shift would mismatch types, such as reading a long where
            // an int was written.
            dest.writeString(this.name);
            dest.writeInt(this.channel_id);
            dest.writeString(this.game_id);
            dest.writeString(this.reg_from);
            dest.writeString(this.password);
            dest.writeLong(this.reg_ip);
            dest.writeLong(this.login_ip);
            dest.writeLong(this.reg_time);
            dest.writeLong(this.login_time);
            dest.writeInt(this.status);
            dest.writeString(this.id);
            dest.writeParcelable(this.phone_popup, flags);
            dest.writeParcelable(this.info_popup, flags);
            dest.writeString(this.ticket);
            dest.writeInt(this.expires_in);
            dest.writeInt(this.isShowPayIdcardPopup);
            dest.writeTypedList(this.popupConfigs);
            dest.writeInt(this.isReport);
            dest.writeParcelable(this.popupConfig, flags);
        }

        protected QuickRegisterResponseData(Parcel in) {
            this.name = in.readString();
            this.channel_id = in.readInt();
            this.game_id = in.readString();
            this.reg_from = in.readString();
            this.password = in.readString();
            this.reg_ip = in.readLong();
            this.login_ip = in.readLong();
            this.reg_time = in.readLong();
            this.login_time = in.readLong();
            this.status = in.readInt();
            this.id = in.readString();
            // Popups are read with the Popup class loader and the list with PopupConfig.CREATOR;
            // values written as null come back null.
            this.phone_popup = in.readParcelable(Popup.class.getClassLoader());
            this.info_popup = in.readParcelable(Popup.class.getClassLoader());
            this.ticket = in.readString();
            this.expires_in = in.readInt();
            this.isShowPayIdcardPopup = in.readInt();
            this.popupConfigs = in.createTypedArrayList(PopupConfig.CREATOR);
            // A parcelled copy carries whatever isReport value was written, so the default of 1
            // applies only to freshly constructed objects.
            this.isReport = in.readInt();
            this.popupConfig = in.readParcelable(PopupConfig.class.getClassLoader());
        }

        /**
         * The framework uses this to rebuild the data from a Parcel and to allocate arrays of it.
         */
        public static final Creator<QuickRegisterResponseData> CREATOR = new Creator<QuickRegisterResponseData>() {
            @Override
            public QuickRegisterResponseData createFromParcel(Parcel source) {
                return new QuickRegisterResponseData(source);
            }

            @Override
            public QuickRegisterResponseData[] newArray(int size) {
                return new QuickRegisterResponseData[size];
            }
        };
    }

    public QuickRegisterResponseParams() {
    }

    /**
     * Hands all reading to the ResponseParams Parcel constructor; this class adds no fields of its
     * own.
     */
    protected QuickRegisterResponseParams(Parcel in) {
        super(in);
    }
}
