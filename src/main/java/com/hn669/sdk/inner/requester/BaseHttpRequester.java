/*
 * Sends one HTTP request and returns the response stream, refusing up front when the device
 * reports no connected network. GET just opens the URL, while POST also writes the params as a
 * UTF-8 JSON body before the response is fetched. The returned InputStream is not closed here and
 * belongs to the caller.
 */
package com.hn669.sdk.inner.requester;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hn669.sdk.inner.params.PostRequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseHttpRequester implements HttpRequester {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds, so each is 15
     * seconds.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Used only to reach ConnectivityManager before each request.
     */
    private final Context context;

    public BaseHttpRequester(Context context) {
        this.context = context;
    }

    @Override
    public InputStream getInputStream(String url, Method method, PostRequestParams params) throws NetworkErrorException, IOException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing ConnectivityManager is treated like having no network, so both cases throw
        // NetworkErrorException before any connection is opened.
        if (info == null || !info.isConnected()) {
            throw new NetworkErrorException("No network connection.");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // GET is the HttpURLConnection default and needs no setup; params is only read on this
        // branch, so a GET call may pass null.
        if (method == Method.POST) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body stream is closed in finally, so a failed write still releases it; the body
            // is fully written before getInputStream asks for the reply.
            try {
                out.write(params.toParamsString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
        // For an HTTP error status (400 or above), HttpURLConnection throws an IOException here
        // instead of returning the error body.
        return connection.getInputStream();
    }
}
