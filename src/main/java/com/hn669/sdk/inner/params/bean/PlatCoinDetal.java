package com.hn669.sdk.inner.params.bean;

/**
 * 平台币明细
 */
public class PlatCoinDetal {

    private String currencyText;
    private String memo;
    /**
     * This is a String, so sorting by it compares text, not time.
     */
    private String createtimeText;
    private int type;

    public String getCurrencyText() {
        return currencyText;
    }

    public String getMemo() {
        return memo;
    }

    public String getCreatetimeText() {
        return createtimeText;
    }

    public int getType() {
        return type;
    }
}
