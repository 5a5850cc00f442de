/*
 * A FrameLayout whose setters ignore their arguments. It never scrolls on its own, so
 * scrollToOrigin only undoes scrolling done elsewhere.
 */
package com.calrarex.pay.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 主页内容容器。顶部助手布局一直隐藏，容器不拖动也不悬停，
 * 以下方法只保留 {@code MainBizFragment} 调用时看到的结果。
 */
public class HostContainerView extends FrameLayout {

    public HostContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetLayoutId(int targetLayoutId) {
    }

    public void setTouchInterceptEnable(boolean enable) {
    }

    public void setAutoHoverOnScrollToTarget(boolean autoHover) {
    }

    /**
     * 目标布局从不被拉出，恒为 false
     */
    public boolean isHoverOnTarget() {
        return false;
    }

    public void scrollToOrigin() {
        // Resets the content's scroll offset to the top-left corner.
        scrollTo(0, 0);
    }
}
