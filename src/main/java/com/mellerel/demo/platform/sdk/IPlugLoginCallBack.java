/*
 * Single-method callback receiving a login's numeric result code and its info text.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 母包登录结果回调：0 登录成功，-10303 取消登录，其他为失败
 */
public interface IPlugLoginCallBack {
	void onFinish(int resultCode, String loginResInfo);
}
