/*
 * Plain holder for one button in a server-sent popup. The server fields keep their snake_case
 * names, while jsonData is filled in locally. Unset fields default to null, and checked defaults
 * to false, so a checkbox starts unticked unless the server says otherwise.
 */
package com.calrarex.pay.pa.bean;

/**
 * 服务器下发的弹窗按钮：文字、颜色、点击动作（ButtonAction）和要打开的下一个弹窗。
 */
public class ButtonBean {
    private String text;
    /**
     * 文字颜色，如 "#ffffff"
     */
    private String text_color;
    /**
     * 勾选框按钮的初始状态
     */
    private boolean checked;
    /**
     * 点击后的动作
     */
    private ButtonAction action;
    /**
     * action 为 show_window、certification 时要打开的弹窗
     */
    private PopWindowInfoBean pop_window;
    /**
     * 本地设置：点击时当前用户信息（UserInfo）的 JSON，随按钮交给点击回调
     */
    private String jsonData;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Null when nothing has set it, for example when the server sends no action.
     */
    public ButtonAction getAction() {
        return action;
    }

    public void setAction(ButtonAction action) {
        this.action = action;
    }

    public PopWindowInfoBean getPop_window() {
        return pop_window;
    }

    public void setPop_window(PopWindowInfoBean pop_window) {
        this.pop_window = pop_window;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
