/*
 * Two-field reply in which is_success defaults to false and error_msg to null when the data block
 * lacks them.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.authCheckToken 的回复 data。调用方只看外层 error。
 */
public class CheckTokenResponse {
    private boolean is_success;
    private String error_msg;

    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
