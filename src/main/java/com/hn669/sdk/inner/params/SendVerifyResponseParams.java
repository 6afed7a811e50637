/*
 * Response to an SMS code request that gives back the phone number and a code string, both
 * read-only.
 */
package com.hn669.sdk.inner.params;

public class SendVerifyResponseParams extends ResponseParams<SendVerifyResponseParams.SendVerifyResponseData> {

    public static class SendVerifyResponseData {

        private String phone;
        private String code;

        public String getPhone() {
            return phone;
        }

        public String getCode() {
            return code;
        }
    }
}
