/*
 * Lookup reply: is_success and error_msg give the outcome, and user_info lists the accounts found.
 * user_info stays null when the reply omits it, so a reader null-checks it before iterating.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * 找回账号（RPCClient.findAccountByMobile / findAccountByIemi）的回复。
 */
public class FindAccountResponse {
    private boolean is_success;
    private String error_msg;
    /**
     * 找到的账号，每项有 account、time、businessid
     */
    private List<UserInfo> user_info;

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

    public List<UserInfo> getUser_info() {
        return user_info;
    }

    public void setUser_info(List<UserInfo> user_info) {
        this.user_info = user_info;
    }
}
