/*
 * Response type for phone binding. Its data carries the adult and real-name flags as the integers
 * is_adult and is_realname, plus a contact name and a picture URL.
 */
package com.hn669.sdk.inner.params;

import com.google.gson.annotations.SerializedName;

public class BindPhoneResponseParams extends ResponseParams<BindPhoneResponseParams.BindPhoneResponseData> {

    public static class BindPhoneResponseData {

        @SerializedName("is_adult")
        private int isAdult;
        @SerializedName("is_realname")
        private int isRealNameCertified;
        private String contact_name;
        private String contact_pic_url;

        public boolean isAdult() {
            // Only the value 1 counts as true. A value of 0 or 2, or a missing field left at 0,
            // gives false.
            return isAdult == 1;
        }

        public boolean isRealNameCertified() {
            return isRealNameCertified == 1;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_pic_url() {
            return contact_pic_url;
        }
    }
}
