/*
 * Response status holding a numeric code and a message, both read-only with no setters.
 */
package com.hn669.sdk.inner.params.bean;

/**
 * 响应状态
 */
public class State {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
