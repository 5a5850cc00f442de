/*
 * Creates named pool threads that time the work they run and pick an uncaught-exception handler.
 * Each factory takes the next number from a process-wide counter to form its pool name, then
 * numbers its own threads, so names read like pool-N-thread-type-M. newThread wraps the given
 * Runnable so that, when it returns normally, the static stat callback receives the pool name,
 * thread index, type name and start and end times. The static handler and callback are shared by
 * all factories; the handler is read when a thread is created and the callback when its run ends.
 */
package com.calrarex.pay.utils.lib.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalThreadFactory implements ThreadFactory {
    /**
     * Shared by all factories and starting at 1, so creating two factories both named "pay" yields
     * the pool names "pay-1" and "pay-2".
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final String threadNamePrefix;
    private final String poolName;
    private final boolean daemon;
    private final Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    private final ThreadType type;

    private static Thread.UncaughtExceptionHandler globalUncaughtExceptionHandler;
    private static ThreadStatCallback globalStatCallback;

    public GlobalThreadFactory(String pool, ThreadType type) {
        this(pool, false, type, null);
    }

    public GlobalThreadFactory(String pool, ThreadType type, Thread.UncaughtExceptionHandler handle) {
        this(pool, false, type, handle);
    }

    /**
     * type must be non-null because its name is read here. Example: pool "pay" as the second
     * factory created, with type Net, gives the prefix "pay-2-thread-net-", so its third thread is
     * named "pay-2-thread-net-3".
     */
    public GlobalThreadFactory(String pool, boolean isDeamon, ThreadType type, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
        daemon = isDeamon;
        SecurityManager s = System.getSecurityManager();
        // Threads join the security manager's thread group when one is installed, otherwise the
        // creating thread's group.
        threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        poolName = pool + "-" + poolNumber.getAndIncrement();
        threadNamePrefix = poolName + "-thread-" + type.getName() + "-";
        this.type = type;
    }

    /**
     * getValue returns one of the four int constants, and getName returns the label placed into
     * thread names and passed to the stat callback.
     */
    public interface ThreadType {
        int TYPE_IO = 0x01;
        int TYPE_COMPUTER = 0x03;
        int TYPE_NET = 0x02;
        int TYPE_OTHER = 0x04;

        int getValue();

        String getName();

        /**
         * Shared stateless instances, one for each int constant.
         */
        ThreadType ioType = new ThreadType() {

            @Override
            public int getValue() {
                return TYPE_IO;
            }

            @Override
            public String getName() {
                return "io";
            }
        };
        ThreadType Computer = new ThreadType() {

            @Override
            public int getValue() {
                return TYPE_COMPUTER;
            }

            @Override
            public String getName() {
                return "compute";
            }
        };
        ThreadType Net = new ThreadType() {

            @Override
            public int getValue() {
                return TYPE_NET;
            }

            @Override
            public String getName() {
                return "net";
            }
        };
        ThreadType Other = new ThreadType() {

            @Override
            public int getValue() {
                return TYPE_OTHER;
            }

            @Override
            public String getName() {
                return "other";
            }
        };
    }

    @Override
    public Thread newThread(final Runnable realOne) {
        // Indices start at 1 for each factory and are not reused after a thread exits.
        final int threadIndex = threadNumber.getAndIncrement();
        SdkThread tmpThread = new SdkThread(threadGroup, new Runnable() {
            @Override
            public void run() {
                // When a ThreadPoolExecutor uses this factory, realOne is the pool's worker loop,
                // so these times span the thread's whole life across many tasks, and the callback
                // fires when the thread exits on idle timeout or shutdown.
                long startTime = System.currentTimeMillis();
                realOne.run();
                long endTime = System.currentTimeMillis();
                // Skipped if realOne throws; that exception goes to the thread's
                // uncaught-exception handler instead.
                if (globalStatCallback != null) {
                    globalStatCallback.onThreadRunOver(poolName, threadIndex, type.getName(), startTime, endTime);
                }
            }
        }, threadNamePrefix + threadIndex, poolName, type);
        tmpThread.setDaemon(daemon);
        // The per-factory handler wins over the global one; the global one is read now, so setting
        // it later does not affect threads already created.
        if (uncaughtExceptionHandler != null) {
            tmpThread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        } else {
            if (globalUncaughtExceptionHandler != null) {
                tmpThread.setUncaughtExceptionHandler(globalUncaughtExceptionHandler);
            }
        }
        return tmpThread;
    }

    public static void setGlobalStatCallback(ThreadStatCallback callback) {
        globalStatCallback = callback;
    }

    public interface ThreadStatCallback {
        void onThreadRunOver(String pool, int threadIndex, String type, long startTime, long endTime);
    }

    public static void setGlobalUncaughtExceptionHandler(Thread.UncaughtExceptionHandler handler) {
        globalUncaughtExceptionHandler = handler;
    }

    public static class SdkThread extends Thread {
        final String from;
        final ThreadType type;

        /**
         * from holds the numbered pool name, such as "pay-3".
         */
        public SdkThread(ThreadGroup threadGroup, Runnable runnable, String threadName, String poolName, ThreadType type) {
            super(threadGroup, runnable, threadName);
            this.from = poolName;
            this.type = type;
        }

        public ThreadType getType() {
            return type;
        }

        public String getFrom() {
            return from;
        }
    }
}
