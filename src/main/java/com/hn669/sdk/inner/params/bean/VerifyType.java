package com.hn669.sdk.inner.params.bean;

/**
 * 验证类型
 */
public enum VerifyType {
    // 未知
    UNKNOWN,
    // 手机验证登录
    PHONE_VERIFY,
    // 用户名密码登录
    USERNAME_VERIFY,
    // 登录验证，绑定手机号
    LOGIN_VERIFY,
}
