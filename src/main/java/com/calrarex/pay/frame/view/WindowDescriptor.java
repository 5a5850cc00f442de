/*
 * Each kind of floating window carries a fixed integer offset, set in its constant and returned by
 * getWinTypeOffset.
 */
package com.calrarex.pay.frame.view;

/**
 * 浮动窗口类型，带有窗口类型偏移量
 **/
public enum WindowDescriptor {

    /**
     * 提示
     */
    FLOAT_TIP(13),

    /**
     * 功能菜单
     */
    FLOAT_MENU(12),

    /**
     * 浮点按钮
     */
    FLOAT_BUTTON(11),

    /**
     * 拖拽区域
     */
    DROP_AREA(10),

    /**
     * 提示框（如：是否隐藏提示）
     */
    HIDE_TIP_DIALOG(20);

    /**
     * 窗口类型偏移量
     */
    private int mWinTypeOffset;

    /**
     * @param winTypeOffset 窗口类型值偏移量
     */
    WindowDescriptor(int winTypeOffset) {
        // The offset is stored as given; two kinds may not share one.
        this.mWinTypeOffset = winTypeOffset;
    }

    /**
     * 获取窗口类型偏移量
     */
    public int getWinTypeOffset() {
        return this.mWinTypeOffset;
    }
}
