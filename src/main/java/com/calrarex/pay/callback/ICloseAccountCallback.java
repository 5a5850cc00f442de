/*
 * A single no-argument callback that the game registers to hear of account closure.
 */
package com.calrarex.pay.callback;

/**
 * 用户中心注销账号后通知游戏（PPayCenter.setCloseAccountCallback）。
 */
public interface ICloseAccountCallback {

    void onCloseAccount();
}
