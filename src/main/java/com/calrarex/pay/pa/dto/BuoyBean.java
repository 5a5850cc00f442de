/*
 * Per-entry counters for the floating ball plus three display settings. Each field is a primitive,
 * so a key the JSON leaves out reads as 0 or false rather than null.
 */
package com.calrarex.pay.pa.dto;

/**
 * 悬浮球（buoy）配置和未读数，登录回复里下发，以 JSON 存在 PrefUtil。
 */
public class BuoyBean {
    /**
     * 悬浮球各入口的未读数
     */
    private int message;
    /**
     * account, gift, forum and customer each hold one int per entry next to message; each is set
     * independently of the others.
     */
    private int account;
    private int gift;
    private int forum;
    private int customer;
    /**
     * 悬浮球由展开变为贴边的等待时间
     */
    private int show_second;
    /**
     * true 时红点显示数字，否则只显示圆点
     */
    private boolean number;
    /**
     * 第三方登录开关
     */
    private int third_login_status;

    /**
     * Getters return the primitive directly, so callers never need a null check here.
     */
    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getForum() {
        return forum;
    }

    public void setForum(int forum) {
        this.forum = forum;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getShow_second() {
        return show_second;
    }

    public void setShow_second(int show_second) {
        this.show_second = show_second;
    }

    public boolean isNumber() {
        return number;
    }

    public void setNumber(boolean number) {
        this.number = number;
    }

    public int getThird_login_status() {
        return third_login_status;
    }

    public void setThird_login_status(int third_login_status) {
        this.third_login_status = third_login_status;
    }
}
