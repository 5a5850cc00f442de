/*
 * Pairs an account's real-name status code with its birthday, which is kept as plain text in
 * whatever format the source supplies.
 */
package com.calrarex.pay.pa.dto;

/**
 * 账号的实名状态和生日（PPayCenter.getAccountRealNameV2）。
 */
public class RealNameStatus {
    /**
     * 实名状态，同 LoginRuleBean.autonym
     */
    private int realNameStatus;
    private String birthday;

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
