/*
 * User record taken from a login reply. Besides the server fields it carries values set only on
 * the device, such as phoneCode and fromPhone, which the server never fills. getAccountBean copies
 * the fields needed for a saved account into an AccountBean. The nested beans (rule, buoy, msg,
 * certification, login ad) are kept as parsed and are read through their getters. The
 * payment-error fields title, content, button_title and download_url are plain text for a prompt.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;

/**
 * 服务器返回的用户信息（各登录接口的 user_info），登录后由 PPayCenter.setUserInfo 保存。
 */
public class UserInfo {
    /**
     * Kept as a string because the server sends it that way. getAccountBean turns it into an int.
     */
    private String uid;
    private String token;
    private String account;
    /**
     * Copied unchanged into AccountBean.pass by getAccountBean.
     */
    private String password;
    private String nickname;
    private String mobile;
    /**
     * 手机验证码登录时用的验证码（本地设置）
     */
    private String phoneCode;
    /**
     * 是否手机验证码登录（本地设置）
     */
    private boolean fromPhone;
    /**
     * 手机验证码注册后是否需要设置密码
     */
    private boolean need_set_pass;
    /**
     * 账号类型：1 普通，2 游客，5 一键登录
     */
    private int account_type;
    private String bbs_id;
    /**
     * 图形验证码（getVerificationCode）
     */
    private String code;
    /**
     * 找回账号时：账号的时间
     */
    private String time;
    /**
     * 找回账号时：业务 id
     */
    private String businessid;
    /**
     * The only nested bean that getAccountBean stores, as a JSON string. buoy, msg, certification
     * and login_ad are not copied into the saved account.
     */
    private LoginRuleBean rule;
    private BuoyBean buoy;
    private Msg msg;
    private LoginWelfareInfo certification;
    private LoginAd login_ad;
    /**
     * 支付错误提示：标题
     */
    private String title;
    /**
     * 支付错误提示：内容
     */
    private String content;
    /**
     * 支付错误提示：按钮文字
     */
    private String button_title;
    /**
     * 支付错误提示：下载地址
     */
    private String download_url;

    /**
     * 由这份用户信息生成要保存在本地的账号。uid 不是数字时记为 0，rule 存成 JSON。
     */
    public AccountBean getAccountBean() {
        // Fields that are not copied here (nickname, bbs_id, code, time, businessid, the nested
        // beans other than rule, and the payment-error texts) keep AccountBean's own defaults.
        AccountBean bean = new AccountBean();
        // Starts at 0, so a null uid is saved as 0 without any parsing.
        int id = 0;
        try {
            if (uid != null) {
                // trim lets " 42 " parse as 42. A value such as "abc", or one larger than
                // Integer.MAX_VALUE like "3000000000", throws and falls back to 0.
                id = Integer.parseInt(uid.trim());
            }
        } catch (NumberFormatException e) {
            id = 0;
        }
        bean.setUid(id);
        bean.setToken(token);
        bean.setAccount(account);
        bean.setPass(password);
        // The user name is filled from account and not from nickname, so the saved name always
        // equals the login account.
        bean.setUserName(account);
        bean.setMobile(mobile);
        bean.setPhoneCode(phoneCode);
        bean.setFromPhone(fromPhone);
        bean.setAccount_type(account_type);
        // When rule is null, setRule is not called and the bean keeps its default rule value.
        if (rule != null) {
            bean.setRule(JsonMapper.getInstance().toJson(rule));
        }
        return bean;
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public boolean isNeed_set_pass() {
        return need_set_pass;
    }

    public void setNeed_set_pass(boolean need_set_pass) {
        this.need_set_pass = need_set_pass;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getBbs_id() {
        return bbs_id;
    }

    public void setBbs_id(String bbs_id) {
        this.bbs_id = bbs_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public LoginRuleBean getRule() {
        return rule;
    }

    public void setRule(LoginRuleBean rule) {
        this.rule = rule;
    }

    public BuoyBean getBuoy() {
        return buoy;
    }

    public void setBuoy(BuoyBean buoy) {
        this.buoy = buoy;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public LoginWelfareInfo getCertification() {
        return certification;
    }

    public void setCertification(LoginWelfareInfo certification) {
        this.certification = certification;
    }

    public LoginAd getLogin_ad() {
        return login_ad;
    }

    public void setLogin_ad(LoginAd login_ad) {
        this.login_ad = login_ad;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
