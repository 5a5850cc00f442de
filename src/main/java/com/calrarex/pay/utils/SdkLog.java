package com.calrarex.pay.utils;

import android.util.Log;

public class SdkLog {

    private static final String TAG = "PaySDK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
