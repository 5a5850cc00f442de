/*
 * Outer envelope for SDK server replies, generic over the type of the inner info. A caller reads
 * error first, then checks data, which is null when the reply has no data block, before touching
 * is_success or info.
 */
package com.calrarex.pay.pa.dto;

/**
 * SDK 服务器接口的外层回复：{"error": 0, "data": {"is_success": true, "error_msg": "", "info": {...}}}。
 */
public class CommonResponse<T> {
    /**
     * 0 表示请求成功
     */
    private int error;
    private CommonResponseIn<T> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public CommonResponseIn<T> getData() {
        return data;
    }

    public void setData(CommonResponseIn<T> data) {
        this.data = data;
    }
}
