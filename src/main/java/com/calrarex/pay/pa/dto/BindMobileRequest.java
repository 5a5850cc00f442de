/*
 * Phone-binding request. It carries the number and code to bind, the session token and uid that
 * name the account, and the device IMEI, app key and ad id sent alongside. uid is a String here.
 * Each field stays null until set.
 */
package com.calrarex.pay.pa.dto;

/**
 * 给当前账号绑定手机号（RPCClient.bindMobile / bindMobile2）。
 */
public class BindMobileRequest {
    private String mobile;
    private String code;
    private String token;
    private String uid;
    private String imei;
    private String appKey;
    private String ad_id;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
