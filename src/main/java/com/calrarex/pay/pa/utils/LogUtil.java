package com.calrarex.pay.pa.utils;

import android.util.Log;

/**
 * 调试日志。
 */
public class LogUtil {

    private static final String TAG = "PaySDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
