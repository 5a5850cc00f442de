/*
 * Logs each uncaught exception with the thread name and package, then passes it to the handler
 * that was installed before this one. The constructor resolves that earlier handler once, skipping
 * over other instances of this class.
 */
package com.calrarex.pay.core;

import android.content.Context;
import android.util.Log;

/**
 * 进程的默认未捕获异常处理：记录崩溃日志，再交给原来的处理器（系统的或宿主先设置的），
 * 所以进程照常结束，宿主自己的崩溃上报也照常收到。
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "DefaultExceptionHandler";

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public DefaultExceptionHandler(Context context) {
        this.context = context;
        // Captured at construction: a handler installed after this object is created is not in its
        // chain.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // init 可能被调用多次，不要把自己串成一条链
        while (old instanceof DefaultExceptionHandler) {
            old = ((DefaultExceptionHandler) old).previous;
        }
        this.previous = old;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName()
                + (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
        // When no earlier handler existed, the exception is only logged here.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
