/*
 * Holds the four string parameters of a text verification code request: how many characters to
 * send, the device imei, the app key and ad_id. Nothing is checked or converted here.
 */
package com.calrarex.pay.pa.dto;

/**
 * 获取图形（文字）验证码（RPCClient.getVerificationCode），验证码在 user_info.code 中返回。
 */
public class GetVerificationCodeRequest {
    /**
     * 验证码位数，如 "4"
     */
    private String length;
    /**
     * imei, appKey and ad_id are the same three identifiers that InquiryAccountRequest and
     * ResetPasswordRequest carry.
     */
    private String imei;
    private String appKey;
    private String ad_id;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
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
