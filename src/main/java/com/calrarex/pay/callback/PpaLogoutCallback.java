package com.calrarex.pay.callback;

import com.calrarex.pay.pa.dto.LogoutResult;

/**
 * 退出游戏确认框的结果。
 */
public interface PpaLogoutCallback {

    /**
     * @param result code 1001 退出游戏，1003 取消
     */
    void onLoginOut(LogoutResult result);
}
