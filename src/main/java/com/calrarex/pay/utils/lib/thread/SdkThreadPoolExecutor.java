/*
 * Builds a plain ThreadPoolExecutor from every argument the base constructors pass, using a
 * GlobalThreadFactory for thread names, timing and handlers. All task submission goes through
 * BaseSdkExecutor's guarded methods, and allowCoreThreadTimeOut is the only call added here.
 */
package com.calrarex.pay.utils.lib.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkThreadPoolExecutor extends BaseSdkExecutor {

    /**
     * @param pool
     *            所属模块?
     * @param corePoolSize
     *            维护的线程数，默认长期存在
     * @param maximumPoolSize
     *            最大允许线程数,=corePoolSize时，线程提交任务时，不能直接得到响应
     */
    public SdkThreadPoolExecutor(String pool, int corePoolSize, int maximumPoolSize, GlobalThreadFactory.ThreadType type) {
        // Uses the base default unbounded queue, in which case the pool never grows past
        // corePoolSize: with core 2 and maximum 8, a third task waits in the queue instead of
        // starting a third thread.
        super(pool, corePoolSize, maximumPoolSize, type);
    }

    /**
     * @param pool
     *            所属模块?
     * @param corePoolSize
     *            维护的线程数，默认长期存在
     * @param maximumPoolSize
     *            最大允许线程数,=corePoolSize时，线程提交任务时，不能直接得到响应
     */
    public SdkThreadPoolExecutor(String pool, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, corePoolSize, maximumPoolSize, workQueue, type);
    }

    /**
     * @param pool
     *            所属模块?
     * @param isDeamon
     *            是否是守护线程
     * @param corePoolSize
     *            维护的线程数，默认长期存在
     * @param maximumPoolSize
     *            最大允许线程数,=corePoolSize时，线程提交任务时，不能直接得到响应
     */
    public SdkThreadPoolExecutor(String pool, boolean isDeamon, int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, isDeamon, corePoolSize, maximumPoolSize, workQueue, type);
    }

    /**
     * @param pool
     *            所属模块?
     * @param isDeamon
     *            是否是守护线程
     * @param corePoolSize
     *            维护的线程数，默认长期存在
     * @param maximumPoolSize
     *            最大允许线程数,=corePoolSize时，线程提交任务时，不能直接得到响应
     */
    public SdkThreadPoolExecutor(String pool, boolean isDeamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        super(pool, isDeamon, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, type);
    }

    @Override
    public ExecutorService createExecutor(String pool, boolean deamon, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, GlobalThreadFactory.ThreadType type) {
        // Each executor gets its own factory, so each takes a new pool number even when pool names
        // repeat.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new GlobalThreadFactory(pool, deamon, type, null));
    }

    private ThreadPoolExecutor getThreadPool() {
        return (ThreadPoolExecutor) executorService;
    }

    public void allowCoreThreadTimeOut() {
        // Lets idle core threads exit after the keep-alive, 60 seconds by default;
        // ThreadPoolExecutor throws IllegalArgumentException, not caught here, if keepAliveTime is
        // zero. Does nothing once the pool is shut down, and this class offers no way to turn it
        // off again.
        if (available()) {
            getThreadPool().allowCoreThreadTimeOut(true);
        }
    }
}
