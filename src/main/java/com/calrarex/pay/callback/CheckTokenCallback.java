package com.calrarex.pay.callback;

/**
 * PPayCenter.checkToken 的结果。
 */
public interface CheckTokenCallback {

    /**
     * @param valid 服务端确认 token 有效为 true；请求失败或 token 无效为 false
     */
    void onCheckToken(boolean valid);
}
