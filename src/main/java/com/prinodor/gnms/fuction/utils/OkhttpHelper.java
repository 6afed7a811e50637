/*
 * Wraps one OkHttpClient in a singleton that builds GET and POST requests, sends them
 * asynchronously, retries I/O failures and delivers results on the main thread. The public get,
 * getImage and post methods build a Request through the buildRequest overloads, and request() then
 * enqueues it. The response body is decoded either as JSON into the callback's type argument via
 * GsonUtils or as a Bitmap. callbackSuccess and callbackRequestFailed post the outcome to a
 * main-looper Handler. Retry counting uses one instance-wide tryCount that both helpers reset to
 * zero, so requests in flight at the same time share that counter.
 */
package com.prinodor.gnms.fuction.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.elvano.analysis.internal.DeviceInfo;
import com.prinodor.gnms.base.GNMSLog;
import com.prinodor.gnms.callback.BaseHttpCallback;
import com.prinodor.gnms.fuction.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * Encapsulation Okhttp
 */
public class OkhttpHelper {
    private static String TAG="GNMSDK";
    /**
     * Media type used for the raw string and JSONArray bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkhttpHelper mInstance;

    private OkHttpClient mHttpClient;
    /**
     * Bound to the main looper, so every callback runs on the UI thread rather than on OkHttp's
     * worker thread.
     */
    private Handler mHandler;

    private static final int TOKEN_MISSING = 401;
    private static final int TOKEN_ERROR = 402;
    private static final int TOKEN_EXPIRE = 403;

    /**
     * Attempts made since the last delivered result. With maxTryCount 2, a failing request is sent
     * three times: tryCount goes 1 and 2, each still within the limit and so retried, then 3,
     * which exceeds the limit and reports failure.
     */
    private int tryCount;
    private int maxTryCount = 2;

    private enum HttpMethodType {
        GET,
        POST
    }

    private OkhttpHelper() {
        mHttpClient = new OkHttpClient().
            newBuilder().
            connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).
            readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).
            writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS).
            build();

        mHandler = new Handler(Looper.getMainLooper());
    }

    private Request buildGetRequest(String url, Boolean signed, Map<String, Object> params) {
        return buildRequest(url, signed, HttpMethodType.GET, params);
    }

    private Request buildPostRequest(String url,  Boolean signed, Map<String, Object> params) {
        return buildRequest(url,  signed, HttpMethodType.POST, params);
    }

    /**
     * The raw-body overloads never add signing headers.
     */
    private Request buildPostRequest(String url, String body) {
        return buildRequest(url, HttpMethodType.POST, body);
    }

    private Request buildPostRequest(String url, JSONArray body) {
        return buildRequest(url, HttpMethodType.POST, body);
    }

    private Request buildRequest(String url, HttpMethodType methodType, String body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (methodType == HttpMethodType.POST) {
            GNMSLog.d(TAG,"http post url:" + url+"    params:"+body);
            builder.post(RequestBody.create(JSON,body));
        }else if (methodType == HttpMethodType.GET) {
            GNMSLog.d(TAG,"http post url:" + url+"    params:"+body);
            builder.post(RequestBody.create(JSON,body));
        }
        return builder.build();
    }

    private Request buildRequest(String url, HttpMethodType methodType, JSONArray body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (methodType == HttpMethodType.POST) {
            GNMSLog.d(TAG,"http post url:" + url+"    params:"+body.toString());
            builder.post(RequestBody.create(JSON,body.toString()));
        }else if (methodType == HttpMethodType.GET) {
            GNMSLog.d(TAG,"http post url:" + url+"    params:"+body.toString());
            builder.post(RequestBody.create(JSON,body.toString()));
        }
        return builder.build();
    }

    /**
     * When signed is true, the request gets a ts header holding Unix seconds and a sign header
     * holding the MD5 of the salt constant followed by ts. A POST sends the params as a
     * form-encoded body, while a GET appends them to the URL query.
     */
    private Request buildRequest(String url,  Boolean signed, HttpMethodType methodType, Map<String, Object> params)
    {
        Request.Builder builder = new Request.Builder().url(url);

        // signed requests carry a timestamp and the MD5 of salt + timestamp
        if (signed) {
            // Integer division drops the milliseconds, so a clock of 12345678 ms gives ts "12345".
            String ts = String.valueOf(System.currentTimeMillis() / 1000L);
            String s = "YOUR_SIGN_SALT";
            String serverSalt = s + ts;
            builder.addHeader("ts", ts);
            builder.addHeader("sign", DeviceInfo.getInstance().md5Decode32(serverSalt));
        }

        if (methodType == HttpMethodType.POST) {
            GNMSLog.d(TAG,"http post url:" + url+"    params:"+params.toString());
            builder.post(builderFormData(params));
        }else if (methodType == HttpMethodType.GET) {
            String requestUrl = buildUrlParams(url, params);
            GNMSLog.d(TAG,"http get url:" + requestUrl);
            builder.url(requestUrl);
            builder.get();
        }

        return builder.build();
    }

    /**
     * Joins entries as key=value separated by &, with null values written as empty strings and
     * values added through toString as they are. For example, {a=1, b=null} on url u gives
     * u?a=1&b= (HashMap order may vary). A URL that already has '?' after position 0 gets '&'
     * instead. A null or empty map gives u?.
     */
    private String buildUrlParams(String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>(1);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey()).append("=");
            sb.append(entry.getValue() == null ? "" : entry.getValue().toString()).append("&");
        }
        String params_str = sb.toString();
        if (params_str.endsWith("&")) {
            params_str = params_str.substring(0, params_str.length() - 1);
        }
        if (url.indexOf("?") > 0) {
            return url + "&" + params_str;
        } else {
            return url + "?" + params_str;
        }
    }

    /**
     * A null map gives an empty form body, and null values are sent as empty strings.
     */
    private RequestBody builderFormData(Map<String, Object> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
            }
        }
        return builder.build();
    }

    /**
     * Resets the shared retry count so the next request starts fresh, then hands the exception to
     * the callback on the main thread. The exception is null for an HTTP error status.
     */
    private void callbackRequestFailed(final BaseHttpCallback callback, final Exception exception) {
        tryCount = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRequestFailed(exception);
            }
        });
    }

    private <T> void callbackSuccess(final BaseHttpCallback<T> callback, final T t) {

        tryCount = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                 callback.onSuccess(t);
            }
        });
    }

    /**
     * Synchronized lazy creation, so only one client and handler exist even if the first calls
     * come from several threads.
     */
    public synchronized static OkhttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpHelper();
        }

        return mInstance;
    }

    /**
     * Each retry reuses the same Request object. type selects the decoding: STRING_TYPE parses the
     * body text into the callback's type argument, and IMAGE_TYPE decodes the bytes into a Bitmap.
     */
    private <T> void request(final Request request, final BaseHttpCallback<T> callback, final int type) {
        tryCount++;
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // Only I/O failures such as a timeout or a refused connection are retried; HTTP
                // error statuses arrive in onResponse and are not retried.
                if (tryCount <= maxTryCount) {
                    GNMSLog.e(TAG,"requestFailed and try again");
                    request(request, callback, type);
                } else {
                    GNMSLog.e(TAG,"requestFailed");
                    callbackRequestFailed(callback, exception);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result;
                    byte[] bytes;
                    Class<T> classType = YZUtils.getGenericsType(callback);
                    GNMSLog.d(TAG,"class type:" + classType);
                    switch (type) {
                        case STRING_TYPE:
                            result = response.body().string();
                            T object = GsonUtils.toBean(result, classType);
                            callbackSuccess(callback, object);
                            break;
                        case IMAGE_TYPE:
                            // Image decoding requires the callback's type to be Bitmap; otherwise
                            // the exception leaves onResponse and no success callback is posted
                            // for this request.
                            if (!classType.getName().equals(Bitmap.class.getName())) {
                                throw new HttpException("func getImage'T should be Bitmap,but is not!");
                            }

                            bytes = response.body().bytes();
                            // decodeByteArray returns null for bytes it cannot decode, so the
                            // callback may receive null.
                            Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

                            callbackSuccess(callback, (T)mBitmap);
                            break;
                    }
                } else {
                    int code = response.code();
                    // Statuses 401, 402 and 403 end exactly like every other non-success status:
                    // one failure callback with a null exception.
                    if (code == TOKEN_ERROR || code == TOKEN_EXPIRE || code == TOKEN_MISSING) {

                            callbackRequestFailed(callback, null);
                    } else {
                        callbackRequestFailed(callback, null);
                    }
                }
            }
        });
    }

    private static final int STRING_TYPE = 1;
    private static final int IMAGE_TYPE = 2;

    //10s connect timeout
    private static final int CONNECT_TIMEOUT = 10;
    //10s read timeout
    private static final int READ_TIMEOUT = 10;
    //30s write timeout
    private static final int WRITE_TIMEOUT = 30;

    /**
     * Delegates to the unsigned map-based GET with no params, so the URL ends with a bare "?".
     */
    public <T> void get(String url, BaseHttpCallback<T> callback) {
        this.get(url, null, callback);
    }

    /**
     * Only the map-based overloads can sign, and of the public ones only this get and getImage
     * accept a signed flag.
     */
    public <T> void get(String url, Boolean signed, Map<String, Object> params, BaseHttpCallback<T> callback) {
        Request request = buildGetRequest(url, signed, params);
        request(request, callback, STRING_TYPE);
    }

    public <T> void get(String url, Map<String, Object> params, BaseHttpCallback<T> callback) {
        Request request = buildGetRequest(url, false, params);
        request(request, callback, STRING_TYPE);
    }

    public <T> void getImage(String url, BaseHttpCallback<T> callback) {
        this.getImage(url, false, null, callback);
    }

    public <T> void getImage(String url, Boolean signed, Map<String, Object> params, BaseHttpCallback<T> callback) {
        Request request = buildGetRequest(url, signed, params);
        request(request, callback, IMAGE_TYPE);
    }

    /**
     * The string body is sent unchanged as JSON, without signing.
     */
    public <T> void post(String url, String body, BaseHttpCallback<T> callback) {
        Request request = buildPostRequest(url, body);
        request(request, callback, STRING_TYPE);
    }

    public <T> void post(String url,  Map<String, Object> params, BaseHttpCallback<T> callback) {
        Request request = buildPostRequest(url, false, params);
        request(request, callback, STRING_TYPE);
    }


    public <T> void post(String url, JSONArray body, BaseHttpCallback<T> callback) {
        Request request = buildPostRequest(url, body);
        request(request, callback, STRING_TYPE);
    }

    /**
     * Sets how many retries follow the first attempt. A value of 0 or below means a single
     * attempt, because tryCount is already 1 when the first failure is checked.
     */
    public void setMaxTryCount(int maxTryCount) {
        this.maxTryCount = maxTryCount;
    }
}
