/*
 * Callback that receives a cellphone number and starts or cancels a countdown timer.
 */
package com.hn669.sdk.inner.ui.assist;

public interface OnPhoneVerifyCodeListener {

	public abstract void onCallbackVerifyCode(String cellphone);
	
	public abstract void onStartCountDownTimer();
	
	public abstract void onCancelCountDownTimer();
}
