/*
 * Collects the fields of a mobile-number login and turns them into the signed parameter map for
 * the request. getArgs renames each field to a snake_case key and adds the protocol version, plus
 * the oaid and an emulator flag from PPayCenter. It then signs the whole map with
 * MD5Utils.getAccountSign.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class MobileLoginRequest {
    private String deviceType;
    private String networktype;
    private String ad_id;
    private String appKey;
    private String password;
    private String imei;
    private String sign;
    private String mobile;
    private String mac;
    private String regType;


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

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

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public Map<String, String> getArgs() {
        // Fields left unset go in as null values, which HashMap accepts.
        Map<String, String> params = new HashMap<>(0);
        params.put("app_key", appKey);
        params.put("ad_id", ad_id);
        params.put("device_type", deviceType);
        params.put("network_type", networktype);
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("reg_type", regType);
        params.put("version", RPCClient.VERSION);
        params.put("oaid", PPayCenter.getOaId());
        // isEmulator() + "" stores the boolean as the text "true" or "false".
        params.put("emu", PPayCenter.isEmulator() + "");
        // The signature is computed last, over every other entry, and the map passed to the signer
        // has no sign key yet; a key added after this line would fall outside the signature.
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }
}
