/*
 * Sends probe HTTP requests through one shared OkHttpClient whose event listener factory comes
 * from NetworkListener. get and post only build the request. request enqueues it, then reads and
 * parses the body on OkHttp's background thread. Finally it posts one callback to the main thread:
 * onSuccess with the parsed body for a 2xx status, otherwise onRequestFailed.
 */
package com.prinodor.gnms.fuction.utils;

import android.os.Handler;
import android.os.Looper;

import com.prinodor.gnms.base.NetworkListener;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.fuction.exception.HttpException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 探测用的 http 请求，NetworkListener 记录各阶段耗时（以请求 url 为键）
 */
public class OkhttpNetCheck {
    private final OkHttpClient mHttpClient;
    /**
     * Bound to the main looper, so both callback methods run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class InstanceImpl {
        private static final OkhttpNetCheck mInstance = new OkhttpNetCheck();
    }

    public static OkhttpNetCheck getInstance() {
        return InstanceImpl.mInstance;
    }

    private OkhttpNetCheck() {
        // Connect and read give up after 10 seconds, write after 30; a timeout reaches the caller
        // as onRequestFailed.
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .eventListenerFactory(NetworkListener.get())
                .build();
    }

    public <T> void get(String url, Map<String, Object> params, BaseHttpCallback<T> callback) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(entry.getKey()).append('=')
                        .append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        request(new Request.Builder().url(sb.toString()).get().build(), callback);
    }

    public <T> void post(String url, Map<String, Object> params, BaseHttpCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // FormBody encodes each pair; a null value is sent as an empty field, and any
                // other value is sent as its toString.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        request(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    private <T> void request(Request request, final BaseHttpCallback<T> callback) {
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    // string() reads and closes the body; a read error takes the same failure path
                    // as a network error.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // Status and parsed result are taken here on the background thread, so the
                // main-thread runnable touches no Response state.
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                // The body is parsed even for error statuses and then discarded; with a 2xx status
                // a parse failure reaches onSuccess as null.
                final T result = GsonUtils.toBean(body, YZUtils.getGenericsType(callback));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onRequestFailed(new HttpException("http status " + code));
                        }
                    }
                });
            }
        });
    }
}
