/*
 * Fetches a response stream over HttpURLConnection, with 15-second connect and read timeouts. For
 * POST it first writes the params' JSON string as a UTF-8 body.
 */
package com.belbetor.sdk.http.requester;

import com.belbetor.sdk.http.params.PostRequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseHttpRequester implements HttpRequester {

    /**
     * In milliseconds; used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public BaseHttpRequester() {
    }

    @Override
    public InputStream getInputStream(String url, Method method, PostRequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // For GET the connection keeps its default method and params is never read, so params may
        // be null.
        if (method == Method.POST) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.toParamsString().getBytes("UTF-8"));
            }
        }
        // The caller owns the returned stream and must close it; HttpURLConnection throws
        // IOException here for error statuses.
        return connection.getInputStream();
    }
}
