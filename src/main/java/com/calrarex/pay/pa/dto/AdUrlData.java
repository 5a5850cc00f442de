/*
 * Four strings describing one ad: an image, the link opened from it, and a button's label and
 * link. WebAdDialog reads only url_v23.
 */
package com.calrarex.pay.pa.dto;

/**
 * 退出弹窗（PaExtDialog）的广告，以 JSON 存在 PrefUtil.setAd。
 */
public class AdUrlData {
    /**
     * 广告图
     */
    private String icon;
    /**
     * 点击广告图打开的地址
     */
    private String url_v23;
    /**
     * 按钮文字
     */
    private String button_copywriting;
    /**
     * 按钮打开的地址
     */
    private String button_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl_v23() {
        return url_v23;
    }

    public void setUrl_v23(String url_v23) {
        this.url_v23 = url_v23;
    }

    public String getButton_copywriting() {
        return button_copywriting;
    }

    public void setButton_copywriting(String button_copywriting) {
        this.button_copywriting = button_copywriting;
    }

    public String getButton_url() {
        return button_url;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }
}
