package com.calrarex.pay.callback.impl;

import android.app.Dialog;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.pa.bean.ButtonBean;

/**
 * IDialogCallBack 的默认实现（什么也不做），按需覆盖对话框实际调用的那一种形式。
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
    }

    @Override
    public void onRightClick(Dialog dialog, ButtonBean button) {
    }

    @Override
    public void onCenterClick(Dialog dialog, ButtonBean button) {
    }

    @Override
    public void onCloseClick(Dialog dialog, ButtonBean button) {
    }

    @Override
    public void onCloseClick(Dialog dialog) {
    }

    @Override
    public void onCommit(Dialog dialog, String text) {
    }
}
