/*
 * Receives a computed YZID as a single string argument.
 */
package com.elvano.analysis.yzid.callback;

public interface OnYZIDCallback {

    void callback(String yzid);
}
