package com.belbetor.sdk.verify;

import java.io.Serializable;

/**
 * There is no setter; status is 0 unless deserialization fills it in.
 */
public class BelbeTorYhPopup implements Serializable {
    //status=2: not the normal mode
    private int status;

    public int getStatus() {
        return status;
    }
}
