/*
 * Typed login response whose data holds the user, an encrypted password for auto-login, the
 * session ticket with its lifetime, and popup settings. Several JSON keys differ from the field
 * names and are mapped with SerializedName. Integer flags from the server are turned into booleans
 * by comparing them with 1.
 */
package com.hn669.sdk.inner.params;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.params.bean.UserInfo;

import java.util.ArrayList;

public class LoginResponseParams extends ResponseParams<LoginResponseParams.LoginResponseData> {

    /**
     * Serves both as an IShowPayIdcardPopup and as an IPasswordService.
     */
    public static class LoginResponseData implements IShowPayIdcardPopup, IPasswordService {

        private UserInfo user;
        /**
         * 加密后的密码，用于自动登录
         */
        private String password;
        private String ticket;
        private int expires_in;
        @SerializedName("popup")
        private PopupConfig popupConfig;
        @SerializedName("popup_config")
        private ArrayList<PopupConfig> idcardPopupConfigs;
        @SerializedName("pay_idcard_popup")
        private int isShowPayIdcardPopup;
        @SerializedName("is_adult")
        private int isAdult;
        @SerializedName("open_window_content")
        private int isOpenWindowContent;

        public UserInfo getUser() {
            return user;
        }

        @Override
        public String getPassword() {
            return password;
        }

        public String getTicket() {
            return ticket;
        }

        public int getExpires_in() {
            return expires_in;
        }

        public PopupConfig getPopupConfig() {
            return popupConfig;
        }

        public ArrayList<PopupConfig> getIdcardPopupConfigs() {
            return idcardPopupConfigs;
        }

        @Override
        public boolean isShowPayIdcardPopup() {
            // Only the value 1 counts as true, so 0, 2 or a missing key (the int default is 0) all
            // yield false. isAdult and isOpenWindowContent follow the same rule.
            return isShowPayIdcardPopup == 1;
        }

        public boolean isAdult() {
            return isAdult == 1;
        }

        public boolean isOpenWindowContent() {
            return isOpenWindowContent == 1;
        }
    }
}
