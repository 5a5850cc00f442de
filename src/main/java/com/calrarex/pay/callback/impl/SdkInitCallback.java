package com.calrarex.pay.callback.impl;

import android.util.Log;

/**
 * SDK 初始化的回调，按需覆盖。
 */
public class SdkInitCallback {

    private static final String TAG = "SdkInitCallback";

    /**
     * 初始化完成
     */
    public void onInitSuccess() {
        Log.d(TAG, "SDK init success");
    }

    /**
     * 是否由 SDK 申请电话与存储权限。为 true 时（默认），初始化在权限结果回来后才完成，
     * 游戏需把 onRequestPermissionsResult 转给 PPayCenter；为 false 时不申请，直接完成。
     */
    public boolean useSdkPermissionRequest() {
        return true;
    }

    /**
     * 初始化失败
     */
    public void onFail(Exception ex) {
        Log.e(TAG, "SDK init failed: " + (ex != null ? ex.getMessage() : ""));
    }
}
