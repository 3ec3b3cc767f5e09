/*
 * Runs background tasks on one shared cached thread pool, which creates threads as needed and
 * reuses idle ones.
 */
package com.gsd.talvetro.weplay.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程池
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor");
            // Daemon threads do not keep the JVM alive by themselves. Every thread in the pool
            // carries the same name, TaskExecutor.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
