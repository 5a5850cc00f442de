package com.calrarex.pay.pa.business;

/**
 * 支付参数，由游戏（经 ABSDK）填好后交给 PPayCenter.pay。PPayCenter.payCheck 校验它们：
 * 金额不能为空或 "0"，PA_OPEN_UID 不能为 0，其余字符串除 APP_EXT1、APP_EXT2 外都不能为空。
 */
public class PaayArg {

    /**
     * 金额（元），如 "6.00"
     */
    public String MONEY_AMOUNT;

    /**
     * 游戏订单号
     */
    public String APP_ORDER_ID;

    /**
     * 游戏名称
     */
    public String APP_NAME;

    /**
     * 游戏内的用户（角色）id
     */
    public String APP_USER_ID;

    /**
     * 游戏内的用户（角色）名
     */
    public String APP_USER_NAME;

    /**
     * 支付结果通知地址
     */
    public String NOTIFY_URI;

    /**
     * 商品 id
     */
    public String PRODUCT_ID;

    /**
     * 商品名称
     */
    public String PRODUCT_NAME;

    /**
     * 区服
     */
    public String GAME_SERVER;

    /**
     * 透传参数
     */
    public String APP_EXT1;

    public String APP_EXT2;

    /**
     * 登录返回的 openUid（LoginResult.getOpenUid）
     */
    public int PA_OPEN_UID;
}
