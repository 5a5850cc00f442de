/*
 * Request for a dynamic password sent to a mobile number. It also carries the device's MAC
 * address, app key, IMEI and ad id. All five fields are plain strings that stay null until set,
 * and nothing here checks their format.
 */
package com.calrarex.pay.pa.dto;

/**
 * 获取手机动态密码（RPCClient.getDynamicPass）。
 */
public class DynamicPassRequest {
    private String mobile;
    private String mac;
    private String appKey;
    private String imei;
    private String ad_id;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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
