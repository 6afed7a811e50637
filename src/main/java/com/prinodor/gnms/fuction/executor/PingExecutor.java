/*
 * Runs each submitted task on one private worker thread, so ping tasks execute one at a time in
 * submission order, and a long ping holds up every task queued behind it.
 */
package com.prinodor.gnms.fuction.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行Ping任务
 */
public class PingExecutor implements Executor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
