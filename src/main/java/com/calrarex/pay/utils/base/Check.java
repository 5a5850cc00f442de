package com.calrarex.pay.utils.base;

import android.util.Log;

/**
 * 断言工具。check、d、assertTrue、debugAssert、require 只记录错误日志（带调用栈），不中断运行；
 * mustBeTrue、mustNotNull 条件不成立时抛出异常。
 */
public class Check {

    private static final String TAG = "Check";

    private static void report(String msg, Throwable cause) {
        Log.e(TAG, msg, cause != null ? cause : new Throwable("check failed"));
    }

    public static void check(boolean condition) {
        if (!condition) {
            report("check failed", null);
        }
    }

    public static void check(boolean condition, String msg) {
        if (!condition) {
            report(msg, null);
        }
    }

    public static void d(boolean condition) {
        check(condition);
    }

    public static void d(boolean condition, String msg) {
        check(condition, msg);
    }

    /**
     * 记录一个被吞掉的异常
     */
    public static void d(Throwable e) {
        report("unexpected exception", e);
    }

    public static void assertTrue(boolean condition) {
        check(condition);
    }

    public static void assertTrue(boolean condition, String msg) {
        check(condition, msg);
    }

    public static void debugAssert(boolean condition) {
        check(condition);
    }

    public static void debugAssertWithMessage(boolean condition, String msg) {
        check(condition, msg);
    }

    public static void require(boolean condition) {
        check(condition);
    }

    /**
     * @throws IllegalStateException condition 为 false
     */
    public static void mustBeTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("condition must be true");
        }
    }

    /**
     * @throws NullPointerException object 为 null
     */
    public static void mustNotNull(Object object, String msg) {
        if (object == null) {
            throw new NullPointerException(msg);
        }
    }
}
