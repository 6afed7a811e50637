/*
 * Moves request callbacks from the worker thread onto the Android main thread. HttpEngineTask
 * calls the ResponseHanderInterface returned by getResponseHanderInterface(). That proxy turns
 * each call into a Message on a main-looper Handler, and handleMessage then dispatches by message
 * code to the matching abstract onAsync method that subclasses implement. The task id travels in
 * arg1, and the response string or exception travels in obj.
 */
package com.hn669.sdk.inner.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class AsyncResponseHandler {

    /**
     * The proxy is bound to the main looper, so every onAsync callback runs on the UI thread,
     * whichever thread created this object.
     */
    private final AsyncResponseHandlerProxy handlerProxy = new AsyncResponseHandlerProxy(Looper.getMainLooper());


    /**
     * Returns the same proxy on every call; pass this object as the handler when creating an
     * HttpEngineTask.
     */
    public final ResponseHanderInterface getResponseHanderInterface() {
        return handlerProxy;
    }

    /**
     * 在UI线程，请求前回调
     *
     * @param $flag 响应标识符
     */
    public abstract void onAsyncSendRequest(int $flag);

    /**
     * 在UI线程，请求成功回调
     *
     * @param $flag     响应标识符
     * @param $response 响应结果
     */
    public abstract void onAsyncResponseSuccess(int $flag, String $response);

    /**
     * 在UI线程，请求取消回调
     *
     * @param $flag 响应标识符
     */
    public abstract void onAsyncCancel(int $flag);

    /**
     * 在UI线程，请求异常回调
     *
     * @param $flag      响应标识符
     * @param $exception 异常对象
     */
    public abstract void onAsyncException(int $flag, Exception $exception);

    /**
     * 网络异常回调
     *
     * @param $flag      响应标识符
     * @param $exception 异常对象
     */
    public abstract void onAsyncNetworkException(int $flag, Exception $exception);

    /**
     * <p>Class Describe： AsyncHandler的代理类,封装UI线程Handler的$flag消息处理
     */
    class AsyncResponseHandlerProxy extends Handler implements ResponseHanderInterface {
        /**
         * The message codes are 0, 1, 2, 4 and 8. They only need to be distinct, since
         * handleMessage switches on them.
         */
        private static final int ASYNC_MSG_SEND_REQUEST = 0; // 准备发送请求
        private static final int ASYNC_MSG_RESPONSE_SUCCESS = 1; // 请求结果成功
        private static final int ASYNC_MSG_CANCEL_SEND = 1 << 1; // 请求取消
        private static final int ASYNC_MSG_NETWORK_EXCEPTION = 1 << 2; // 网络异常，一般为突然断网
        private static final int ASYNC_MSG_OTHER_EXCEPTION = 1 << 3; // 其他请求异常

        AsyncResponseHandlerProxy(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on msg.what. The id is read from arg1, and obj is cast to String for
            // success or to Exception for both failure kinds, matching what the senders below put
            // there.
            switch (msg.what) {
                case ASYNC_MSG_SEND_REQUEST:
                    onAsyncSendRequest(msg.arg1);
                    break;
                case ASYNC_MSG_RESPONSE_SUCCESS:
                    onAsyncResponseSuccess(msg.arg1, (String) msg.obj);
                    break;
                case ASYNC_MSG_CANCEL_SEND:
                    onAsyncCancel(msg.arg1);
                    break;
                case ASYNC_MSG_NETWORK_EXCEPTION:
                    onAsyncNetworkException(msg.arg1, (Exception) msg.obj);
                    break;
                case ASYNC_MSG_OTHER_EXCEPTION:
                    onAsyncException(msg.arg1, (Exception) msg.obj);
                    break;
                default:
                    // A code with no matching case is reported as a general exception rather than
                    // dropped.
                    onAsyncException(msg.arg1, new IllegalArgumentException("This condition branch is undefined."));
            }
        }

        /**
         * 请求前的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
         *
         * @param $flag
         */
        @Override
        public void onSendRequest(int $flag) {
            // Runs on the caller's thread and only enqueues the message. The id is placed in both
            // arg1 and arg2, but only arg1 is read back.
            sendMessage(obtainMessage(ASYNC_MSG_SEND_REQUEST, $flag, $flag));
        }

        /**
         * 请求成功的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
         *
         * @param $flag
         * @param $result
         */
        @Override
        public void onResponseSuccess(int $flag, String $result) {
            // The response text rides in obj and is cast back to String in handleMessage.
            sendMessage(obtainMessage(ASYNC_MSG_RESPONSE_SUCCESS, $flag, $flag, $result));
        }

        /**
         * 请求取消的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
         *
         * @param $flag
         */
        @Override
        public void onCancel(int $flag) {
            sendMessage(obtainMessage(ASYNC_MSG_CANCEL_SEND, $flag, $flag));
        }

        /**
         * 其他异常的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
         *
         * @param $flag
         * @param $exception
         */
        @Override
        public void onException(int $flag, Exception $exception) {
            // Both exception kinds carry the exception in obj; only the message code decides which
            // onAsync callback receives it.
            sendMessage(obtainMessage(ASYNC_MSG_OTHER_EXCEPTION, $flag, $flag, $exception));
        }

        /**
         * 网络异常的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
         *
         * @param $flag
         * @param $exception
         */
        @Override
        public void onNetworkException(int $flag, Exception $exception) {
            sendMessage(obtainMessage(ASYNC_MSG_NETWORK_EXCEPTION, $flag, $flag, $exception));
        }
    }
}
