package com.calrarex.pay.callback;

/**
 * 切换账号提示回调：登录时由 PPayCenter 设置，广告页等通过 PPayCenter.getChangeAccoutCallback() 调用。
 */
public interface ChangeAccoutCallback {

    /**
     * @param type 提示的类型（广告页传 1）
     */
    void onShowPoPo(int type);
}
