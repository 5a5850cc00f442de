/*
 * Checks that the SDK's thread pool and scheduled executor, when created with the daemon flag set
 * to true, run their tasks on daemon threads. The check runs one task on each.
 */
package com.calrarex.pay.utils.lib.thread;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The SDK's pools: a pool made with the daemon flag runs its tasks on daemon threads. */
public class SdkExecutorTest {

    /**
     * Reports whether the thread that runs it is a daemon thread.
     */
    private static final Callable<Boolean> IS_DAEMON = () -> Thread.currentThread().isDaemon();

    @Test
    public void daemonPoolsMakeDaemonThreads() throws Exception {
        // The flag passed as true is the daemon setting under test.
        SdkThreadPoolExecutor pool = new SdkThreadPoolExecutor("test", true, 1, 1,
                new LinkedBlockingQueue<>(), GlobalThreadFactory.ThreadType.Other);
        // The 5-second timeout on get makes a pool that never runs the task fail the test instead
        // of hanging it.
        assertTrue(pool.submit(IS_DAEMON).get(5, TimeUnit.SECONDS));
        pool.shutdown();

        SdkScheduledExecutor scheduled = new SdkScheduledExecutor("test", true, 1, GlobalThreadFactory.ThreadType.Other);
        // A delay of 0 runs the task as soon as the executor can.
        assertTrue(scheduled.schedule(IS_DAEMON, 0, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
        scheduled.shutdown();
    }
}
