/*
 * Abstracts fetching a URL's response stream with GET or POST; BaseHttpRequester implements it.
 */
package com.belbetor.sdk.http.requester;

import com.belbetor.sdk.http.params.PostRequestParams;

import java.io.IOException;
import java.io.InputStream;

public interface HttpRequester {

    enum Method {
        GET, POST
    }

    InputStream getInputStream(String url, Method method, PostRequestParams params) throws IOException;
}
