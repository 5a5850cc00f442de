/*
 * Serves two login calls. A first one-tap login sends login_token, taken from the provider's auth
 * step. A repeat login of a saved one-tap account sends token instead. Both calls share the device
 * fields (imei, mac, device_type, network_type) plus app_key and ad_id. Nothing here makes sure
 * only one of the two tokens is filled, so which one counts depends on the RPC method the object
 * is passed to.
 */
package com.calrarex.pay.pa.dto;

/**
 * 极光一键登录（RPCClient.jverificationLogin）和已保存一键登录账号的再次登录
 * （RPCClient.jverificationMobileTokenLogin）。
 */
public class JverificationLoginRequest {
    /**
     * 极光一键登录 loginAuth 返回的 token
     */
    private String login_token;
    /**
     * 已保存的一键登录账号的 token
     */
    private String token;
    private String mobile;
    /**
     * uid is an int here but a String in MobileRegisterPasswordRequest and RealnameAuthRequest,
     * and it stays 0 when never set.
     */
    private int uid;
    private String app_key;
    private String imei;
    private String mac;
    private String device_type;
    private String network_type;
    private String ad_id;

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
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

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
