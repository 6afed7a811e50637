package com.mellerel.bcore.platform.internal.callback;

/**
 * Single-method interface, so a lambda or an anonymous class can implement it.
 */
public interface IOrderCallback {
    /**
     * 完成订单请求
     *
     * @param code             请求状态码
     * @param msg              请求消息
     */
    public void onFinish(int code, String msg, String data);
}
