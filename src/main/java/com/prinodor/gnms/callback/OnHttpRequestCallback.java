/*
 * Callback that returns a response and an integer error code in a single call.
 */
package com.prinodor.gnms.callback;

public interface OnHttpRequestCallback<T> {
    void onResult(T rsp, int errorCode);
}
