/*
 * Plain holder for the certification part of the login reply: a restriction popup, the forced
 * real-name config and its welfare. Three fields come from the server; uid and token stay null
 * until the app copies the logged-in user's values in after login, so code that submits real-name
 * data must run after that step.
 */
package com.calrarex.pay.pa.bean;

import com.calrarex.pay.pa.authentication.AuthenticationInfo;

/**
 * 登录回复里的认证信息（UserInfo.certification）：限制弹窗、强制实名配置和实名福利。
 * 登录后把当前用户的 uid、token 填进来，供实名提交使用。
 */
public class LoginWelfareInfo {
    /**
     * 登录后的限制弹窗，优先于强制实名
     */
    private PopWindowInfoBean pop_window;
    /**
     * 登录实名认证配置
     */
    private AuthenticationInfo realname_authentication;
    /**
     * 实名认证的福利
     */
    private WelfareInfo realname_authentication_welfare;
    /**
     * 本地设置：当前用户的 uid
     */
    private String uid;
    /**
     * 本地设置：当前用户的 token
     */
    private String token;

    public PopWindowInfoBean getPop_window() {
        return pop_window;
    }

    public void setPop_window(PopWindowInfoBean pop_window) {
        this.pop_window = pop_window;
    }

    /**
     * Null when the reply carries no real-name config.
     */
    public AuthenticationInfo getRealname_authentication() {
        return realname_authentication;
    }

    public void setRealname_authentication(AuthenticationInfo realname_authentication) {
        this.realname_authentication = realname_authentication;
    }

    public WelfareInfo getRealname_authentication_welfare() {
        return realname_authentication_welfare;
    }

    public void setRealname_authentication_welfare(WelfareInfo realname_authentication_welfare) {
        this.realname_authentication_welfare = realname_authentication_welfare;
    }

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
}
