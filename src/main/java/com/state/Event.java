package com.state;

/**
 * 页面统计事件（StatMainBean.event 取常量名）。
 */
public enum Event {
    /**
     * 页面展示
     */
    sdkVistPage,
    /**
     * 页面点击
     */
    sdkClickPage
}
