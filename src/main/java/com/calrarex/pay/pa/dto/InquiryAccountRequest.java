/*
 * Sends the app key, device imei and ad_id when asking the server for a suggested account and
 * password. The reply is parsed as InquiryAccountResponse, which reuses the LoginResponse shape.
 */
package com.calrarex.pay.pa.dto;

/**
 * 一键注册前向服务器要一个推荐的账号和密码（RPCClient.inquiryAccount）。
 */
public class InquiryAccountRequest {
    private String appKey;
    private String imei;
    private String ad_id;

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
