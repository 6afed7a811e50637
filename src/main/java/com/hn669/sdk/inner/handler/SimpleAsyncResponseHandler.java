/*
 * Extends the main-thread handler so that a successful response body is parsed with Gson into a
 * caller-given ResponseParams subclass before the subclass sees it. The other callbacks have
 * default implementations that only log, so a subclass need implement only the typed success
 * method.
 */
package com.hn669.sdk.inner.handler;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.utils.WL;

/**
 * <p>Class Describe： 支持将返回结果直接转成响应参数类的请求响应处理句柄.</p>
 */
public abstract class SimpleAsyncResponseHandler<T extends ResponseParams> extends AsyncResponseHandler {
    private static final String TAG = SimpleAsyncResponseHandler.class.getSimpleName();

    /**
     * Gson's target type, fixed at construction and never null.
     */
    private final Class<T> responseParams;

    public SimpleAsyncResponseHandler(Class<T> $responseParams) {
        // Rejected at construction because Gson needs a concrete class to build the response
        // object.
        if ($responseParams == null) {
            throw new NullPointerException("Parameter responseParams can not be null.");
        }
        this.responseParams = $responseParams;
    }

    public Class<T> getResponseClass() {
        return responseParams;
    }


    /**
     * 在UI线程，请求前回调
     *
     * @param $flag 响应标识符
     */
    @Override
    public void onAsyncSendRequest(int $flag) {
        WL.d(TAG, "onAsyncSendRequest ---> flag: " + $flag);
    }

    /**
     * 在UI线程，请求成功回调
     *
     * @param $flag     响应标识符
     * @param $response 响应结果
     */
    @Override
    public void onAsyncResponseSuccess(int $flag, String $response) {
        // Parsing and the typed callback share one try block, so an exception thrown inside a
        // subclass's callback is also caught here.
        try {
            WL.e(TAG, "onAsyncResponseSuccess ---> " + responseParams.getName());
            T response = new Gson().fromJson($response, responseParams);
            // Because response has type T, overload resolution sends it to the abstract typed
            // method below, not back to this String one.
            this.onAsyncResponseSuccess($flag, response);
            WL.e(TAG, "onAsyncResponseSuccess ---> response111" + $response);
        } catch (JsonSyntaxException gsonException) {
            WL.e(TAG, "onAsyncResponseSuccess ---> GSON transition exception " + gsonException.getMessage());
            onAsyncException($flag, gsonException);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void onAsyncResponseSuccess(int $flag, T $response);

    /**
     * 在UI线程，请求取消回调
     *
     * @param $flag 响应标识符
     */
    @Override
    public void onAsyncCancel(int $flag) {
        WL.d(TAG, "onAsyncCancel ---> flag: " + $flag);
    }

    /**
     * 在UI线程，请求异常回调
     *
     * @param $flag      响应标识符
     * @param $exception 异常对象
     */
    @Override
    public void onAsyncException(int $flag, Exception $exception) {
        WL.d(TAG, "onAsyncException ---> flag: " + $flag);
    }

    /**
     * 网络异常回调
     *
     * @param $flag      响应标识符
     * @param $exception 异常对象
     */
    @Override
    public void onAsyncNetworkException(int $flag, Exception $exception) {
        WL.d(TAG, "onAsyncNetworkException ---> flag: " + $flag);
    }

}
