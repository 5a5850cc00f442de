/*
 * Wraps one int. If the reply omits it, statusCode reads as 0, which cannot be told apart from a
 * real 0.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.checkRealNameStatus 回复的 data。
 */
public class CheckRealNameBean {
    /**
     * 实名状态码，交给 SdkCore.GameTrialProcessImpl.onCheckRealNameResult
     */
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
