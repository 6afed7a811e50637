/*
 * Maps the integer payment_type codes onto named payment methods. Most constants cover one code,
 * while DEFAULT_WEB_BROWSER covers the range 15 to 100. valueOf(int) resolves any integer and
 * returns UNKNOWN for codes that match nothing.
 */
package com.hn669.sdk.inner.params.bean;

/**
 * 提供使用的支付方式<br/>
 * 我们约定系统内置的支付方式从1到100
 */
public enum PayType {
    UNKNOWN(0),//默认

    ALIPAY_PAY(2), //支付宝

    BALANCE_PAY(3), //余额支付

    WEIXIN_PAY(5), //微信扫码支付

    UNION_PAY(8), //银联 WAP

    WEIXIN_APPLET_PAY(9), //微信小程序支付

    HAOGE_PAY(10), //号付宝H5支付

    PAYPAL_PAY(11), //PayPal支付

    LEYUN_PAY(12), //融宝支付

    UNDER_LINE_PAY(13), // 线下支付

    WECHAT_APP_PAY(1),//微信APP支付

    /**
     * 默认使用H5,外部浏览器支付
     * <p>
     * 15..100 SYSTEM
     */
    DEFAULT_WEB_BROWSER(15, 100), // 默认H5支付

    UNION_APP_PAY(101),//银联

    PLATFORMCOIN_PAY(200);//平台币支付

    private int startIndex, endIndex;

    /**
     * A single-code constant uses its code as both ends of its range.
     */
    PayType(int startIndex) {
        this(startIndex, startIndex);
    }

    PayType(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * The switch repeats the codes given to the constants, so a new constant also needs a case
     * here. Examples: 13 gives UNDER_LINE_PAY, 100 gives DEFAULT_WEB_BROWSER, and 0, 4, 14 and 150
     * give UNKNOWN.
     */
    public static PayType valueOf(int value) {
        switch (value) {
            case 2:
                return ALIPAY_PAY;
            case 1:
                return WECHAT_APP_PAY;
            case 3:
                return BALANCE_PAY;
            case 5:
                return WEIXIN_PAY;
            case 8:
                return UNION_PAY;
            case 9:
                return WEIXIN_APPLET_PAY;
            case 10:
                return HAOGE_PAY;
            case 11:
                return PAYPAL_PAY;
            case 12:
                return LEYUN_PAY;
            case 13:
                return UNDER_LINE_PAY;
            case 101:
                return UNION_APP_PAY;
            case 200:
                return PLATFORMCOIN_PAY;
            default:
                if (value >= 15 && value <= 100)
                    return DEFAULT_WEB_BROWSER;
                else
                    return UNKNOWN;
        }
    }
}
