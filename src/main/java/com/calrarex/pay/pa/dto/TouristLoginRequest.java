/*
 * Plain request object for a tourist login. RPCClient.toArgs turns every non-null field into a
 * form parameter and then signs them. The fields already use underscore names, so
 * RPCClient.snakeCase leaves each key unchanged.
 */
package com.calrarex.pay.pa.dto;

/**
 * 游客登录请求（RPCClient.touristLogin）。password 由调用方用 PapaCore.encode(imei + appKey) 生成。
 */
public class TouristLoginRequest {
    /**
     * Same key as the app_key that RPCClient.baseArgs fills in, so a non-null value here replaces
     * it and a null value keeps the default.
     */
    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    /**
     * Sent in clear as a form field and covered by the request signature. It has to be set before
     * the request is passed to RPCClient.touristLogin.
     */
    private String password;
    private String reg_type;
    private String mac;
    private String imei;
    /**
     * Sent next to imei as its own parameter. Leaving it null omits the new_imei key from the
     * request.
     */
    private String new_imei;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNew_imei() {
        return new_imei;
    }

    public void setNew_imei(String new_imei) {
        this.new_imei = new_imei;
    }
}
