/*
 * Builds the query string for an H5 page GET request. A Builder collects four values that each
 * default to an empty string, build() copies them into an immutable instance, and toParamsString
 * appends them, percent-encoded, to a base address.
 */
package com.hn669.sdk.inner.params;

import android.net.Uri;

/**
 * H5 页面的 GET 请求参数，生成带查询串的地址
 */
public final class GetRequestParams {

    private final String service;
    private final String gameId;
    private final String uid;
    private final String ticket;

    private GetRequestParams(Builder builder) {
        service = builder.service;
        gameId = builder.gameId;
        uid = builder.uid;
        ticket = builder.ticket;
    }

    /**
     * baseUrl must be non-null. The separator depends on whether baseUrl already holds a query:
     * "page" becomes "page?service=...", while "page?a=1" becomes "page?a=1&service=...". The four
     * keys always appear in the same order.
     */
    public String toParamsString(String baseUrl) {
        return baseUrl + (baseUrl.contains("?") ? "&" : "?")
                + "service=" + Uri.encode(service)
                + "&game_id=" + Uri.encode(gameId)
                + "&uid=" + Uri.encode(uid)
                + "&ticket=" + Uri.encode(ticket);
    }

    public static class Builder {

        private String service = "";
        private String gameId = "";
        private String uid = "";
        private String ticket = "";

        public Builder setService(String service) {
            this.service = service;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public GetRequestParams build() {
            return new GetRequestParams(this);
        }
    }
}
