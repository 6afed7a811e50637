/*
 * Receives an OAID string paired with an integer error code.
 */
package com.elvano.analysis.yzid.callback;

public interface OnOAIDCallback {

    void onResult(String oaid, int errorCode);
}
