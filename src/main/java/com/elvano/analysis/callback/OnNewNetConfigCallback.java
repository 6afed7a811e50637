/*
 * Callback interface that delivers one string, pingInfoJson, to its implementer.
 */
package com.elvano.analysis.callback;

public interface OnNewNetConfigCallback {
    void onResult(String pingInfoJson);
}
