/*
 * Reply wrapper in which is_success and error_msg report the outcome and ad carries the AdUrlData
 * that gets cached. ad stays null when the reply omits it.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.getAdUrl 的回复。
 */
public class AdUrlResponse {
    private boolean is_success;
    private String error_msg;
    private AdUrlData ad;

    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public AdUrlData getAd() {
        return ad;
    }

    public void setAd(AdUrlData ad) {
        this.ad = ad;
    }
}
