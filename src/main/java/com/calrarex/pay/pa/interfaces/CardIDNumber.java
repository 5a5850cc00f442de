package com.calrarex.pay.pa.interfaces;

/**
 * 代金券选择框（CouponDialog）把玩家选中的代金券编号交回支付页。
 */
public interface CardIDNumber {

    /**
     * @param cardId 选中的代金券编号；不使用代金券时为 null
     */
    void onCardIDNumber(String cardId);
}
