/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.calrarex.pay.core;

import android.util.Log;

/**
 * SDK 的调试日志。
 */
public class Logger {

    private static final String TAG = "PaySDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * 需要留意的信息（例如网页加载出错）
     */
    public static void log(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
