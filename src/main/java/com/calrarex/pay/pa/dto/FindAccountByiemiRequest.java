/*
 * Lookup request keyed by device. imei and device_id are two separate identifiers, both sent,
 * together with a code, the app key and the ad id.
 */
package com.calrarex.pay.pa.dto;

/**
 * 按设备 IMEI 查找本机用过的账号（RPCClient.findAccountByIemi）。
 */
public class FindAccountByiemiRequest {
    private String imei;
    /**
     * 图形验证码，没有时为 "sdkx"
     */
    private String code;
    /**
     * Set separately from imei; one being filled says nothing about the other.
     */
    private String device_id;
    private String appKey;
    private String ad_id;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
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
