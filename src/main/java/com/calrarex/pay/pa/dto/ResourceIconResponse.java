/*
 * Holds the ten logo image strings carried as the icon section of SdkConfigResponce: brand, full,
 * left and right halves, translucent, red-dot, right-brand, login, text and title, each with a
 * plain getter and setter and no checks.
 */
package com.calrarex.pay.pa.dto;

public class ResourceIconResponse {
    /**
     * Every field starts as null, so any logo never set reads back as null and callers need a
     * fallback.
     */
    private String brand_logo;
    private String full_logo;
    private String left_half_logo;
    private String right_half_logo;
    private String translucent_full_logo;
    private String red_dot_full_logo;
    private String right_brand_logo;
    private String login_logo;
    private String text_logo;
    private String title_logo;

    /**
     * The accessors are listed in a different order from the fields; each still pairs with the
     * field of the same name.
     */
    public String getRed_dot_full_logo() {
        return red_dot_full_logo;
    }

    public void setRed_dot_full_logo(String red_dot_full_logo) {
        this.red_dot_full_logo = red_dot_full_logo;
    }

    public String getTranslucent_full_logo() {
        return translucent_full_logo;
    }

    public void setTranslucent_full_logo(String translucent_full_logo) {
        this.translucent_full_logo = translucent_full_logo;
    }

    public String getRight_half_logo() {
        return right_half_logo;
    }

    public void setRight_half_logo(String right_half_logo) {
        this.right_half_logo = right_half_logo;
    }

    public String getLeft_half_logo() {
        return left_half_logo;
    }

    public void setLeft_half_logo(String left_half_logo) {
        this.left_half_logo = left_half_logo;
    }

    public String getFull_logo() {
        return full_logo;
    }

    public void setFull_logo(String full_logo) {
        this.full_logo = full_logo;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    /**
     * right_brand_logo is a separate value from brand_logo; setting one leaves the other
     * unchanged.
     */
    public String getRight_brand_logo() {
        return right_brand_logo;
    }

    public void setRight_brand_logo(String right_brand_logo) {
        this.right_brand_logo = right_brand_logo;
    }

    public String getLogin_logo() {
        return login_logo;
    }

    public void setLogin_logo(String login_logo) {
        this.login_logo = login_logo;
    }

    public String getText_logo() {
        return text_logo;
    }

    public void setText_logo(String text_logo) {
        this.text_logo = text_logo;
    }

    public String getTitle_logo() {
        return title_logo;
    }

    public void setTitle_logo(String title_logo) {
        this.title_logo = title_logo;
    }
}
