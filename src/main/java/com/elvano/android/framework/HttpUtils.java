/*
 * Every request runs on one cached thread pool shared by all instances. send posts onStart to the
 * main looper and runs execute on a worker. It then posts back one of onCancelled, onSuccess or
 * onFailure, after setting the URL last tried. execute cycles through the URL list for retryTimes
 * + 1 attempts. request makes one connection: it appends the params' query, writes a form-encoded
 * body for POST, and turns any status of 300 or more into an HttpException.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.http.client.util.EasyX509TrustManager;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * HTTP GET/POST over HttpURLConnection: async send (callbacks on the main thread) and sendSync. A failed try
 * goes on to the next of the URL and the params' retry URLs, configRetryTimes times. HTTPS trusts through
 * EasyX509TrustManager.
 */
public class HttpUtils {

    /**
     * Shared by every HttpUtils; threads are created as needed and reused when idle.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    /**
     * In milliseconds, used for both the connect and read timeouts; the no-argument constructor
     * gives 15000.
     */
    private final int timeout;
    /**
     * Extra attempts after the first; 0 by default, meaning a single attempt.
     */
    private int retryTimes;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    public HttpUtils configRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final Handler main = new Handler(Looper.getMainLooper());
        // The result type comes from the callback's generic superclass. For example, an anonymous
        // new RequestCallBack<JSONObject>() {} yields JSONObject, and a class without type
        // arguments falls back to String.
        Type arg = callBack.getClass().getGenericSuperclass();
        final Type type = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getActualTypeArguments()[0]
                : String.class;
        main.post(new Runnable() {
            @Override
            public void run() {
                // onStart is skipped when the handler was cancelled before the main thread ran
                // this.
                if (!handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                // A one-element array lets execute report the URL of its last attempt back to this
                // thread.
                final String[] used = {url};
                Object result = null;
                HttpException error = null;
                try {
                    // Cancellation is only checked when results are posted; the request itself
                    // always runs to completion.
                    result = execute(method, url, params, type, used);
                } catch (HttpException e) {
                    error = e;
                }
                final Object r = result;
                final HttpException e = error;
                main.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        // The URL is set before every outcome callback, including cancellation.
                        callBack.setRequestUrl(used[0]);
                        if (handler.isCancelled()) {
                            callBack.onCancelled();
                        } else if (e == null) {
                            // The unchecked cast relies on the type found above: JSONObject gets
                            // the parsed object, and any other type gets the body String.
                            callBack.onSuccess((T) r);
                        } else {
                            callBack.onFailure(e, e.getMessage());
                        }
                    }
                });
            }
        });
        return handler;
    }

    /** Blocking; JSONObject.class gives the parsed body (null for an empty one), String.class the body. */
    public <T> T sendSync(HttpMethod method, String url, RequestParams params, Class<T> type) throws HttpException {
        // For any type but JSONObject execute returns the body String, so a type that is neither
        // String nor a supertype of it makes type.cast throw ClassCastException.
        return type.cast(execute(method, url, params, type, new String[] {url}));
    }

    private Object execute(HttpMethod method, String url, RequestParams params, Type type, String[] used)
            throws HttpException {
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        // Retry URLs follow url in order, with duplicates dropped; iterating needs getRetryUrls to
        // return a non-null collection.
        for (String retry : params.getRetryUrls()) {
            if (!urls.contains(retry)) {
                urls.add(retry);
            }
        }
        HttpException last = null;
        for (int i = 0; i <= retryTimes; i++) {
            // Attempts cycle through the list: with urls [a, b] and retryTimes 2 the tries go a,
            // b, a.
            used[0] = urls.get(i % urls.size());
            try {
                String body = request(method, used[0], params);
                if (type != JSONObject.class) {
                    return body;
                }
                try {
                    return JsonUtils.parseObject(body);
                } catch (JSONException e) {
                    // A body that is not a JSON object counts as a failed attempt and is retried
                    // like a network error, since the outer catch takes it.
                    throw new HttpException(0, "response is not a JSON object: " + e.getMessage(), e);
                }
            } catch (HttpException e) {
                last = e;
            }
        }
        // The error of the final attempt; with a negative retryTimes the loop never runs, last
        // stays null, and throwing it raises NullPointerException.
        throw last;
    }

    private String request(HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection conn = null;
        try {
            // When url already has a ?, the first character of the params' string is dropped and &
            // is used instead. For example, url a?x=1 with query ?y=2 gives a?x=1&y=2, and url a
            // gives a?y=2.
            String query = params.toString();
            conn = (HttpURLConnection) new URL(url.contains("?") && !query.isEmpty()
                    ? url + "&" + query.substring(1) : url + query).openConnection();
            // HTTPS connections get a new TLS context built on EasyX509TrustManager for every
            // request.
            if (conn instanceof HttpsURLConnection) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[] {new EasyX509TrustManager(null)}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.toString());
            // Headers from params are set first; for POST the Content-Type set below replaces any
            // given one.
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == HttpMethod.POST) {
                // The body holds only the params' body fields, form-encoded as UTF-8; query fields
                // still travel in the URL.
                byte[] body = RequestParams.encode(params.getBodyParams()).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which can be null; the loop
            // then reads nothing.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                text.write(buf, 0, n);
            }
            // Any status of 300 or more fails after the body has been drained; the body text is
            // not put into the exception.
            if (code >= 300) {
                String reason = conn.getResponseMessage();
                throw new HttpException(code, "HTTP " + code + (reason == null ? "" : " " + reason), null);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return text.toString("UTF-8");
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception, such as a timeout or a malformed URL, becomes an HttpException
            // with code 0.
            throw new HttpException(0, e.toString(), e);
        } finally {
            if (conn != null) {
                // disconnect runs on every path, whether the request succeeded or failed.
                conn.disconnect();
            }
        }
    }
}
