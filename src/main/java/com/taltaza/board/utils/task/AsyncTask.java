package com.taltaza.board.utils.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background task. onPreExecute runs on the calling thread, the work on one shared
 * background thread (tasks run one at a time, in the order they were started), and onPostExecute
 * on the main thread.
 *
 * A subclass overrides whichever hook it likes: doInBackground calls runTask, which calls
 * executeRequest; onPostExecute calls onResult. execute, executeTask, start and launch are the
 * same entry point.
 *
 * cancel only marks the task and interrupts its work if it is running: a task cancelled before or
 * during its work still runs and still delivers its result, and the work may check isCancelled().
 * (RpcManager's task cancels itself in onPreExecute and relies on its request still being sent.)
 * An exception thrown by the work is rethrown on the main thread, as Android's AsyncTask crashes
 * the app.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "BoardTask #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private volatile boolean cancelled;
    /**
     * The background thread while this task's work runs, else null; guarded by lock.
     */
    private Thread worker;

    /**
     * Runs on the background thread. By default it calls runTask.
     */
    protected Result doInBackground(Params... params) {
        return runTask(params);
    }

    /**
     * Runs on the background thread. By default it calls executeRequest.
     */
    protected Result runTask(Params... params) {
        return executeRequest(params);
    }

    /**
     * Runs on the background thread. By default it does nothing and returns null.
     */
    protected Result executeRequest(Params... params) {
        return null;
    }

    /**
     * Runs on the thread that started the task, before the work.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the main thread with the work's result. By default it calls onResult.
     */
    protected void onPostExecute(Result result) {
        onResult(result);
    }

    /**
     * Runs on the main thread with the work's result.
     */
    protected void onResult(Result result) {
    }

    /**
     * Progress hook for subclasses. No task publishes progress, so the base never calls it.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    worker = Thread.currentThread();
                }
                final Result result;
                try {
                    result = doInBackground(params);
                } catch (final Throwable t) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException("An error occurred while executing doInBackground()", t);
                        }
                    });
                    return;
                } finally {
                    synchronized (lock) {
                        worker = null;
                        // Clears an interrupt from cancel so the next task starts clean.
                        Thread.interrupted();
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> launch(Params... params) {
        return execute(params);
    }

    /**
     * Marks the task cancelled and, if mayInterruptIfRunning, interrupts its work while it runs.
     * False if it was already cancelled.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        synchronized (lock) {
            if (mayInterruptIfRunning && worker != null) {
                worker.interrupt();
            }
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
