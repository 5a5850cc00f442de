/*
 * Carries an account and password login: the credentials plus appKey, imei, mac and ad_id to
 * identify the app and device. The password is stored exactly as given, and this class neither
 * hashes nor signs it.
 */
package com.calrarex.pay.pa.dto;

/**
 * 账号密码登录请求（RPCClient.login）。
 */
public class LoginRequest {
    /**
     * Every getter returns its field unchanged, so unset fields come back null.
     */
    private String account;
    private String password;
    private String appKey;
    private String imei;
    private String mac;
    private String ad_id;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
