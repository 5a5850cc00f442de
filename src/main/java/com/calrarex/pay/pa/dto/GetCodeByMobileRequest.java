/*
 * Request to send a verification code to a mobile number, with the app key, IMEI and ad id. Each
 * field stays null until set.
 */
package com.calrarex.pay.pa.dto;

/**
 * 找回账号时按手机号发送验证码（RPCClient.getCodeByMobile，type 为 "5"）。
 */
public class GetCodeByMobileRequest {
    private String mobile;
    /**
     * type is text, so a value such as "5" is sent as the string "5" and not as the number 5.
     */
    private String type;
    private String appKey;
    private String imei;
    private String ad_id;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
