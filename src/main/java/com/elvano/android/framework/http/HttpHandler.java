package com.elvano.android.framework.http;

/** The handle of an async request of HttpUtils; cancel() stops the delivery of its result. */
public class HttpHandler<T> {

    /**
     * Volatile, so a cancel on one thread is seen by the thread delivering the result.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
