/*
 * Implemented by response data that exposes the payment real-name check flag, as login data does.
 */
package com.hn669.sdk.inner.params;

/**
 * 响应数据中是否要求支付前实名认证
 */
public interface IShowPayIdcardPopup {

    boolean isShowPayIdcardPopup();
}
