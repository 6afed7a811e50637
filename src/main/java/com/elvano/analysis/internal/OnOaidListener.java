/*
 * Callback that delivers one string result through onResult.
 */
package com.elvano.analysis.internal;

public interface OnOaidListener {
    void onResult(String oaid);
}
