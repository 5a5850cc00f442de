/*
 * Describes the advert shown after login that rewards completing the account or recharging.
 * show_type picks its form: a big image screen, a top banner, or nothing. The big_* fields feed
 * the image form and the title_* fields feed the banner. The bean is Serializable, so all of it
 * can travel as one Intent extra to the advert screen.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * 登录后“完善账号/充值奖励”广告（RPCClient.adverPerfectAccount 的 user_info），
 * 作为 Intent extra（loginad）传给 AdvertActivity。
 */
public class LoginAdBean implements Serializable {
    /**
     * Fixed at 1, so a serialized instance can still be read back as long as the class stays
     * compatible; change it only when older serialized data should be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 1 大图广告（AdvertActivity），2 顶部提示条，3 不展示
     */
    private int show_type;
    /**
     * 1 完善账号奖励，其他为充值奖励
     */
    private int award_type;
    /**
     * 大图自动关闭时间（毫秒）
     */
    private long delayed_close;
    /**
     * The big image form (show_type 1) uses these four fields. Names such as bmg_jump_url are kept
     * exactly as they are, because renaming one changes which key a field-based JSON parser fills.
     */
    private String big_close_img;
    private String big_landscape_img;
    private String big_portrait_img;
    private String bmg_jump_url;
    /**
     * The top banner form (show_type 2) uses these four title_* fields: its text, icon, button
     * icon and link.
     */
    private String title_copywriting;
    private String title_icon;
    private String title_btn_icon;
    private String title_jump_url;

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getAward_type() {
        return award_type;
    }

    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }

    /**
     * In milliseconds, so a value of 3000 closes the big image after three seconds; the field is a
     * long, so long delays do not overflow.
     */
    public long getDelayed_close() {
        return delayed_close;
    }

    public void setDelayed_close(long delayed_close) {
        this.delayed_close = delayed_close;
    }

    public String getBig_close_img() {
        return big_close_img;
    }

    public void setBig_close_img(String big_close_img) {
        this.big_close_img = big_close_img;
    }

    public String getBig_landscape_img() {
        return big_landscape_img;
    }

    public void setBig_landscape_img(String big_landscape_img) {
        this.big_landscape_img = big_landscape_img;
    }

    public String getBig_portrait_img() {
        return big_portrait_img;
    }

    public void setBig_portrait_img(String big_portrait_img) {
        this.big_portrait_img = big_portrait_img;
    }

    public String getBmg_jump_url() {
        return bmg_jump_url;
    }

    public void setBmg_jump_url(String bmg_jump_url) {
        this.bmg_jump_url = bmg_jump_url;
    }

    public String getTitle_copywriting() {
        return title_copywriting;
    }

    public void setTitle_copywriting(String title_copywriting) {
        this.title_copywriting = title_copywriting;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public String getTitle_btn_icon() {
        return title_btn_icon;
    }

    public void setTitle_btn_icon(String title_btn_icon) {
        this.title_btn_icon = title_btn_icon;
    }

    public String getTitle_jump_url() {
        return title_jump_url;
    }

    public void setTitle_jump_url(String title_jump_url) {
        this.title_jump_url = title_jump_url;
    }
}
