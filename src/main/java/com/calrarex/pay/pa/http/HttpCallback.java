package com.calrarex.pay.pa.http;

/**
 * 网络请求回调。RPCClient 在主线程上调用其中一个方法，每个请求只调用一次。
 *
 * @param <T> 该请求解析出的响应类型
 */
public interface HttpCallback<T> {

    /**
     * 服务器有应答且应答已解析。
     */
    void onSuccess(T result);

    /**
     * 网络错误、HTTP 状态不是 200，或应答无法解析。
     */
    void onFailed(Exception ex);
}
