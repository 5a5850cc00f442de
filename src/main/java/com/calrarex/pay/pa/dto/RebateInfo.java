/*
 * Holds two pairs of button text and link for the recharge rebate prompt, one pair for registered
 * accounts and one for guest accounts. The caller chooses a pair by account type. Nothing here
 * falls back from an empty guest pair to the regular one.
 */
package com.calrarex.pay.pa.dto;

/**
 * 充值返利信息，用于支付结束确认框。
 */
public class RebateInfo {
    /**
     * 正式账号的按钮文字
     */
    private String copywriting;
    /**
     * 正式账号的跳转地址
     */
    private String jump_url;
    /**
     * 游客账号的按钮文字
     */
    private String tourist_copywriting;
    /**
     * 游客账号的跳转地址
     */
    private String tourist_jump_url;

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getTourist_copywriting() {
        return tourist_copywriting;
    }

    public void setTourist_copywriting(String tourist_copywriting) {
        this.tourist_copywriting = tourist_copywriting;
    }

    public String getTourist_jump_url() {
        return tourist_jump_url;
    }

    public void setTourist_jump_url(String tourist_jump_url) {
        this.tourist_jump_url = tourist_jump_url;
    }
}
