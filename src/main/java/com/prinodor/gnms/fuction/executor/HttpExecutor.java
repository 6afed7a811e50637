/*
 * Runs each submitted task on one private worker thread, so HTTP tasks execute one at a time in
 * submission order, and a task that blocks delays all later ones.
 */
package com.prinodor.gnms.fuction.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程顺序执行Http任务
 */
public class HttpExecutor implements Executor {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
