/*
 * Holds the source number for content that a web page shares as JSON.
 */
package com.calrarex.pay.core;

/**
 * 网页通过 shareToOne 传来的分享内容（JSON）。
 */
public class ShareBean {

    /**
     * 分享的来源（网页分享为 5）
     */
    private int from;

    public void setFrom(int from) {
        this.from = from;
    }
}
