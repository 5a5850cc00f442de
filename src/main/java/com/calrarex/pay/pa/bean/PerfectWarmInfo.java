/*
 * Carries a warm-notice popup's settings as received: texts, the events of its two buttons, flags
 * and a nested certification guide. GameProcessManager reads the events to choose between
 * dismissing, exiting and opening that guide. Only getMsg changes its value on the way out; every
 * other accessor stores or returns the field as it is.
 */
package com.calrarex.pay.pa.bean;

public class PerfectWarmInfo {

    String title;

    String msg;

    String red_msg;

    String button_text;

    /**
     * GameProcessManager's main-button handler compares this against "crash", "certification" and
     * "perfect"; any other value only dismisses the warm dialog.
     */
    String button_event;

    boolean close_btn;

    /**
     * "crash" here reports the trial timeout and exits the game; any other value, including null,
     * only dismisses the dialog.
     */
    String close_btn_event;

    boolean flash_back;

    int pop_window_time;

    boolean isCommit;

    /**
     * Opened as a guide dialog when the main button's event is "certification" or "perfect".
     */
    PrefectGuide certification_config;

    public PrefectGuide getCertification_config() {
        return certification_config;
    }

    public void setCertification_config(PrefectGuide certification_config) {
        this.certification_config = certification_config;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public int getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(int pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    /**
     * Turns each backslash followed by n into a real newline, so stored text a\nb with a literal
     * backslash shows as a and b on separate lines. msg must be set before this is called, because
     * replace is called on it.
     */
    public String getMsg() {
        return msg.replace("\\n","\n");
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRed_msg() {
        return red_msg;
    }

    public void setRed_msg(String red_msg) {
        this.red_msg = red_msg;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public boolean isClose_btn() {
        return close_btn;
    }

    public void setClose_btn(boolean close_btn) {
        this.close_btn = close_btn;
    }

    public boolean isFlash_back() {
        return flash_back;
    }

    public void setFlash_back(boolean flash_back) {
        this.flash_back = flash_back;
    }

    public String getButton_event() {
        return button_event;
    }

    public void setButton_event(String button_event) {
        this.button_event = button_event;
    }

    public void setClose_btn_event(String close_btn_event) {
        this.close_btn_event = close_btn_event;
    }

    public String getClose_btn_event() {
        return close_btn_event;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
