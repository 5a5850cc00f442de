/*
 * Has the same success and error fields as LoginResponse, but its user_info holds the post-login
 * advert as a LoginAdBean instead of account data. That is why it is a separate class and not a
 * LoginResponse subclass.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.adverPerfectAccount 的回复。
 */
public class LoginResponseData {
    private boolean is_success;
    private String error_msg;
    /**
     * 登录后要展示的广告
     */
    private LoginAdBean user_info;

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

    public LoginAdBean getUser_info() {
        return user_info;
    }

    public void setUser_info(LoginAdBean user_info) {
        this.user_info = user_info;
    }
}
