/*
 * Plain holder for a login rule: a birthday, an autonym value, play and pay settings with a guide
 * title, body, button text and URL for each, plus an age; the accessors only copy values in and
 * out, with no checks or conversion.
 */
package com.calrarex.pay.pa.dto;

/**
 * Does not implement Serializable, unlike LoginAd, so it cannot be passed where a Serializable is
 * required.
 */
public class LoginRuleBean {
    private String birthday;
    /**
     * autonym and age start at 0 when never set.
     */
    private int autonym;
    /**
     * play_game and pay_game start at 2 rather than 0, so a new instance reports 2 for both until
     * a setter assigns another value.
     */
    private int play_game = 2;
    private int pay_game = 2;

    /**
     * The four play_guide_* strings and the four pay_guide_* strings form matching sets; each
     * starts as null, so callers must handle a missing title, content, button text or URL.
     */
    private String play_guide_title;
    private String play_guide_content;
    private String play_guide_btn_copywriting;
    private String play_guide_url;

    private String pay_guide_title;
    private String pay_guide_content;
    private String pay_guide_btn_copywriting;
    private String pay_guide_url;

    /**
     * age is kept apart from birthday; no accessor derives one from the other, so the two can
     * disagree.
     */
    private int age;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAutonym() {
        return autonym;
    }

    public void setAutonym(int autonym) {
        this.autonym = autonym;
    }

    public int getPlay_game() {
        return play_game;
    }

    public void setPlay_game(int play_game) {
        this.play_game = play_game;
    }

    public int getPay_game() {
        return pay_game;
    }

    public void setPay_game(int pay_game) {
        this.pay_game = pay_game;
    }

    public String getPlay_guide_title() {
        return play_guide_title;
    }

    public void setPlay_guide_title(String play_guide_title) {
        this.play_guide_title = play_guide_title;
    }

    public String getPlay_guide_content() {
        return play_guide_content;
    }

    public void setPlay_guide_content(String play_guide_content) {
        this.play_guide_content = play_guide_content;
    }

    public String getPlay_guide_btn_copywriting() {
        return play_guide_btn_copywriting;
    }

    public void setPlay_guide_btn_copywriting(String play_guide_btn_copywriting) {
        this.play_guide_btn_copywriting = play_guide_btn_copywriting;
    }

    public String getPlay_guide_url() {
        return play_guide_url;
    }

    public void setPlay_guide_url(String play_guide_url) {
        this.play_guide_url = play_guide_url;
    }

    public String getPay_guide_title() {
        return pay_guide_title;
    }

    public void setPay_guide_title(String pay_guide_title) {
        this.pay_guide_title = pay_guide_title;
    }

    public String getPay_guide_content() {
        return pay_guide_content;
    }

    public void setPay_guide_content(String pay_guide_content) {
        this.pay_guide_content = pay_guide_content;
    }

    public String getPay_guide_btn_copywriting() {
        return pay_guide_btn_copywriting;
    }

    public void setPay_guide_btn_copywriting(String pay_guide_btn_copywriting) {
        this.pay_guide_btn_copywriting = pay_guide_btn_copywriting;
    }

    public String getPay_guide_url() {
        return pay_guide_url;
    }

    public void setPay_guide_url(String pay_guide_url) {
        this.pay_guide_url = pay_guide_url;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
