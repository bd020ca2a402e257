/*
 * Lazily creates one shared thread pool sized from the CPU count. Callers submit work through
 * getInstance().execute, and destroy() shuts the pool down so the next getInstance builds a new
 * one.
 */
package com.tg.appcommon.android;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    public static volatile ThreadUtil instance;
    public BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    public ExecutorService executor = null;

    public ThreadUtil() {
        // The queue is unbounded, so once cpuNums threads are busy, new tasks wait in the queue
        // instead of starting threads up to cpuNums * 2.
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // 根据CPU数目初始化线程池
        executor = new ThreadPoolExecutor(cpuNums, cpuNums * 2, 1, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.AbortPolicy());
    }

    public static void destroy() {
        if (instance != null) {
            instance.executor.shutdownNow();
            instance.executor = null;
            instance = null;
        }
    }

    public static ThreadUtil getInstance() {
        if (instance == null) {
            // The second null check inside the lock, together with the volatile field, makes
            // concurrent first callers share one instance.
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }

        return instance;
    }

    /**
     * execute
     *
     * @param runnable runnable
     */
    public void execute(Runnable runnable) {
        // Reads the field once, so a concurrent destroy cannot set it to null between the check
        // and the call. After destroy, this method does nothing.
        Executor current = executor;
        if (current != null) {
            current.execute(runnable);
        }
    }
}
