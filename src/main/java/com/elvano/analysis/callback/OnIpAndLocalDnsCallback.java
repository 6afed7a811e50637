/*
 * Callback interface that delivers one string result to its implementer.
 */
package com.elvano.analysis.callback;

public interface OnIpAndLocalDnsCallback {
    void onResult(String result);
}
