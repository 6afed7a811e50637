/*
 * Serializable holder of two popup settings. isNormalMode treats a missing yhPopup as normal, so
 * only a present popup with status 2 turns normal mode off.
 */
package com.belbetor.sdk.verify;

import java.io.Serializable;

public class BelbeTorConfig implements Serializable {
    //YHPopup: status=2 时为非一般模式
    private BelbeTorYhPopup yhPopup;
    private BelbeTorKefuPopup kefuPopup;

    /**
     * 获取当前模式
     */
    public boolean isNormalMode(){
        if(yhPopup == null)
            return true;

        return yhPopup.getStatus() != 2;
    }

    public BelbeTorKefuPopup getKefuPopup() {
        return kefuPopup;
    }

    public void setKefuPopup(BelbeTorKefuPopup kefuPopup) {
        this.kefuPopup = kefuPopup;
    }

    public BelbeTorYhPopup getYhPopup() {
        return yhPopup;
    }

    public void setYhPopup(BelbeTorYhPopup yhPopup) {
        this.yhPopup = yhPopup;
    }

}
