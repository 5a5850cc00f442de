/*
 * Reports a newly created role. uid, token, appKey, adId and imei identify the player, session,
 * app and device, while roleName, district, roleId and server describe the role. These fields use
 * camelCase (adId, appKey) while other requests spell ad_id and app_key, so mapping parameters
 * from field names gives different keys here.
 */
package com.calrarex.pay.pa.dto;

/**
 * 创建角色上报（RPCClient.getRoleAdd）。
 */
public class RoleAddRequest {
    private String uid;
    private String token;
    private String appKey;
    private String adId;
    private String imei;
    private String roleName;
    /**
     * district is an int while server and roleId are Strings, so a district that arrives as text
     * must be parsed before it is set.
     */
    private int district;
    private String roleId;
    private String server;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
