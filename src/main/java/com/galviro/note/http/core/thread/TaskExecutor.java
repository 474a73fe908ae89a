/*
 * Runs Runnables through a shared executor. getInstance always returns a MainThreadExecutor, and
 * its getExecutor override replaces the base one, so execute posts each task to the main thread's
 * Handler rather than to a thread pool.
 */
package com.galviro.note.http.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 线程池
public class TaskExecutor {

    private static TaskExecutor instance = createInstance();

    public static TaskExecutor getInstance() {
        return instance;
    }

    private static TaskExecutor createInstance() {
        return new MainThreadExecutor();
    }

    private ExecutorService pool = null;

    /**
     * Base behaviour: builds a cached thread pool on the first call and reuses it after that.
     */
    protected Executor getExecutor() {
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }

    public void execute(Runnable task) {
        getExecutor().execute(task);
    }

    final static class MainThreadExecutor extends TaskExecutor {

        @Override
        protected Executor getExecutor() {
            // A new HandlerExecutor is made on each call, and each one posts to the main looper,
            // so tasks run on the UI thread in the order they were posted.
            return new HandlerExecutor();
        }

        static class HandlerExecutor implements Executor {
            private final Handler handler;

            HandlerExecutor() {
                handler = new Handler(Looper.getMainLooper());
            }

            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        }
    }


}
