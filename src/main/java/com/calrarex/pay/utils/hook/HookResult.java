package com.calrarex.pay.utils.hook;

import android.util.Log;

/**
 * HookStartActivityUtils.startHook 的结果：code 为出错时进行到的步骤（6 表示已装好代理），msg 为异常信息。
 */
public class HookResult {

    private final int code;
    private final String msg;

    public HookResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void printLogs() {
        Log.d("HookResult", "code=" + code + ", msg=" + msg);
    }
}
