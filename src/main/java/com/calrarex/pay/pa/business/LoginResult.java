/*
 * Plain serializable result of a login attempt, with code, message, uid, token, real-name status
 * and birthday. Because it is Serializable, it can travel as an Intent extra, and the same object
 * goes to the login callback.
 */
package com.calrarex.pay.pa.business;

import java.io.Serializable;

/**
 * 登录结果，交给 PPLoginCallBack.onLoginFinish，也作为 Intent extra（papaResult）传给公告页。
 */
public class LoginResult implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable if the class gains fields later.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 1001 成功，1002 失败，1003 取消
     */
    private int code;
    private String message;
    /**
     * 登录账号的 uid
     */
    private int openUid;
    private String token;
    /**
     * 实名状态，同 LoginRuleBean.autonym
     */
    private int realNameStatus;
    private String birthday;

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

    /**
     * Games pass this value back as PaayArg.PA_OPEN_UID when paying, and payment checks reject 0.
     */
    public int getOpenUid() {
        return openUid;
    }

    public void setOpenUid(int openUid) {
        this.openUid = openUid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    /**
     * Kept as text in whatever form the server sends; it is not parsed here.
     */
    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
