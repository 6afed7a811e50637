package com.hn669.sdk.inner;

import java.io.Serializable;

/**
 * Codes used by WanSDK: 1 success, 2 init failure, 4 or 1000 not logged in.
 */
public interface WanSDKCallback extends Serializable {
    /**
     * @param code 状态码
     * @param msg 状态消息
     * @param data 数据
     */
    void onWanSDKResponse(int code, String msg, String data);

    void onWanSDKException(Exception e);
}
