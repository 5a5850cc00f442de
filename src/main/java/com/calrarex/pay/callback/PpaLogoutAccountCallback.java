/*
 * A single no-argument callback telling the game that the account was logged out inside the SDK.
 */
package com.calrarex.pay.callback;

/**
 * SDK 内退出账号（用户中心、PPayCenter.logoutAccount）后通知游戏。
 */
public interface PpaLogoutAccountCallback {

    void onLoginAccountOut();
}
