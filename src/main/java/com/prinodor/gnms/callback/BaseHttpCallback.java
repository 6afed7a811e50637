/*
 * Callback base whose concrete subclass must name T directly, since OkhttpNetCheck reads T
 * reflectively to choose how to parse the body.
 */
package com.prinodor.gnms.callback;

/**
 * 网络请求回调，T 为返回体解析成的类型（String 为原文）
 */
public abstract class BaseHttpCallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onRequestFailed(Exception exception);
}
