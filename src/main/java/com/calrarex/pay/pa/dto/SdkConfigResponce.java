/*
 * Groups the sections of the SDK configuration: resource URLs, icons through ResourceIconResponse,
 * login welfare, flash-login status, real-name authentication and position data, each behind a
 * getter and setter.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.authentication.AuthenticationInfo;
import com.calrarex.pay.pa.bean.WelfareInfo;

public class SdkConfigResponce {
    /**
     * The fields have package access, so other classes in this package can read or replace them
     * without the accessors; any section never supplied stays null.
     */
    ResourceUrlResponse resource_url;
    ResourceIconResponse icon;
    WelfareInfo login_welfare;
    JverificationLoginStatusInfo flash_login;
    AuthenticationInfo realname_authentication;
    LocationInfo position_data;

    /**
     * Returns the stored LocationInfo object itself, as the other getters do with their sections.
     */
    public LocationInfo getPosition_data() {
        return position_data;
    }

    public void setPosition_data(LocationInfo position_data) {
        this.position_data = position_data;
    }

    public ResourceUrlResponse getResource_url() {
        return resource_url;
    }

    public void setResource_url(ResourceUrlResponse resource_url) {
        this.resource_url = resource_url;
    }

    public ResourceIconResponse getIcon() {
        return icon;
    }

    public void setIcon(ResourceIconResponse icon) {
        this.icon = icon;
    }

    public JverificationLoginStatusInfo getFlash_login() {
        return flash_login;
    }

    public void setFlash_login(JverificationLoginStatusInfo flash_login) {
        this.flash_login = flash_login;
    }

    public WelfareInfo getLogin_welfare() {
        return login_welfare;
    }

    public void setLogin_welfare(WelfareInfo login_welfare) {
        this.login_welfare = login_welfare;
    }

    public AuthenticationInfo getRealname_authentication() {
        return realname_authentication;
    }

    public void setRealname_authentication(AuthenticationInfo realname_authentication) {
        this.realname_authentication = realname_authentication;
    }
}
