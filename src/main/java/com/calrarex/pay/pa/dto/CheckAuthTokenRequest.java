/*
 * Token-check request: uid as an int (other requests send it as text), the app key under the name
 * app_key, and the token to check.
 */
package com.calrarex.pay.pa.dto;

/**
 * 校验登录 token 是否仍有效（RPCClient.authCheckToken）。
 */
public class CheckAuthTokenRequest {
    private int uid;
    private String app_key;
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
