package com.calrarex.pay.callback;

/**
 * 支付结果回调。
 */
public interface PPayCallback {

    /**
     * @param code 5000 支付成功，其它为失败、取消或参数错误的代码（1002、1006、1015 ……）
     */
    void onPayFinished(int code);
}
