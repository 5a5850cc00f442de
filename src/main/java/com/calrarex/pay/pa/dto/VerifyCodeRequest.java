/*
 * Request to send an SMS verification code through RPCClient.getVerifyCode. RPCClient.toArgs signs
 * its non-null fields, turning appKey into app_key and leaving the rest as they are.
 */
package com.calrarex.pay.pa.dto;

/**
 * 发送短信验证码（RPCClient.getVerifyCode）。
 */
public class VerifyCodeRequest {
    private String mobile;
    /**
     * 验证码用途："1"、"2" 忘记密码、"4" 绑定手机、"6"
     */
    private String type;
    private String uid;
    /**
     * RPCClient.snakeCase sends this as app_key, which replaces the default app_key from
     * RPCClient.baseArgs.
     */
    private String appKey;
    private String imei;
    private String ad_id;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Sent as the type form field. A null value leaves the field out completely.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
