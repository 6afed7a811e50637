package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Callbacks of HttpUtils.send, on the main thread. T is String (the body) or JSONObject (the parsed body).
 */
public abstract class RequestCallBack<T> {

    /**
     * Null until setRequestUrl is called.
     */
    private String requestUrl;

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * The only callback without a default no-op.
     */
    public abstract void onSuccess(T result);

    /** The failure; msg is never null. */
    public void onFailure(HttpException error, String msg) {
    }

    /** The URL that answered last (a retry URL after fail-over). */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
