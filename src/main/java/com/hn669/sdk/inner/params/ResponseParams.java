/*
 * Generic base for typed responses: subclasses fix T, and success is judged from the state block.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;

import com.hn669.sdk.inner.params.bean.State;

/**
 * 响应参数基类：{"state":{"code":1,"msg":"..."},"data":{...}}，code 为 1 表示成功
 */
public class ResponseParams<T> {

    private State state;
    private T data;

    public ResponseParams() {
    }

    protected ResponseParams(Parcel in) {
    }

    public State getState() {
        return state;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // A missing state block counts as failure instead of throwing.
        return state != null && state.getCode() == 1;
    }
}
