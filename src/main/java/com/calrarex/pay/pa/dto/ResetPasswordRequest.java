/*
 * Carries a password reset by SMS code: the phone number, the received code and the new password,
 * plus imei, appKey and ad_id. It has no uid or token, so the phone number and code are the only
 * proof of the account that it sends.
 */
package com.calrarex.pay.pa.dto;

/**
 * 用短信验证码重设密码（RPCClient.resetPassword）。
 */
public class ResetPasswordRequest {
    private String mobile;
    private String code;
    /**
     * Holds the new password; there is no field for the old one.
     */
    private String password;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
