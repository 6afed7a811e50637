/*
 * Builds a comma-separated payment string from the caller's pay info, a fixed agent ID, the
 * lowercased order number and pay type 30. For example, order number AB12 appears as ab12.
 */
package com.hn669.sdk.inner.params.bean;

import java.util.Locale;

public final class HeepayConfig {
    /**
     * 分配给商户的代理商ID
     */

    public final static String HFB_AGENT_ID = "YOUR_HFB_AGENT_ID";
    /**
     * HFB订单类型
     */

    public final static int HFB_PAY_TYPE = 30;

    private HeepayConfig() {

    }

    public static String payString(String payInfo, String OrderNo) {
        String ret = payInfo + "," + HFB_AGENT_ID + "," + OrderNo.toLowerCase(Locale.US) + "," + HFB_PAY_TYPE;
        return ret;
    }
}
