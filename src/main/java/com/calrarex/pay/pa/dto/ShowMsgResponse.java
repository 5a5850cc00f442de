/*
 * Reply of RPCClient.showMsg, read after the reply has been parsed: a success flag, an error
 * message, and the notice state that carries the new unread count.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.showMsg 的回复。
 */
public class ShowMsgResponse {
    /**
     * Check this before reading userInfo; on failure error_msg explains why.
     */
    private boolean is_success;
    private String error_msg;
    /**
     * 标记已读后的消息状态，读 unread_count
     */
    private Msg userInfo;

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

    /**
     * Can be null when the reply has no message state, for example on failure.
     */
    public Msg getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Msg userInfo) {
        this.userInfo = userInfo;
    }
}
