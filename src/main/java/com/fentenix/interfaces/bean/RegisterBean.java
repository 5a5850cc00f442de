package com.fentenix.interfaces.bean;

import com.calrarex.pay.pa.dto.UserInfo;

/**
 * What the account pages collect on their way: the phone number (LName), the SMS code (VCode),
 * the new password (Pwd) and, once the server has signed the player in, the server's user info
 * (account, uid, token) that setting a password on that account needs.
 */
public class RegisterBean {
    private String LName;
    private String VCode;
    private String Pwd;
    private UserInfo userInfo;

    /** Login name: the phone number the player typed. */
    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    /** The SMS verification code the player typed. */
    public String getVCode() {
        return VCode;
    }

    public void setVCode(String VCode) {
        this.VCode = VCode;
    }

    /** The new password, set just before it is sent. */
    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String Pwd) {
        this.Pwd = Pwd;
    }

    /**
     * The signed-in account (from a phone register or a password check), or null when the player
     * is not signed in, as in the forgot-password flow.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
