/*
 * Only pay_interface is mapped here, so no other key of the stored JSON is kept on this object.
 */
package com.calrarex.pay.pa.dto;

/**
 * 某种支付方式失败时的推广信息，列表以 JSON 存在 PrefUtil.putPayAdverInfo，按 pay_interface 查找。
 */
public class AdverPayErrorInfo {
    /**
     * 对应的支付方式
     */
    private int pay_interface;

    public int getPay_interface() {
        return pay_interface;
    }

    public void setPay_interface(int pay_interface) {
        this.pay_interface = pay_interface;
    }
}
