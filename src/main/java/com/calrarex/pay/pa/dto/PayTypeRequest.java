/*
 * Holds the request fields for fetching pay types for an amount and uid. getArgs turns them into a
 * signed parameter map in the same way as MobileLoginRequest, with uid and pay_amount added.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;

import java.util.HashMap;
import java.util.Map;

public class PayTypeRequest {
    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String mac;
    private String imei;
    /**
     * version is an int, so an unset request sends "0" after the string conversion in getArgs.
     */
    private int version;
    private String sign;
    private String pay_amount;
    private String uid;
    private String oaid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", app_key);
        map.put("uid", uid);
        // ad_id + "" turns a null ad_id into the text "null", while uid, mac and the other raw
        // Strings stay null in the map.
        map.put("ad_id", ad_id + "");
        map.put("device_type", device_type);
        map.put("network_type", network_type);
        map.put("mac", mac);
        map.put("imei", imei);
        map.put("version", version + "");
        map.put("pay_amount", pay_amount);
        // The oaid and emu entries are read from PPayCenter each time getArgs runs.
        map.put("oaid", PPayCenter.getOaId());
        map.put("emu", PPayCenter.isEmulator() + "");
        // Signed last so the signature covers all eleven entries above.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }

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

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
