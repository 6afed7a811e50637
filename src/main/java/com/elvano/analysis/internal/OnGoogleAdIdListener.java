/*
 * Callback that delivers one string result through onResult.
 */
package com.elvano.analysis.internal;

public interface OnGoogleAdIdListener {
    void onResult(String oaid);
}
