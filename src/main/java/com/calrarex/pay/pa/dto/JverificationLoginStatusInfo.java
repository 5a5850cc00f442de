/*
 * Holds two flags from the config reply: whether a saved one-tap login token exists and whether
 * this device already has a guest account. Both are primitive booleans, so they read false when
 * the reply leaves them out.
 */
package com.calrarex.pay.pa.dto;

/**
 * getConfig 下发的极光一键登录状态（SdkConfigResponce.flash_login）。
 */
public class JverificationLoginStatusInfo {
    /**
     * 是否已有一键登录的账号 token
     */
    private boolean login_token_exists;
    /**
     * 本机是否已有游客账号
     */
    private boolean tourist_exists;

    public boolean isLogin_token_exists() {
        return login_token_exists;
    }

    public void setLogin_token_exists(boolean login_token_exists) {
        this.login_token_exists = login_token_exists;
    }

    public boolean getTourist_exists() {
        return tourist_exists;
    }

    public void setTourist_exists(boolean tourist_exists) {
        this.tourist_exists = tourist_exists;
    }
}
