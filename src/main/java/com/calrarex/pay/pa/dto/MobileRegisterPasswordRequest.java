/*
 * Carries the first password setup after a phone code login. It has the account with its token and
 * uid to identify the session, the chosen new_password and the SMS code, plus the same device set
 * (imei, device_type, network_type, mac) with app_key and ad_id. Every field is a String, uid
 * included, and none is validated here, so an empty password or a missing code is not caught by
 * this class.
 */
package com.calrarex.pay.pa.dto;

/**
 * 手机验证码登录后首次设置密码（RPCClient.modify_password）。
 */
public class MobileRegisterPasswordRequest {
    private String account;
    private String token;
    /**
     * A String here but an int in JverificationLoginRequest and RoleDataAddRequest, so moving a
     * uid between them needs parsing or formatting.
     */
    private String uid;
    private String new_password;
    private String code;
    private String imei;
    private String device_type;
    private String network_type;
    private String app_key;
    private String mac;
    private String ad_id;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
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
