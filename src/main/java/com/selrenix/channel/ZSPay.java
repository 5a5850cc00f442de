/*
 * Builds WF PayParams from a ZSCreateOrder and passes them with the stored activity to
 * WFPlatform.pay. The quantity is always 1 and the coin count 0. The order number fills both the
 * order ID and the extension, and the product name fills both the name and the description.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.wufun.sdk.PayParams;
import com.wufun.sdk.platform.WFPlatform;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;

/**
 * 支付
 */
public class ZSPay implements IZSPay {

    private Activity mActivity;

    public ZSPay(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onPay(ZSCreateOrder order) {
        PayParams payParams = new PayParams();
        payParams.setOrderID(order.getOrder_sn()); //订单号
        payParams.setBuyNum(1);  //购买商品数量
        payParams.setCoinNum(0); //购买游戏币数量
        payParams.setExtension(order.getOrder_sn());	//拓展字段，自定义
        // The order amount is scaled by 100 and rounded to whole cents, e.g. 6 becomes 600 and
        // 2.10 becomes 210.
        payParams.setPrice(Math.round(order.getAmount()*100));	//价格，单位：分
        payParams.setProductId(order.getProduct_id());	//商品ID
        payParams.setProductName(order.getProduct_name());	//商品名称
        payParams.setProductDesc(order.getProduct_name());	//商品描述
        payParams.setRoleId(order.getRoleInfo().getRole_id());	//角色id
        // The role level arrives as a string and is parsed to an int. A non-numeric level such as
        // "" throws NumberFormatException, and then pay is never called.
        payParams.setRoleLevel(Integer.parseInt(order.getRoleInfo().getRole_level()));	//角色等级
        payParams.setRoleName(order.getRoleInfo().getRole_name());	//角色名称
        payParams.setServerId(order.getRoleInfo().getZone_id());	//游戏区id
        payParams.setServerName(order.getRoleInfo().getZone_name());	//游戏区名称
        payParams.setVip(order.getRoleInfo().getVip());	//vip等级
        // The order's order_info value is what gets sent as the pay notify URL.
        payParams.setPayNotifyUrl(order.getOrder_info());

        // In ZSInit's listener, onPayResult and onResult map the platform's PAY_SUCCESS and
        // PAY_FAIL codes to ZSGameSDK's pay state.
        WFPlatform.getInstance().pay(mActivity, payParams);
    }
}
