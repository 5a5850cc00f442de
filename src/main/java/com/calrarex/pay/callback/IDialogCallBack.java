package com.calrarex.pay.callback;

import android.app.Dialog;

import com.calrarex.pay.pa.bean.ButtonBean;

/**
 * 各种提示框的按钮回调。PerfectWarmDialog、PerfectAccountDialog、AgeStateDialog 回调无参的
 * onLeftClick()/onRightClick()，其余对话框带上对话框和按钮配置（PerfectDialogManger 把前者转成后者）；
 * 实现时继承 {@link com.calrarex.pay.callback.impl.DialogCallBackWrap}，覆盖对话框调用的那一种。
 */
public interface IDialogCallBack {

    void onLeftClick();

    void onRightClick();

    /**
     * @param dialog 发出点击的对话框，可能为 null
     * @param button 按钮的配置，可能为 null
     */
    void onLeftClick(Dialog dialog, ButtonBean button);

    void onRightClick(Dialog dialog, ButtonBean button);

    void onCenterClick(Dialog dialog, ButtonBean button);

    void onCloseClick(Dialog dialog, ButtonBean button);

    /**
     * 没有按钮配置的关闭按钮
     */
    void onCloseClick(Dialog dialog);

    /**
     * 输入框对话框的提交
     *
     * @param text 输入的内容
     */
    void onCommit(Dialog dialog, String text);
}
