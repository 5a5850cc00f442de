/*
 * Stand-in for the plugin framework's (com.wufun.sdk) user plugin base class. The framework
 * creates the user plugin with the game activity (an (Activity) constructor) and calls a method
 * only when isSupportMethod names it; every method here does nothing until a plugin overrides it.
 */
package com.wufun.sdk;

public abstract class WFUserAdapter {

    public void login() {
    }

    public void switchLogin() {
    }

    public void logout() {
    }

    /** @return true when the account centre was opened */
    public boolean showAccountCenter() {
        return false;
    }

    public void submitExtraData(UserExtraData data) {
    }

    public void exit() {
    }

    public void queryAntiAddiction() {
    }

    public void notifyEvent(int eventId, Object... params) {
    }

    /** @param method a method name such as "login", "logout", "exit" */
    public boolean isSupportMethod(String method) {
        return false;
    }
}
