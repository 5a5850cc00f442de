/*
 * A single no-argument callback telling the game that an account switch was requested.
 */
package com.calrarex.pay.callback;

/**
 * 用户中心或网页发起切换账号时通知游戏；游戏随后再调用 PPayCenter.login。
 */
public interface PPChangeAccountCallBack {

    void onChangeAccount();
}
