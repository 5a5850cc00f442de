/*
 * Single-method callback with no arguments and no result.
 */
package com.calrarex.pay.pa.dto;

/**
 * 支付结束确认框要打开绑定手机页时先回调，调用方据此不再启动悬浮球服务。
 */
public interface CallbackNOStartService {
    void noStartService();
}
