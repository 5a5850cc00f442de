/*
 * Server rule for one payment. allow_pay defaults to false when the field is absent. The checkout
 * screen blocks payment when a rule object is present with allow_pay false, but goes on when the
 * whole rule is missing.
 */
package com.calrarex.pay.pa.bean;

/**
 * 服务器对本次支付的规则（PayTypeResult.pay_rule）。
 */
public class PayRuleInfo {
    /**
     * 是否允许本次支付
     */
    private boolean allow_pay;
    /**
     * 支付前的完善账号/实名引导，优先于 pop_window
     */
    private PrefectGuide perfect_guide;
    /**
     * 支付前的提示弹窗
     */
    private PerfectWarmInfo pop_window;

    public boolean isAllow_pay() {
        return allow_pay;
    }

    public void setAllow_pay(boolean allow_pay) {
        this.allow_pay = allow_pay;
    }

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }
}
