/*
 * Callback interface that delivers one JSON string result to its implementer.
 */
package com.elvano.analysis.callback;

public interface OnHttpDnsCallback {
    void onResult(String json);
}
