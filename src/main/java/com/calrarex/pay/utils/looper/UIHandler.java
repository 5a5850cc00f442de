package com.calrarex.pay.utils.looper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler，AsyncHandler 的主线程版本。任何线程都可以往这里投递。
 */
public class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return handler;
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    /**
     * @param replace 为 true 时先撤掉还没执行的同一个 r，只保留这一次
     */
    public static void postDelayed(Runnable r, long delayMillis, boolean replace) {
        if (replace) {
            handler.removeCallbacks(r);
        }
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
