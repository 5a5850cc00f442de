/*
 * One coupon with id, name and amount, all strings. CouponDialog passes id to its listener
 * unchanged and shows a null amount as an empty string; a null id there looks the same as choosing
 * no coupon.
 */
package com.calrarex.pay.pa.dto;

/**
 * 支付页可用的一张代金券，列表交给 CouponDialog。
 */
public class CouponsData {
    /**
     * 代金券编号，选中后交给 CardIDNumber
     */
    private String id;
    /**
     * 代金券名称
     */
    private String name;
    /**
     * 面额（元），如 "10"
     */
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
