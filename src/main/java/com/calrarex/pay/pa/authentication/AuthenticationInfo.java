/*
 * Plain holder for authentication state: three boolean flags and a PopWindowInfoBean popup
 * configuration, read and written only through its accessors, with no checks or derived values.
 */
package com.calrarex.pay.pa.authentication;

import com.calrarex.pay.pa.bean.PopWindowInfoBean;

public class AuthenticationInfo {

    /**
     * All three flags start false by Java defaults until their setters run.
     */
    boolean login_certification;

    boolean close;

    boolean position;

    /**
     * Stays null until setCertification_config is called, since nothing here creates it.
     */
    PopWindowInfoBean certification_config;

    public void setPosition(boolean position) {
        this.position = position;
    }

    public boolean isPosition() {
        return position;
    }

    public boolean isLogin_certification() {
        return login_certification;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setLogin_certification(boolean login_certification) {
        this.login_certification = login_certification;
    }

    public PopWindowInfoBean getCertification_config() {
        return certification_config;
    }

    public void setCertification_config(PopWindowInfoBean certification_config) {
        this.certification_config = certification_config;
    }
}
