/*
 * Implemented by response data that carries an account password, as login data does.
 */
package com.hn669.sdk.inner.params;

/**
 * 响应数据中返回的账户密码
 */
public interface IPasswordService {

    String getPassword();
}
