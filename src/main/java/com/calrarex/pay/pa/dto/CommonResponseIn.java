/*
 * Middle layer of a reply. is_success defaults to false, so a missing flag reads as failure;
 * error_msg holds the failure text and info holds the typed result, which stays null when absent.
 */
package com.calrarex.pay.pa.dto;

/**
 * CommonResponse 的 data 部分：业务是否成功、失败提示和结果 info。
 */
public class CommonResponseIn<T> {
    private boolean is_success;
    private String error_msg;
    private T info;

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

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }
}
