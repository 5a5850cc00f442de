/*
 * Shared request for many SDK calls: uid and token for the session, then app_key, network_type and
 * an optional version. All five fields are Strings, so a numeric uid has to be converted before it
 * is set. The class sets no defaults, and every field stays null until a setter is called.
 */
package com.calrarex.pay.pa.dto;

/**
 * SDK 接口的通用请求：uid、token、app_key、网络类型、接口版本（getConfig、getPolicy、gameProcess、
 * gameAntiAddiction、getHostMenu、checkRealNameStatus 等）。
 */
public class SdkBaseRequest {
    private String uid;
    private String token;
    private String app_key;
    private String network_type;
    /**
     * 接口版本，不设时由 RPCClient 填 RPCClient.VERSION
     */
    private String version;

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

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    /**
     * Returns null while version was never set; that null case is the one the RPC client fills in
     * itself.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
