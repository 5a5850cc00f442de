/*
 * Result of a real-name submission: the audit code, a close flag, the age and birthday, a message
 * and an optional popup. Primitive fields default to 0 or false when the reply leaves them out,
 * while the strings and the popup stay null, so a reader null-checks pop_window before using it.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PerfectWarmInfo;

/**
 * 实名认证提交（RPCClient.realnameAuth）回复的 info。
 */
public class AutienticationResponse {
    /**
     * 审核结果，写回 LoginRuleBean.autonym；2、3 要再做身份证校验
     */
    private int aduit;
    /**
     * A plain flag carried from the reply; nothing in this class acts on it.
     */
    private boolean close;
    private int age;
    private String birthday;
    /**
     * 提示文字
     */
    private String content;
    /**
     * 认证后要弹出的提示，可为空
     */
    private PerfectWarmInfo pop_window;

    public int getAduit() {
        return aduit;
    }

    public void setAduit(int aduit) {
        this.aduit = aduit;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public void setPop_window(PerfectWarmInfo pop_window) {
        this.pop_window = pop_window;
    }
}
