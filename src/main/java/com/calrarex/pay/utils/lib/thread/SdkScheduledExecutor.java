/*
 * Provides a scheduling pool with the same null-returning guards as BaseSdkExecutor.
 * createExecutor always builds a ScheduledThreadPoolExecutor with the given core size and a
 * GlobalThreadFactory, so scheduled work runs on named, timed threads. Each schedule method checks
 * available(), forwards to that pool, and returns null when the pool is shut down or the call
 * throws. Plain execute and submit, inherited from the base class, reach the same pool and run
 * without delay.
 */
package com.calrarex.pay.utils.lib.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkScheduledExecutor extends BaseSdkExecutor implements ScheduledExecutorService {
    public SdkScheduledExecutor(String pool, boolean deamon, int corePoolSize, GlobalThreadFactory.ThreadType type) {
        // The maximum size and the null queue are not read: createExecutor below uses only pool,
        // deamon, corePoolSize and type.
        super(pool, deamon, corePoolSize, Integer.MAX_VALUE,null,type);
    }

    /**
     * The private constructors also end in createExecutor below, so their queue, maximum size and
     * keep-alive are dropped as well.
     */
    private SdkScheduledExecutor(String pool, int corePoolSize, int maximumPoolSize, GlobalThreadFactory.ThreadType type) {
        super(pool, corePoolSize, maximumPoolSize, type);
    }

    private SdkScheduledExecutor(String pool, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, corePoolSize, maximumPoolSize, workQueue, type);
    }

    private SdkScheduledExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, deamon, corePoolSize, maximumPoolSize, workQueue, type);
    }

    private SdkScheduledExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, deamon, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, type);
    }

    @Override
    public ScheduledThreadPoolExecutor createExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        // A ScheduledThreadPoolExecutor keeps a fixed number of core threads and its own unbounded
        // delay queue, which is why the other arguments go unused.
        return new ScheduledThreadPoolExecutor(corePoolSize, new GlobalThreadFactory(pool, deamon, type, null));
    }

    private ScheduledThreadPoolExecutor getScheduledPool() {
        // The cast holds because createExecutor above is the only source of executorService for
        // this class.
        return (ScheduledThreadPoolExecutor) executorService;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        if (available()) {
            try {
                // A null command makes the pool throw, which is caught here and turned into a null
                // result.
                return getScheduledPool().schedule(command, delay, unit);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        if (available()) {
            try {
                return getScheduledPool().schedule(callable, delay, unit);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        if (available()) {
            try {
                // A period of zero or less makes the pool throw IllegalArgumentException, so, for
                // example, initialDelay 0 with period 0 returns null instead of failing; if one
                // run of command throws, later runs are suppressed.
                return getScheduledPool().scheduleAtFixedRate(command, initialDelay, period, unit);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (available()) {
            try {
                // The delay counts from the end of one run to the start of the next, so with a
                // 5-second delay and a 2-second task, runs start 7 seconds apart.
                return getScheduledPool().scheduleWithFixedDelay(command, initialDelay, delay, unit);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
