/*
 * Stand-in for the plugin framework's (com.wufun.sdk) login token: the user id and token the
 * framework hands the channel after a successful login.
 */
package com.wufun.sdk.verify;

public class WFToken {

    private final int userID;
    private final String token;

    public WFToken(int userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "WFToken{userID=" + userID + ", token=" + token + "}";
    }
}
