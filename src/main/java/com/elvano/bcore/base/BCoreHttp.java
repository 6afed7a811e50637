/*
 * Sends HTTP GET or POST requests through the framework HttpUtils, either asynchronously with a
 * listener or blocking with a returned string, and gives back results as JSON text. Each send
 * first builds RequestParams from optional headers and data in generateParams, which replaces a
 * sign_key entry with an MD5 signature from signParams. Extra URLs in the array become retry URLs,
 * and the retry count is set to one less than the URL count. Both paths turn a missing response or
 * a failed request into a JSON object with its own status, then report URL, parameters, result and
 * timing through ReportUtils.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.utils.ReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BCoreHttp {

    public static final String SIGN = "sign";
    /**
     * Data key whose value is the signing secret; generateParams does not send it under this name
     * but adds a sign parameter in its place.
     */
    public static final String SIGN_KEY = "sign_key";

    // 超时时间
    public static int mTimeout = 5 * 1000;
    {
        // Instance initializer: it runs on every construction before the constructor body, so a
        // static timeout set below 5000 ms is raised back to 5000 before HttpUtils is created with
        // it.
        if (mTimeout < 5 * 1000) {
            mTimeout = 5 * 1000;
        }
    }

    private HttpUtils mHttpUtils;
    /**
     * Holds only the handler of the most recent asynchronous send; each send overwrites it.
     */
    private HttpHandler<JSONObject> mHandler;

    /**
     * Millisecond timestamps written by the asynchronous callbacks and shared by every
     * asynchronous request on this instance; sendSync uses its own locals instead.
     */
    public long beginTime = 0;
    public long endTime = 0;

    public BCoreHttp() {
        mHttpUtils = new HttpUtils(mTimeout);
    }

    private RequestParams generateParams(BCoreHttpMethod method, String[] urls,
            Map<String, String> headers, Map<String, String> data) {
        RequestParams params = new RequestParams();

        // A single URL adds no retry URLs; with two or more, every URL including the first is
        // registered as a retry target.
        if (urls != null && urls.length > 1) {
            for (String url : urls) {
                params.addRetryUrl(url);
            }
        }
        // 有header时
        if (null != headers && !headers.isEmpty()) {
            // 添加headers
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (null != data && !data.isEmpty()) {
            // Entries go in the map's iteration order; the sign_key entry is replaced in place by
            // sign, whose value covers all other entries of data, not only those added so far.
            if (method.equals(BCoreHttpMethod.GET)) {
                // 添加get参数
                Set<Map.Entry<String, String>> entries = data.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (SIGN_KEY.equals(entry.getKey())) {
                        params.addQueryStringParameter(SIGN, signParams(data));
                    } else {
                        params.addQueryStringParameter(entry.getKey(), entry.getValue());
                    }
                }
            } else if (method.equals(BCoreHttpMethod.POST)) {
                // 添加post参数
                Set<Map.Entry<String, String>> entries = data.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    if (SIGN_KEY.equals(entry.getKey())) {
                        params.addBodyParameter(SIGN, signParams(data));
                    } else {
                        params.addBodyParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return params;
    }

    /**
     * 签名算法
     */
    private String signParams(Map<String, String> params) {
        // Builds the signature by sorting entries by key, joining all but sign_key as key=value
        // pairs with &, appending the sign_key value and hashing with Md5.getMD5. Example: {b=2,
        // a=1, sign_key=K} gives a=1&b=2K before hashing. If sign_key is the only entry the joined
        // string stays empty and the empty string is returned without hashing.
        String srcQuery = "";
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params
                .entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // String.compareTo compares UTF-16 code units, so uppercase keys sort before
                // lowercase ones (Z before a).
                return o1.getKey().toString().compareTo(o2.getKey());
            }

        });
        for (int i = 0; i < infoIds.size(); i++) {
            if (!SIGN_KEY.equals(infoIds.get(i).getKey())) {
                if (TextUtils.isEmpty(srcQuery)) {
                    srcQuery += String.format("%s=%s", infoIds.get(i).getKey(), infoIds.get(i)
                            .getValue());
                } else {
                    srcQuery += String.format("&%s=%s", infoIds.get(i).getKey(), infoIds.get(i)
                            .getValue());
                }
            }
        }
        if (!TextUtils.isEmpty(srcQuery)) {
            srcQuery = Md5.getMD5(srcQuery + params.get(SIGN_KEY));
        }
        return srcQuery;
    }

    public void cancelHttp() {
        BCoreLog.d("request cancel");
        if (mHandler != null) {
            // 终止请求
            mHandler.cancel();
            // Cleared so further cancel calls skip the handler until the next send stores a new
            // one.
            mHandler = null;
        }
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> data,
            BCoreHttpListener callBack) {
        send(method, url, null, data, callBack);
    }

    public void send(BCoreHttpMethod method, String url, Map<String, String> headers,
            Map<String, String> data, BCoreHttpListener callBack) {
        // Wraps the single URL in a one-element array, which means zero retries and no retry URLs.
        send(method, new String[] {
            url
        }, headers, data, callBack);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> data,
            BCoreHttpListener callBack) {
        send(method, urls, null, data, callBack);
    }

    public void send(BCoreHttpMethod method, String[] urls, Map<String, String> headers,
            Map<String, String> data, final BCoreHttpListener callBack) {
        BCoreLog.d("request start");
        final RequestParams params = generateParams(method, urls, headers, data);
        // Only the first URL is the primary target; an empty array or a null first element gives a
        // null URL.
        final String url = (urls == null || urls.length <= 0 || urls[0] == null) ? null : urls[0];
        BCoreLog.v(url + params);

        // One retry per additional URL: three URLs give two retries.
        mHttpUtils.configRetryTimes(urls.length - 1);
        // Any method other than GET is sent as POST.
        HttpMethod httpMethod = (method == BCoreHttpMethod.GET) ? HttpMethod.GET : HttpMethod.POST;
        mHandler = mHttpUtils.send(httpMethod, url, params,
                new RequestCallBack<com.elvano.android.framework.json.JSONObject>() {
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        BCoreLog.d("=========onStart 1=========");
                        // Stored in the instance field that every asynchronous request of this
                        // instance shares.
                        beginTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onSuccess(JSONObject responseInfo) {
                        BCoreLog.d("request success");
                        BCoreLog.v(getRequestUrl());
                        BCoreUrls.getInstance().setLastUrl(getRequestUrl());
                        // A null parsed body still arrives through onSuccess, but reaches the
                        // listener as status -3 with an explanatory msg.
                        if (responseInfo == null) {
                            BCoreLog.d("response error");
                            responseInfo = new JSONObject();
                            responseInfo.put("status", -3);
                            responseInfo.put("msg", "send success, but response is empty");
                        }
                        if (callBack != null) {
                            BCoreLog.d("request callback");
                            JSONObject json = responseInfo;
                            BCoreLog.v(callBack + "");
                            BCoreLog.v(json.toJSONString());
                            // Callers tell outcomes apart by the status field: -3 empty body, -2
                            // failure, 508 throttled, otherwise whatever the server sent.
                            callBack.onResult(json.toJSONString());
                        }
                        BCoreLog.d("request end");
                        endTime = System.currentTimeMillis();
                        // Reported with a fixed code 200 whatever status the body itself contains.
                        ReportUtils.reportMonitor(
                                getRequestUrl(),
                                params.getBodyParams(),
                                params.getHeaders(),
                                responseInfo,
                                200,
                                beginTime,
                                endTime);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        BCoreLog.w(error.getExceptionCode() + "");
                        BCoreLog.w("request error");
                        BCoreLog.w(this.getRequestUrl());
                        BCoreLog.w(msg);
                        BCoreLog.v(Log.getStackTraceString(error));
                        BCoreUrls.getInstance().setLastUrl(getRequestUrl());
                        JSONObject callbackObj = new JSONObject();
                        // Code 508 or a message containing Too Many Requests is passed on as
                        // status 508; every other failure becomes -2.
                        if (error.getExceptionCode() == 508 || msg.contains("Too Many Requests")) {
                            callbackObj.put("status", 508);
                        } else {
                            callbackObj.put("status", -2);
                        }
                        // The message carries the first URL and the string form of the params so
                        // the caller sees what was sent.
                        callbackObj.put("msg", msg + ", " + url + params);
                        if (callBack != null) {
                            BCoreLog.d("request callback");
                            BCoreLog.v(callbackObj + "");
                            callBack.onResult(callbackObj.toJSONString());
                        }
                        BCoreLog.d("request end");
                        endTime = System.currentTimeMillis();
                        // Unlike the success path, the report uses the exception's own code.
                        ReportUtils.reportMonitor(
                                getRequestUrl(),
                                params.getBodyParams(),
                                params.getHeaders(),
                                callbackObj,
                                error.getExceptionCode(),
                                beginTime,
                                endTime);
                    }
                });
    }

    public String sendSync(BCoreHttpMethod method, String url, Map<String, String> data) {
        return sendSync(method, url, null, data);
    }

    public String sendSync(BCoreHttpMethod method, String url, Map<String, String> headers,
            Map<String, String> data) {
        return sendSync(method, new String[] {
            url
        }, headers, data);
    }

    public String sendSync(BCoreHttpMethod method, String[] urls, Map<String, String> data) {
        return sendSync(method, urls, null, data);
    }

    /**
     * Blocks the calling thread until the framework returns; it builds params and retries like
     * send, but uses no listener, does not update BCoreUrls and stores no handler, so cancelHttp
     * cannot stop it.
     */
    public String sendSync(BCoreHttpMethod method, String[] urls, Map<String, String> headers,
            Map<String, String> data) {
        BCoreLog.d("request start");
        RequestParams params = generateParams(method, urls, headers, data);
        String url = (urls == null || urls.length <= 0 || urls[0] == null) ? null : urls[0];
        BCoreLog.v(url + params);

        com.elvano.android.framework.json.JSONObject responseInfo = null;
        mHttpUtils.configRetryTimes(urls.length - 1);
        // Local timestamps shadow the instance fields, so blocking calls leave the asynchronous
        // timing untouched.
        long beginTime = System.currentTimeMillis();
        try {
            responseInfo = mHttpUtils.sendSync(method.toHttpMethod(), url, params,
                    com.elvano.android.framework.json.JSONObject.class);
        } catch (HttpException e) {
            // A failed request is only logged; responseInfo stays null and becomes status -3
            // below, so sync callers see -3 both for empty bodies and for failures rather than the
            // -2 or 508 of send.
            BCoreLog.d("request error");
            BCoreLog.v(Log.getStackTraceString(e));
        }
        if (responseInfo == null) {
            BCoreLog.d("response error");
            responseInfo = new JSONObject();
            responseInfo.put("status", -3);
            responseInfo.put("msg", "sendSync response is empty");
        }
        // Defaults to 0 and stays 0 if reading the field throws; it feeds only the report and does
        // not change the returned JSON.
        int status = 0;
        try {
            status = responseInfo.getIntValue("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        ReportUtils.reportMonitor(
                url,
                params.getBodyParams(),
                params.getHeaders(),
                responseInfo,
                status,
                beginTime,
                endTime);
        BCoreLog.d("request callback");
        JSONObject json = responseInfo;
        BCoreLog.v(json + "");
        BCoreLog.d("request end");
        return json.toJSONString();
    }

    public static interface BCoreHttpListener {
        /**
         * Receives either the server response or a generated error object, as JSON text.
         */
        public void onResult(String result);
    }

    public static enum BCoreHttpMethod {

        GET(HttpMethod.GET), POST(HttpMethod.POST);

        /**
         * Takes Object and casts it to HttpMethod, so only framework HttpMethod values can be
         * passed without a ClassCastException.
         */
        private BCoreHttpMethod(Object method) {
            this.method = (HttpMethod) method;
        }

        private HttpMethod method;

        public HttpMethod toHttpMethod() {
            return method;
        }

        @Override
        public String toString() {
            // Delegates to the wrapped framework method's toString.
            return method.toString();
        }
    }
}
