/*
 * Request body naming the ad slot, the app key and the device IMEI. All three are strings and stay
 * null until set.
 */
package com.calrarex.pay.pa.dto;

/**
 * 退出弹窗广告位（RPCClient.getAdUrl）。
 */
public class AdUrlRequest {
    private String ad_id;
    private String appKey;
    private String imei;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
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
}
