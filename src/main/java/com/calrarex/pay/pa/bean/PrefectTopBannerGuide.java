/*
 * Plain holder for a top banner shown during play, with a text, a button label, a button event and
 * a guide that the button opens. The two timing fields use different units and types: 5 in
 * auto_close_seconds means five seconds, while 3000 in pop_window_time means three seconds. Both
 * default to 0 when not sent.
 */
package com.calrarex.pay.pa.bean;

/**
 * 游戏进程中的顶部提示条（GameProcessResponse.top_banner_guide）。
 */
public class PrefectTopBannerGuide {
    /**
     * 提示条文字
     */
    private String top_prompt_banner_text;
    /**
     * 提示条按钮文字
     */
    private String top_prompt_banner_icon_text;
    /**
     * 按钮事件："perfect"、"certification" 打开 perfect_guide
     */
    private String top_prompt_banner_icon_text_event;
    /**
     * 提示条自动关闭的秒数
     */
    private int auto_close_seconds;
    /**
     * 提示条延迟出现的毫秒数
     */
    private long pop_window_time;
    /**
     * Guide opened when the banner button's event is "perfect" or "certification"; null when none
     * is sent.
     */
    private PrefectGuide perfect_guide;

    public String getTop_prompt_banner_text() {
        return top_prompt_banner_text;
    }

    public void setTop_prompt_banner_text(String top_prompt_banner_text) {
        this.top_prompt_banner_text = top_prompt_banner_text;
    }

    public String getTop_prompt_banner_icon_text() {
        return top_prompt_banner_icon_text;
    }

    public void setTop_prompt_banner_icon_text(String top_prompt_banner_icon_text) {
        this.top_prompt_banner_icon_text = top_prompt_banner_icon_text;
    }

    public String getTop_prompt_banner_icon_text_event() {
        return top_prompt_banner_icon_text_event;
    }

    public void setTop_prompt_banner_icon_text_event(String top_prompt_banner_icon_text_event) {
        this.top_prompt_banner_icon_text_event = top_prompt_banner_icon_text_event;
    }

    public int getAuto_close_seconds() {
        return auto_close_seconds;
    }

    public void setAuto_close_seconds(int auto_close_seconds) {
        this.auto_close_seconds = auto_close_seconds;
    }

    public long getPop_window_time() {
        return pop_window_time;
    }

    public void setPop_window_time(long pop_window_time) {
        this.pop_window_time = pop_window_time;
    }

    public PrefectGuide getPerfect_guide() {
        return perfect_guide;
    }

    public void setPerfect_guide(PrefectGuide perfect_guide) {
        this.perfect_guide = perfect_guide;
    }
}
