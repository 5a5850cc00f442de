/*
 * Mobile-and-code check request that also carries the app key, IMEI and ad id.
 * FindAccountByMobileRequest extends it with no fields of its own, so any field added, removed or
 * renamed here changes that request as well.
 */
package com.calrarex.pay.pa.dto;

/**
 * 找回密码时校验手机号和短信验证码（RPCClient.checkIdentity）。
 */
public class CheckIdentityRequest {
    /**
     * No format check happens here; the mobile and code are sent as set.
     */
    private String mobile;
    private String code;
    private String appKey;
    private String imei;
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
