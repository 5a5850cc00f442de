/*
 * Keeps one lazily created AuthenticationManager that shares authentication, welfare and location
 * state across its callers. Authentication info is built on first read with both flags false if
 * none was set, so getAuthenticationInfo never returns null. Welfare and location info are
 * returned as stored, and are null until set.
 */
package com.calrarex.pay.pa.authentication;

import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.dto.LocationInfo;

public class AuthenticationManager {

    private AuthenticationManager() {

    }

    private static AuthenticationManager manager;

    /**
     * Creates the instance on the first call, with no locking, and every later call returns that
     * same object.
     */
    public static AuthenticationManager getInstance() {
        if (manager == null) {
            manager = new AuthenticationManager();
        }
        return manager;
    }

    AuthenticationInfo authenticationInfo;

    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    public AuthenticationInfo getAuthenticationInfo() {
        // Also covers setAuthenticationInfo(null): the next read replaces the null with a fresh
        // default object.
        if (this.authenticationInfo == null) {
            this.authenticationInfo = new AuthenticationInfo();
            this.authenticationInfo.setLogin_certification(false);
            this.authenticationInfo.setClose(false);
        }
        return authenticationInfo;
    }

    WelfareInfo welfareInfo;

    public void setWelfareInfo(WelfareInfo welfareInfo) {
        this.welfareInfo = welfareInfo;
    }

    public WelfareInfo getWelfareInfo() {
        return welfareInfo;
    }

    LocationInfo locationInfo;

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }
}
