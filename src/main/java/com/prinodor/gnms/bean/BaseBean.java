/*
 * Read-only bean for a report reply: an integer code and a message, with getters and no setters.
 */
package com.prinodor.gnms.bean;

/**
 * 上报接口的返回 {"code":0,"msg":""}
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
