/*
 * Holds one saved account's login details, profile fields and two timestamps as a plain bean. Each
 * field is a String, int, long or boolean, so the class stays serializable with no extra work.
 * Mappers can fill it through the getters and setters.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * 本地保存的账号：当前账号（AccountUtil、PrefUtil）、历史账号列表和 SD 卡备份。
 * 以 JSON 和 Java 序列化两种方式存储，也作为 Intent extra（autoLoginBean）传递。
 */
public class AccountBean implements Serializable {
    /**
     * Kept fixed so that copies serialized earlier still read back; changing it makes those stored
     * copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * uid is an int here, while several request classes carry it as a String, so callers convert
     * when building those requests. Renaming or retyping any field drops its value when older
     * serialized copies are read.
     */
    private int uid;
    private String token;
    private String account;
    /**
     * 密码，手机验证码登录的账号可能为空
     */
    private String pass;
    private String userName;
    private String mobile;
    /**
     * 手机验证码登录时用的验证码
     */
    private String phoneCode;
    /**
     * 是否手机验证码登录的账号
     */
    private boolean fromPhone;
    /**
     * 账号类型：1 普通，2 游客，5 一键登录
     */
    private int account_type;
    /**
     * 登录规则 LoginRuleBean 的 JSON
     */
    private String rule;
    private long lastLoginTime;
    private long registerTime;
    private String gameName;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public boolean isFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(boolean fromPhone) {
        this.fromPhone = fromPhone;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
