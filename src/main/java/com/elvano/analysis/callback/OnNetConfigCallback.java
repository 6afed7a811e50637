/*
 * Callback interface whose onResult carries no data and only signals completion.
 */
package com.elvano.analysis.callback;

public interface OnNetConfigCallback {
    void onResult();
}
