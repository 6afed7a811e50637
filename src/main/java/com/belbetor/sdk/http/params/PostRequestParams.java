package com.belbetor.sdk.http.params;

import com.google.gson.Gson;

/**
 * A request bean as the JSON body of a POST.
 */
public final class PostRequestParams {

    private final String body;

    private PostRequestParams(String body) {
        this.body = body;
    }

    /**
     * The bean is turned into JSON once, here; later changes to it are not sent.
     */
    public static PostRequestParams createRequestParams(Object requestParams) {
        return new PostRequestParams(new Gson().toJson(requestParams));
    }

    public String toParamsString() {
        return body;
    }
}
