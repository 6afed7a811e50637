/*
 * Bundles what one HTTP request needs: the SDK configuration, target URL, method, POST parameters
 * and response handler, plus a requester built for that request.
 */
package com.hn669.sdk.inner.core;

import com.hn669.sdk.inner.WanSDKConfiguration;
import com.hn669.sdk.inner.handler.ResponseHanderInterface;
import com.hn669.sdk.inner.params.PostRequestParams;
import com.hn669.sdk.inner.requester.BaseHttpRequester;
import com.hn669.sdk.inner.requester.HttpRequester;

public class HttpEngineInfo {
    final WanSDKConfiguration configuration;
    final HttpRequester requester;
    final ResponseHanderInterface handler;
    final String url;
    final HttpRequester.Method httpMethod;
    final PostRequestParams requestParams;

    HttpEngineInfo(WanSDKConfiguration configuration, String url, HttpRequester.Method httpMethod, PostRequestParams requestParams, ResponseHanderInterface handler) {
        this.configuration = configuration;
        this.handler = handler;
        // Each instance gets its own BaseHttpRequester, built from the configuration's application
        // context.
        this.requester = new BaseHttpRequester(configuration.getApplicationContext());
        this.url = url;
        this.httpMethod = httpMethod;
        this.requestParams = requestParams;
    }
}
