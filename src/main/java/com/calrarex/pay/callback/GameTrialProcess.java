package com.calrarex.pay.callback;

/**
 * 游戏方设置的试玩/实名进度回调（PPayCenter.setGameTrialProcess），SdkCore.GameTrialProcessImpl 转发到这里。
 */
public interface GameTrialProcess {

    /**
     * 实名状态查询的结果
     *
     * @param statusCode 服务端返回的实名状态码
     */
    void onCheckRealNameResult(int statusCode);

    /**
     * 玩家提交了实名信息
     *
     * @param name   姓名
     * @param idCard 身份证号
     */
    void onSubmitCheckRealName(String name, String idCard);

    /**
     * 试玩时间已到
     */
    void onTrialTimeout();
}
