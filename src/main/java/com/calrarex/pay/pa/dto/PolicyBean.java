/*
 * Wraps one PopWindowInfoBean for the policy pop window; it stays null until set.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PopWindowInfoBean;

public class PolicyBean {
    private PopWindowInfoBean pop_window;

    public PopWindowInfoBean getPop_window() {
        return pop_window;
    }

    public void setPop_window(PopWindowInfoBean pop_window) {
        this.pop_window = pop_window;
    }
}
