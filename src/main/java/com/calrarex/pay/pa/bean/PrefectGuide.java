/*
 * Plain holder for a guide popup that asks the player to complete an account or do real-name
 * checks. The event strings decide what the main and close buttons do, and welfare describes an
 * optional reward. certification_config holds a guide of the same type, so one guide can lead into
 * a real-name step. uid and token are set locally, not by the server.
 */
package com.calrarex.pay.pa.bean;

/**
 * 完善账号/实名认证引导弹窗的配置（GameProcessResponse、PayRuleInfo、PrefectTopBannerGuide 里下发）。
 */
public class PrefectGuide {
    /**
     * "certification" 实名认证，否则为完善账号
     */
    private String show_type;
    /**
     * 标题
     */
    private String text;
    /**
     * 说明
     */
    private String sub_text;
    /**
     * 按钮文字
     */
    private String btn_text;
    /**
     * 是否显示关闭按钮
     */
    private boolean close_btn;
    /**
     * 按钮事件："crash" 退出游戏，"certification" 打开实名，"close" 关闭
     */
    private String btn_event;
    /**
     * 关闭按钮事件："crash" 退出游戏
     */
    private String close_btn_event;
    /**
     * 完成后的福利，可为空
     */
    private WelfareInfo welfare;
    /**
     * 下一步的实名认证引导
     */
    private PrefectGuide certification_config;
    /**
     * 本地设置：当前用户的 uid
     */
    private String uid;
    /**
     * Set locally together with uid: the current user's token.
     */
    private String token;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSub_text() {
        return sub_text;
    }

    public void setSub_text(String sub_text) {
        this.sub_text = sub_text;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    /**
     * Defaults to false, so no close button appears unless the server sends true.
     */
    public boolean isClose_btn() {
        return close_btn;
    }

    public void setClose_btn(boolean close_btn) {
        this.close_btn = close_btn;
    }

    public String getBtn_event() {
        return btn_event;
    }

    public void setBtn_event(String btn_event) {
        this.btn_event = btn_event;
    }

    public String getClose_btn_event() {
        return close_btn_event;
    }

    public void setClose_btn_event(String close_btn_event) {
        this.close_btn_event = close_btn_event;
    }

    public WelfareInfo getWelfare() {
        return welfare;
    }

    public void setWelfare(WelfareInfo welfare) {
        this.welfare = welfare;
    }

    /**
     * Null when no real-name step follows this guide.
     */
    public PrefectGuide getCertification_config() {
        return certification_config;
    }

    public void setCertification_config(PrefectGuide certification_config) {
        this.certification_config = certification_config;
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
}
