package com.calrarex.pay.callback.impl;

import android.app.Dialog;

import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.pa.bean.ButtonBean;

/**
 * IDialogCallBack 的默认实现，按需覆盖。
 * <p>
 * 左右按钮的无参形式和带参形式互相转发：对话框调用哪一种，都会到达子类覆盖的那一种。
 * 无参转到带参时，dialog 和 button 为 null。转发期间置位 forwarding，
 * 所以两种都没覆盖（或覆盖后又调用 super）时只走一遍，不会互相递归。
 */
public class DialogCallBackWrap implements IDialogCallBack {

    private boolean forwarding;

    private boolean startForward() {
        if (forwarding) {
            return false;
        }
        forwarding = true;
        return true;
    }

    @Override
    public void onLeftClick() {
        if (startForward()) {
            try {
                onLeftClick(null, null);
            } finally {
                forwarding = false;
            }
        }
    }

    @Override
    public void onRightClick() {
        if (startForward()) {
            try {
                onRightClick(null, null);
            } finally {
                forwarding = false;
            }
        }
    }

    @Override
    public void onLeftClick(Dialog dialog, ButtonBean button) {
        if (startForward()) {
            try {
                onLeftClick();
            } finally {
                forwarding = false;
            }
        }
    }

    @Override
    public void onRightClick(Dialog dialog, ButtonBean button) {
        if (startForward()) {
            try {
                onRightClick();
            } finally {
                forwarding = false;
            }
        }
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
