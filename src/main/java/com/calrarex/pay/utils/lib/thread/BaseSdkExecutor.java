/*
 * Wraps a standard ExecutorService that a subclass builds in createExecutor, and forwards each
 * ExecutorService method it overrides to that pool. Every shorter constructor fills in defaults
 * and delegates down the chain to the last one, which calls createExecutor, so the pool exists
 * once construction finishes. Task entry points (execute, the submit overloads and shutdown) first
 * check available(); when the pool is missing or shut down, or when it throws, they print the
 * error and drop the task or return null instead of throwing. The invoke, shutdownNow and state
 * methods check only for a null pool and otherwise pass the pool's results and exceptions straight
 * through.
 */
package com.calrarex.pay.utils.lib.thread;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class BaseSdkExecutor implements ExecutorService {
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    /**
     * Set once from createExecutor in the constructor and never replaced; it is null only if an
     * implementation of createExecutor returns null, which available() and the null checks below
     * cover.
     */
    protected final ExecutorService executorService;

    public BaseSdkExecutor(String pool, int corePoolSize, int maximumPoolSize, GlobalThreadFactory.ThreadType type) {
        // Defaults to an unbounded LinkedBlockingQueue and, through the next constructors,
        // non-daemon threads and a 60-second keep-alive.
        this(pool, corePoolSize, maximumPoolSize, new LinkedBlockingQueue<>(), type);
    }

    public BaseSdkExecutor(String pool, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        this(pool, false, corePoolSize, maximumPoolSize, workQueue, type);
    }

    public BaseSdkExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        //corePoolSize，maximumPoolSize，keepAliveTime，unit，workQueue可快捷方式生成，无需全传进来
        this(pool, deamon, corePoolSize, maximumPoolSize, 60L, TimeUnit.SECONDS, workQueue, type);
    }

    public BaseSdkExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        // createExecutor runs inside the base constructor, before any subclass field initializers,
        // so an implementation can rely only on its arguments.
        executorService = createExecutor(pool, deamon, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, type);
    }

    public final boolean available() {
        // Turns false as soon as shutdown or shutdownNow has been called, even while queued tasks
        // are still finishing.
        return executorService != null && !executorService.isShutdown();
    }

    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        uncaughtExceptionHandler = handler;
    }

    public abstract ExecutorService createExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type);

    @Override
    public void execute(Runnable command) {
        if (available()) {
            // Any Throwable, such as the RejectedExecutionException a ThreadPoolExecutor raises
            // when its bounded queue and threads are full, is printed and swallowed, so the caller
            // cannot tell that the task was not queued.
            try {
                executorService.execute(command);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        // A null result means the task was never queued, because the pool is unavailable or
        // submission threw; callers must null-check before calling get().
        if (available()) {
            try {
                return executorService.submit(task);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        if (available()) {
            try {
                return executorService.submit(task, result);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (available()) {
            try {
                return executorService.submit(task);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    /**
     * If the caller wait for the task completion, invoke the "invoke" interface is a good choice.
     */
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Unlike submit, only a null pool is screened here; rejection by a shut-down pool,
        // interruption and timeouts all reach the caller.
        if (executorService == null) {
            return null;
        }
        return executorService.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        if (executorService == null) {
            return null;
        }
        return executorService.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        // A null return for a missing pool cannot be told apart from a task that itself returned
        // null.
        if (executorService == null) {
            return null;
        }
        return executorService.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (executorService == null) {
            return null;
        }
        return executorService.invokeAny(tasks, timeout, unit);
    }


    @Override
    public void shutdown() {
        // Calling this again after the pool is shut down does nothing.
        if (available()) {
            executorService.shutdown();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        // Returns null, not an empty list, when there is no pool, so callers iterating the result
        // must check for it.
        if (executorService == null) {
            return null;
        }
        return executorService.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        // A missing pool reports not shut down and not terminated, while available() reports it
        // unavailable.
        if (executorService == null) {
            return false;
        }
        return executorService.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        if (executorService == null) {
            return false;
        }
        return executorService.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        if (executorService == null) {
            return false;
        }
        return executorService.awaitTermination(timeout, unit);
    }
}
