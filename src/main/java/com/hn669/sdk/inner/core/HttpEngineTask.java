/*
 * Runs one HTTP request as a Runnable, reads the whole response body as UTF-8 text, and reports
 * each outcome to a ResponseHanderInterface, tagging every callback with the task's numeric id.
 * The static factories build an HttpEngineInfo from the HttpEngineApi singleton's configuration
 * and hand it to the private constructor, which takes the id from a shared counter. Cancellation
 * is cooperative: cancel() or a thread interrupt is noticed only between read steps, where it
 * becomes a TaskCancelledException and an onCancel callback.
 */
package com.hn669.sdk.inner.core;

import android.accounts.NetworkErrorException;

import com.hn669.sdk.inner.handler.ResponseHanderInterface;
import com.hn669.sdk.inner.params.PostRequestParams;
import com.hn669.sdk.inner.requester.HttpRequester;
import com.hn669.sdk.inner.utils.WL;
import com.belbetor.sdk.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HttpEngineTask implements Runnable {

    private static final String TAG = HttpEngineTask.class.getSimpleName();

    private final HttpRequester httpRequester;
    private final ResponseHanderInterface handler;
    private final HttpEngineInfo engineInfo;

    private final int taskCount;
    /**
     * Any thread may set this through cancel(); the atomic flag makes that write visible to the
     * thread running run().
     */
    private AtomicBoolean isCanceled = new AtomicBoolean(false);

    private HttpEngineTask(HttpEngineInfo engineInfo) {
        this.httpRequester = engineInfo.requester;
        this.handler = engineInfo.handler;
        this.engineInfo = engineInfo;
        // Each construction takes the next id from the shared counter, so ids follow the order
        // tasks are created, not the order they run.
        this.taskCount = EngineTaskCount.init();
    }

    /**
     * 创建一个Http GET请求
     *
     * @param url     请求的URL地址
     * @param handler 对请求结果的处理
     */
    public static HttpEngineTask createHttpGetEngineTask(String url, ResponseHanderInterface handler) {
        // GET requests carry no body parameters, so null is passed for them.
        return createHttpEngineTask(url, HttpRequester.Method.GET, null, handler);
    }

    /**
     * 创建一个Http POST请求
     *
     * @param url           请求的URL地址
     * @param requestParams 请求附带的参数
     * @param handler       对请求结果的处理
     */
    public static HttpEngineTask createHttpPostEngineTask(String url, PostRequestParams requestParams, ResponseHanderInterface handler) {
        return createHttpEngineTask(url, HttpRequester.Method.POST, requestParams, handler);
    }

    /**
     * 创建一个HttpEngineTask
     *
     * @param url           请求的URL地址
     * @param method        请求的Method，GET或者POST方法
     * @param requestParams 请求附带的参数，当请求方法为POST的时候需要指定
     * @param handler       对请求结果的处理
     */
    protected static HttpEngineTask createHttpEngineTask(String url, HttpRequester.Method method, PostRequestParams requestParams, ResponseHanderInterface handler) {
        // The configuration is read from the HttpEngineApi singleton when the task is created, not
        // when it runs.
        HttpEngineInfo httpEngineInfo = new HttpEngineInfo(HttpEngineApi.getInstance().configuration, url, method, requestParams, handler);
        return new HttpEngineTask(httpEngineInfo);
    }


    public final int getCurrentTaskId() {
        return taskCount;
    }

    /**
     * Only sets the flag. A request blocked in getInputStream or read keeps going until that call
     * returns and the next check throws.
     */
    public final void cancel() {
        isCanceled.set(true);
    }

    private void checkTaskCancelled() throws TaskCancelledException {
        if (isTaskInterrupted() || isCancelledTask()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isTaskInterrupted() {
        // Thread.interrupted() also clears the thread's interrupt status, so a single interrupt is
        // reported only once.
        if (Thread.interrupted()) {
            WL.d(TAG, "isTaskInterrupted ---> Thread is interrupted.");
            return true;
        }
        return false;
    }

    private boolean isCancelledTask() {
        return isCanceled.get();
    }

    @Override
    public void run() {
        // Every handler call is null-guarded, so a task built with a null handler runs without
        // reporting anything.
        if (handler != null) {
            handler.onSendRequest(taskCount);
        }

        StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader reader = null;
        try {
            // A NetworkErrorException from the requester jumps to its own catch branch before any
            // reading starts.
            inputStream = httpRequester.getInputStream(engineInfo.url, engineInfo.httpMethod, engineInfo.requestParams);
            reader = new InputStreamReader(inputStream, "utf-8");

            // The flag is checked after the connection opens and again after each chunk. A cancel
            // between chunks discards the partial body and reports onCancel instead of success.
            checkTaskCancelled();

            // Each pass reads up to 1024 chars and appends only the count returned, e.g. a
            // 2500-char body arrives as 1024, 1024 and 452.
            char buffer[] = new char[1024];
            int lenght = 0;
            while ((lenght = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, lenght);

                checkTaskCancelled();
            }
            if (handler != null) {
                handler.onResponseSuccess(taskCount, builder.toString());
            }
            WL.d(TAG, "run ---> response result: " + builder.toString());
        } catch (NetworkErrorException exception) {
            WL.e(TAG, "run ---> NetworkErrorException: " + exception.getLocalizedMessage());
            if (handler != null) {
                handler.onNetworkException(taskCount, exception);
            }
        } catch (UnsupportedEncodingException exception) {
            WL.e(TAG, "run ---> UnsupportedEncodingException");
            if (handler != null) {
                handler.onException(taskCount, exception);
            }
        } catch (IOException exception) {
            WL.e(TAG, "run ---> IOException: " + exception.getLocalizedMessage());
            if (handler != null) {
                handler.onException(taskCount, exception);
            }
        } catch (TaskCancelledException exception) {
            WL.e(TAG, "run ---> TaskCancelledException");
            if (handler != null) {
                handler.onCancel(taskCount);
            }
        } finally {
            IoUtils.closeSilently(reader);
            IoUtils.closeSilently(inputStream);

            HttpEngineApi.getInstance().cancel(taskCount);
        }
    }

    /**
     * Source of task ids; the static count is shared by every task in the process.
     */
    private static class EngineTaskCount {

        private static int count = 0;

        public static int init() {
            // The pre-increment makes the first id 1. At Integer.MAX_VALUE the increment wraps to
            // Integer.MIN_VALUE, which is negative, so the counter resets and that call returns 0.
            if (++count < 0) count = 0;
            return count;
        }
    }

    /**
     * Thrown by checkTaskCancelled; run() turns it into the onCancel callback.
     */
    static class TaskCancelledException extends Exception {
    }
}
