/* Stand-in for the QuickSDK channel SDK (sign-in and billing service, not served): called members only. */
package com.quicksdk.entity;

public class OrderInfo {
    /**
     * Only cpOrderID and extrasParams have getters; the stub keeps the other fields but never
     * reads them.
     */
    private String cpOrderID, goodsID, goodsName, goodsDesc, extrasParams, callbackUrl;
    private int count;
    private double amount;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setCpOrderID(String v) {
        cpOrderID = v;
    }

    public void setGoodsID(String v) {
        goodsID = v;
    }

    public void setGoodsName(String v) {
        goodsName = v;
    }

    public void setGoodsDesc(String v) {
        goodsDesc = v;
    }

    public void setCount(int v) {
        count = v;
    }

    public void setAmount(double v) {
        amount = v;
    }

    public void setExtrasParams(String v) {
        extrasParams = v;
    }

    public void setCallbackUrl(String v) {
        callbackUrl = v;
    }
}
