/*
 * Typed response whose data part holds one uuid string, exposed read-only with no setter.
 */
package com.hn669.sdk.inner.params;

public class GetUuidResponseParams extends ResponseParams<GetUuidResponseParams.GetUuidResponseData> {

    public static class GetUuidResponseData {

        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
