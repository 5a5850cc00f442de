/*
 * Holds the pay method reply. pay_interface chooses between an H5 checkout and the native pay
 * screen, pay_html gives the checkout address, and pay_rule carries rules from the certification
 * variant. The bean is cached as JSON, so changing a field name also affects reading the cached
 * copy back.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PayRuleInfo;

/**
 * 支付方式（RPCClient.loadPayType / loadPayTypeCertification）回复的 info，以 JSON 缓存在 PrefUtil.putPayType。
 */
public class PayTypeResult {
    /**
     * 支付方式：2 为 H5 支付（pay_html），其他走 PaayActivity
     */
    private int pay_interface;
    /**
     * H5 收银台地址
     */
    private String pay_html;
    /**
     * 本次支付的规则（loadPayTypeCertification）
     */
    private PayRuleInfo pay_rule;

    public int getPay_interface() {
        return pay_interface;
    }

    public void setPay_interface(int pay_interface) {
        this.pay_interface = pay_interface;
    }

    public String getPay_html() {
        return pay_html;
    }

    public void setPay_html(String pay_html) {
        this.pay_html = pay_html;
    }

    public PayRuleInfo getPay_rule() {
        return pay_rule;
    }

    public void setPay_rule(PayRuleInfo pay_rule) {
        this.pay_rule = pay_rule;
    }
}
