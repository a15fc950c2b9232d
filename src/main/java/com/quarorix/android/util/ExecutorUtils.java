/*
 * Runs work off the calling thread in two ways: it launches AsyncTasks through executeTask, and it
 * keeps a shared fixed pool of three threads for Runnables and for Callables whose result the
 * caller waits on.
 */
package com.quarorix.android.util;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorUtils {

    /**
     * Fixed at three threads, so extra submissions wait in the pool's queue until a thread frees.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(3);
    public static Executor executor;
    
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } else {
            // Pre-Honeycomb fallback with 5 core threads, which grows toward 128 threads only
            // after 10 tasks are queued.
            executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(
                    10));
        }
    }
    
    public static final AsyncTask executeTask(AsyncTask task, Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            return task;
        } else {
            task.execute(params);
            return task;
        }
    }
    
    public static final AsyncTask execute(AsyncTask task) {
        return executeTask(task);
    }
    
    /**
     * Blocks the caller until the callable finishes. Any failure is printed and yields null, so a
     * null result can mean either a failed call or a null answer.
     */
    public static  <T> T callAndGet(Callable<T> callable) {
        Future<T> future = threadPool.submit(callable);
        T t = null;
        try {
            t = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
    
    /**
     * callAndGet for a callable that answers with text.
     */
    public static String submitAndWait(Callable<String> callable) {
        return callAndGet(callable);
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

}
