/*
 * Callback interface that delivers the string result of a request to its implementer.
 */
package com.elvano.analysis.callback;

public interface OnHttpRequestCallback {
    void onResult(String result);
}
