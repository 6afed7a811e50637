/*
 * Callback that takes a cellphone number and a VerifyType to request a code.
 */
package com.hn669.sdk.inner.ui.assist;

import com.hn669.sdk.inner.params.bean.VerifyType;

public interface OnRequestVerifyCodeListener {

	public abstract void doRequestPhoneVerifyCode(String cellphone, VerifyType verifyType);
}
