/*
 * Holds the result of the exit confirmation dialog that goes to the logout callback: a code that
 * tells exiting from cancelling, a message and the open uid of the current player.
 */
package com.calrarex.pay.pa.dto;

/**
 * 退出确认框的结果，交给 PpaLogoutCallback.onLoginOut。
 */
public class LogoutResult {
    /**
     * 1001 退出游戏，1003 取消
     */
    private int code;
    private String message;
    private String openUid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOpenUid() {
        return openUid;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }
}
