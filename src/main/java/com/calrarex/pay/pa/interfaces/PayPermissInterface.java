package com.calrarex.pay.pa.interfaces;

/**
 * 确认支付框的结果。
 */
public interface PayPermissInterface {

    /**
     * @param allow 玩家确认支付为 true，取消为 false
     */
    void alowPay(boolean allow);
}
