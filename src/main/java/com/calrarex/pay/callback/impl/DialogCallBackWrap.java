/*
 * Every button-configured click goes through one static helper. That helper dismisses the dialog
 * and, for a jump_url action with a pop-up config, opens the web page through DialogUtils. The
 * no-argument clicks, the plain close and the commit are empty, so subclasses override only the
 * form their dialog calls.
 */
package com.calrarex.pay.callback.impl;

import android.app.Dialog;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;

/**
 * IDialogCallBack 的默认实现，按需覆盖对话框实际调用的那一种形式。带按钮配置的点击关闭发出点击的
 * 对话框（子类先调 super）；按钮动作为 jump_url 时再用网页页面打开按钮弹窗的 web_url，带上按钮的
 * 用户信息 JSON。其余什么也不做。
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

    /**
     * A null dialog returns before anything else, because both dismissing and the context for the
     * web page come from the dialog.
     */
    private static void close(Dialog dialog, ButtonBean button) {
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
        // All three conditions must hold: a button, the jump_url action and a pop-up config.
        // Otherwise the click only dismisses.
        if (button != null && ButtonAction.jump_url.equals(button.getAction()) && button.getPop_window() != null) {
            IntentDateBean intentDateBean = new IntentDateBean();
            intentDateBean.setLink_type(4);
            intentDateBean.setLink_type_val(button.getPop_window().getWeb_url());
            intentDateBean.setJsonData(button.getJsonData());
            DialogUtils.goShareWebActivity(dialog.getContext(), intentDateBean);
        }
    }
}
