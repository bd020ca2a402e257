/*
 * Provides process-wide static executors. There is an eight-thread pool for general background
 * work and a main-thread Handler for UI posts. A one-thread scheduled executor, a single-thread
 * executor, and dedicated single-thread executors for database reads, database writes, reporting,
 * file scanning and file processing cover the rest. The Holder nested classes build their
 * executors only when one of their members is first touched, since that is when Java initializes a
 * nested class. Each single-thread executor runs its tasks one at a time in submission order,
 * while tasks on the shared pool may run concurrently and in any order.
 */
package com.brirolin.base.toolkit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池
 */
public abstract class TGThreadPool {
    
    /**
     * The pool has eight threads. Tasks beyond eight wait in the executor's unbounded queue
     * instead of creating more threads.
     */
    public static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(8, new NamedThreadFactory("TGPool"));
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    
    public static void executeOnUiThread(Runnable runnable) {
        // On the main thread the task runs synchronously before this method returns. From any
        // other thread it is posted and runs later, after messages already queued on the main
        // looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
    
    public static void executeOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Unlike executeOnUiThread, this always posts, even when called on the main thread.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
    
    public static void executeDelay(Runnable runnable, long delayMillis) {
        // The delay is counted on the main looper, so a busy main thread can stretch it. The task
        // itself then runs on the shared pool, not on the main thread.
        MAIN_HANDLER.postDelayed(() -> runOnPool(runnable), delayMillis);
    }
    
    public static class ScheduledHolder {
        
        public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("TGPool-Scheduled"));
        
        public static ScheduledExecutorService getExecutor() {
            return executor;
        }
    }
    
    public static class SingleThreadHolder {
        
        public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("TGPool-Single"));
        
        public static ExecutorService getExecutor() {
            return executor;
        }
    }
    
    /**
     * 获取用于执行耗时任务的线程池对象
     */
    public static ExecutorService getExecutorService() {
        return THREAD_POOL;
    }
    
    /**
     * 获取主线程handler
     */
    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
    
    public static ScheduledExecutorService getScheduledExecutorService() {
        return ScheduledHolder.getExecutor();
    }
    
    public static ExecutorService getSingleThreadExecutorService() {
        return SingleThreadHolder.getExecutor();
    }
    
    public static void runOnPool(Runnable runnable) {
        // runOnPool and execute do the same thing: both submit to the eight-thread pool.
        getExecutorService().execute(runnable);
    }
    
    public static void execute(Runnable runnable) {
        getExecutorService().execute(runnable);
    }
    
    public abstract static class ForDatabase {
        
        /**
         * Reads and writes use separate threads. Writes stay ordered among themselves, but a read
         * submitted after a write may run before that write finishes.
         */
        public static final ExecutorService writeExecutor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("XLPool-DBWrite"));
        
        public static final ExecutorService readExecutor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("XLPool-DBRead"));
        
        public static void executeRead(Runnable runnable) {
            readExecutor.execute(runnable);
        }
        
        public static void executeWrite(Runnable runnable) {
            writeExecutor.execute(runnable);
        }
        
    }
    
    public static class ForReport {
        
        public static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("TGPool-Report"));
        
        public static void execute(Runnable runnable) {
            executor.execute(runnable);
        }
        
    }
    
    
    public static class ForScanTask {
        
        public static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("TGPool-FileScan"));
        
        public static void execute(Runnable runnable) {
            executor.execute(runnable);
        }
        
    }
    
    public static class ForProcessTask {
        
        public static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("TGPool-FileProcess"));
        
        public static void execute(Runnable runnable) {
            executor.execute(runnable);
        }
        
    }
    
}
