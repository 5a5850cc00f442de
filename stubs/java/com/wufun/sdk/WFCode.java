/*
 * Stand-in for the plugin framework's (com.wufun.sdk) result codes, the codes a plugin reports
 * with WFSDK.onResult and the channel's WFInitListener receives. 1, 2, 4, 5, 10, 11 and 53 are
 * the ones the channel reads; the rest are only logged by it.
 */
package com.wufun.sdk;

public class WFCode {

    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    public static final int LOGIN_SUCCESS = 4;
    public static final int LOGIN_FAIL = 5;
    public static final int PAY_SUCCESS = 10;
    public static final int PAY_FAIL = 11;
    /** The player confirmed leaving the game in the plugin's exit dialog. */
    public static final int EXIT_SUCCESS = 30;
    /** The player stayed. */
    public static final int EXIT_CANCEL = 31;
    /** Answer to queryAntiAddiction; the message is JSON. */
    public static final int ANTI_ADDICTION_RESULT = 40;
    public static final int LOGOUT_SUCCESS = 53;
}
