/*
 * Carries the logged-in uid, token and account type. uid is a String here although AccountBean
 * stores it as an int, so the caller converts it when filling this request.
 */
package com.calrarex.pay.pa.dto;

/**
 * 登录后查询“完善账号”广告（RPCClient.adverPerfectAccount）。
 */
public class AdverPerfectAccountRequest {
    private String uid;
    private String token;
    private int account_type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }
}
