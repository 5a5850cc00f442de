package com.calrarex.pay.callback.impl;

import android.app.Dialog;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;

/**
 * IDialogCallBack 的默认实现，按需覆盖对话框实际调用的那一种形式。带按钮配置的点击在按钮动作为
 * close 时关闭对话框（子类先调 super），其余什么也不做。
 */
public class DialogCallBackWrap implements IDialogCallBack {

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onLeftClick(Dialog dialog, ButtonBean button) {
        close(dialog, button);
    }

    @Override
    public void onRightClick(Dialog dialog, ButtonBean button) {
        close(dialog, button);
    }

    @Override
    public void onCenterClick(Dialog dialog, ButtonBean button) {
        close(dialog, button);
    }

    @Override
    public void onCloseClick(Dialog dialog, ButtonBean button) {
        close(dialog, button);
    }

    @Override
    public void onCloseClick(Dialog dialog) {
    }

    @Override
    public void onCommit(Dialog dialog, String text) {
    }

    private static void close(Dialog dialog, ButtonBean button) {
        if (dialog != null && button != null && ButtonAction.close.equals(button.getAction())) {
            dialog.dismiss();
        }
    }
}
