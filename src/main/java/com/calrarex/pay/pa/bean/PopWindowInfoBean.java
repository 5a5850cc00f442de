/*
 * Describes a configurable popup: title, body text, up to four button slots, a type, two gravity
 * values and a web link. Each is exposed through a plain getter and setter with no checks. The
 * type is held twice, as the raw show_type string and as the showType enum, and neither setter
 * updates the other. Readers must use whichever of the two was filled.
 */
package com.calrarex.pay.pa.bean;

public class PopWindowInfoBean {
    /**
     * 弹窗标题
     */
    private String title;

    /**
     * 弹窗内容
     */
    private String text;

    /**
     * 弹窗类型
     */
    private String show_type;

    /**
     * 关闭按钮配置
     */
    private ButtonBean button_close;

    /**
     * 左边按钮配置
     */
    private ButtonBean button_left;

    /**
     * 右边按钮配置
     */
    private ButtonBean button_right;

    /**
     * 中间按钮配置
     */
    private ButtonBean button_center;

    /**
     * 弹窗类型
     */
    private WindowType showType;

    /**
     * Both gravity values stay 0 until their setters are called.
     */
    private int titleGravity = 0;
    private int textGravity = 0;

    /**
     * Returned exactly as stored, including null when it was never set.
     */
    private String web_url;       // web 链接


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * Each button slot returns null until its setter is called, so callers must check before they
     * read a button.
     */
    public ButtonBean getButton_close() {
        return button_close;
    }

    public void setButton_close(ButtonBean button_close) {
        this.button_close = button_close;
    }

    public ButtonBean getButton_left() {
        return button_left;
    }

    public void setButton_left(ButtonBean button_left) {
        this.button_left = button_left;
    }

    public ButtonBean getButton_right() {
        return button_right;
    }

    public void setButton_right(ButtonBean button_right) {
        this.button_right = button_right;
    }

    public ButtonBean getButton_center() {
        return button_center;
    }

    public void setButton_center(ButtonBean button_center) {
        this.button_center = button_center;
    }

    /**
     * The enum form of the type; it stays null unless setShowType is called, even when show_type
     * holds a string.
     */
    public WindowType getShowType() {
        return showType;
    }

    public void setShowType(WindowType showType) {
        this.showType = showType;
    }


    public int getTitleGravity() {
        return titleGravity;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
