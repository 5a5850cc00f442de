package com.calrarex.pay.callback;

import com.calrarex.pay.pa.business.LoginResult;

/**
 * 登录结果回调。
 */
public interface PPLoginCallBack {

    /**
     * @param result code 1001 成功，其它为失败或取消
     */
    void onLoginFinish(LoginResult result);
}
