/*
 * Update-check request carrying the app key and the SDK's own version, both as an int code and as
 * a name string. The int can be compared numerically, while the name is free text; versionCode
 * defaults to 0 if never set.
 */
package com.calrarex.pay.pa.dto;

/**
 * 登录前检查更新（RPCClient.checkUpdate），带上 SDK 自己的版本号和版本名。
 */
public class CheckUpdateRequest {
    private String appKey;
    private int versionCode;
    private String versionName;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
