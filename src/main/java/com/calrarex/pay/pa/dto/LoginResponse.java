/*
 * Base reply shape for account calls: a success flag, error text, a business error code and the
 * account's user info. InquiryAccountResponse and RegisterInstantResponse extend it without adding
 * fields, so the same parsing and checks apply to them.
 */
package com.calrarex.pay.pa.dto;

/**
 * 账号类接口的 data：登录、游客登录、一键登录、设置密码、验证码等都回这种形状。
 */
public class LoginResponse {
    private boolean is_success;
    private String error_msg;
    /**
     * 业务错误码，如 "101" 手机号已绑定其他账号、"102" 需回到上一步
     */
    private String error_code;
    private UserInfo user_info;

    @Override
    public String toString() {
        // getClass().getSimpleName() makes subclasses print their own name, for example
        // RegisterInstantResponse{is_success=true, ...}. user_info is printed through its own
        // toString, or as null.
        return getClass().getSimpleName() + "{" +
                "is_success=" + is_success +
                ", error_msg='" + error_msg + '\'' +
                ", error_code='" + error_code + '\'' +
                ", user_info=" + user_info +
                '}';
    }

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

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }
}
