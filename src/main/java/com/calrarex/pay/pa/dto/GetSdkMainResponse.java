/*
 * Holds the main menu data a web page passes back through setMenu: a success flag, an error
 * message and the list of menu entries, each entry an SdkMainBean.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * 网页通过 setMenu 传回的主菜单数据（AccountCommonResponse 的 data）。
 */
public class GetSdkMainResponse {
    private boolean is_success;
    private String error_msg;
    /**
     * Stays null unless it is set or the parsed reply supplies it, so callers must check it before
     * iterating.
     */
    private List<SdkMainBean> user_info;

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

    public List<SdkMainBean> getUser_info() {
        return user_info;
    }

    public void setUser_info(List<SdkMainBean> user_info) {
        this.user_info = user_info;
    }
}
