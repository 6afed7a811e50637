/*
 * Holds a single prevent-addiction flag, which its getter and setter read and write directly.
 */
package com.belbetor.sdk.verify;

public class BelbeTorVerify {
    private boolean isOpenPreventAddiction;

    public boolean isOpenPreventAddiction() {
        return isOpenPreventAddiction;
    }

    public void setOpenPreventAddiction(boolean openPreventAddiction) {
        isOpenPreventAddiction = openPreventAddiction;
    }
}
