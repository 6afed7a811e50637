/*
 * Single-method callback receiving a payment's numeric result code and a message.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 母包支付结果回调：0 支付成功，-10311 取消支付，其他为失败
 */
public interface IPlugPayCallBack {
	void onFinish(int resultCode, String message);
}
