/*
 * Generic envelope in which the caller picks T for each endpoint. data is parsed straight into T,
 * without CommonResponse's inner is_success layer.
 */
package com.calrarex.pay.pa.dto;

/**
 * 账号服务器（RPCClient 的账号类接口）的外层回复：{"error": 0, "data": {...}}。
 */
public class AccountCommonResponse<T> {
    /**
     * 0 表示请求成功，业务结果再看 data
     */
    private int error;
    private T data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
