/*
 * Four integer command constants, 23, 35, 52 and 55, with no behavior.
 */
package com.calrarex.pay.frame;

public class WindowCommand {
    public static final int CMD_23 = 23;
    public static final int CMD_35 = 35;
    public static final int CMD_52 = 52;

    public static final int CMD_55 = 55;
}
