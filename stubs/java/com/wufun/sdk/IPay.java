/*
 * Stand-in for the plugin framework's (com.wufun.sdk) pay plugin interface. The framework
 * creates the pay plugin with the game activity (an (Activity) constructor).
 */
package com.wufun.sdk;

public interface IPay {

    void pay(PayParams params);

    /** @param method a method name such as "pay" */
    boolean isSupportMethod(String method);
}
