/*
 * Contract for sending a request and getting its response stream; Method picks GET or POST, and a
 * POST body comes from PostRequestParams.
 */
package com.hn669.sdk.inner.requester;

import android.accounts.NetworkErrorException;

import com.hn669.sdk.inner.params.PostRequestParams;

import java.io.IOException;
import java.io.InputStream;

public interface HttpRequester {

    enum Method {
        GET, POST
    }

    /**
     * 发送请求并返回响应流
     *
     * @throws NetworkErrorException 当前没有可用网络
     */
    InputStream getInputStream(String url, Method method, PostRequestParams params) throws NetworkErrorException, IOException;
}
