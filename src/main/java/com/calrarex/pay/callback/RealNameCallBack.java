package com.calrarex.pay.callback;

import android.app.Dialog;

import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.dto.LoginRuleBean;

/**
 * 实名认证框（RealNameDialog）的回调。
 */
public interface RealNameCallBack {

    /**
     * 认证通过，带回新的登录规则
     */
    void onSuccess(LoginRuleBean loginRuleBean);

    /**
     * 点了关闭按钮
     */
    void onCancel(Dialog dialog, ButtonBean buttonBean);

    /**
     * 认证失败或试玩结束
     *
     * @param code 失败代码（1004 表示需要退出登录）
     */
    void onFail(int code);

    /**
     * 实名信息已提交成功
     */
    void onCommitSuccess(String name, String idCard);
}
