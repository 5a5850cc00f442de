/*
 * Generic code, message and data reply, where T is the payload type the caller picks, for example
 * SdkBaseResponse<RealNameStatus>. code is an int and reads 0 when the reply leaves it out, which
 * is the same value as success.
 */
package com.calrarex.pay.pa.dto;

/**
 * code/message/data 形式的回复（RPCClient.checkRealNameStatus）。
 */
public class SdkBaseResponse<T> {
    /**
     * 0 表示成功
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
