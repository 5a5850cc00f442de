/*
 * Receives the title, subtitle and explanation lines from the ID card check, for a dialog to
 * display.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * 身份证校验（RPCClient.checkIdcard）回复的 info，由 AgeStateDialog 展示。
 */
public class IdCardResponse {
    private String title;
    private String sub_title;
    /**
     * 说明，每项一行
     */
    private List<String> intro;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    /**
     * Kept as a list rather than one joined string, so the line breaks come from the element
     * boundaries.
     */
    public List<String> getIntro() {
        return intro;
    }

    public void setIntro(List<String> intro) {
        this.intro = intro;
    }
}
