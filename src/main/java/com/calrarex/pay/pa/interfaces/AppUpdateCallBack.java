package com.calrarex.pay.pa.interfaces;

/**
 * 更新提示框（UpdateDialog）结束后继续登录。
 */
public interface AppUpdateCallBack {

    void startLogin();
}
