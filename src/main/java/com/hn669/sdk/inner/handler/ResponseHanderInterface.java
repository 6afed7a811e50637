package com.hn669.sdk.inner.handler;

/**
 * Callbacks an HttpEngineTask makes on its worker thread, each given the task's id. After
 * onSendRequest, at most one of the other four is called for that id.
 */
public interface ResponseHanderInterface {

    /**
     * 请求前的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
     *
     * @param $taskCount
     */
    void onSendRequest(int $taskCount);

    /**
     * 请求成功的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
     *
     * @param $taskCount
     * @param $response
     */
    void onResponseSuccess(int $taskCount, String $response);

    /**
     * 请求取消的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
     *
     * @param $taskCount
     */
    void onCancel(int $taskCount);

    /**
     * 其他异常的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
     *
     * @param $taskCount
     * @param $exception
     */
    void onException(int $taskCount, Exception $exception);

    /**
     * 网络异常的回调（可重写该函数，完成相应的自定义逻辑操作【子线程】）
     *
     * @param $taskCount
     * @param $exception
     */
    void onNetworkException(int $taskCount, Exception $exception);
}
