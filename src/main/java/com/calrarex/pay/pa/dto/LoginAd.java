/*
 * Serializable holder for one login advertisement: display time, id, splash images for each
 * orientation, title, image and close-button URLs, jump URL, show count, type and text, each
 * behind a plain getter and setter with no checks.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized under the old shape then fail to load.
 */
public class LoginAd implements Serializable {

    /**
     * The int fields start at 0 until set; the String fields start as null.
     */
    private int show_millisecond;
    private int sk_id;
    /**
     * 闪屏的水平图片url
     */
    private String horizontal_img;
    /**
     * 闪屏的垂直图片url
     */
    private String vertical_img;
    private String title;
    private String ad_img;
    private String close_img;
    private String img_direction;
    private String jump_url;
    private int show_num;
    private int type;
    private String text_content;

    public int getShow_millisecond() {
        return show_millisecond;
    }

    public void setShow_millisecond(int show_millisecond) {
        this.show_millisecond = show_millisecond;
    }

    public int getSk_id() {
        return sk_id;
    }

    public void setSk_id(int sk_id) {
        this.sk_id = sk_id;
    }

    public String getHorizontal_img() {
        return horizontal_img;
    }

    public void setHorizontal_img(String horizontal_img) {
        this.horizontal_img = horizontal_img;
    }

    public String getVertical_img() {
        return vertical_img;
    }

    public void setVertical_img(String vertical_img) {
        this.vertical_img = vertical_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getClose_img() {
        return close_img;
    }

    public void setClose_img(String close_img) {
        this.close_img = close_img;
    }

    public String getImg_direction() {
        return img_direction;
    }

    public void setImg_direction(String img_direction) {
        this.img_direction = img_direction;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    @Override
    public String toString() {
        // Prints only title, ad_img, close_img, img_direction, jump_url and show_num. Timing, ids,
        // splash images, type and text are left out, so logs of this object will not show them.
        return "LoginAd{" +
                "title='" + title + '\'' +
                ", ad_img='" + ad_img + '\'' +
                ", close_img='" + close_img + '\'' +
                ", img_direction='" + img_direction + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", show_num=" + show_num +
                '}';
    }
}
