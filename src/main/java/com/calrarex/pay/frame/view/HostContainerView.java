package com.calrarex.pay.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * 主页内容容器：目标布局（setTargetLayoutId，须为直接子 View）放在容器顶边之上，向下拖动内容时露出；
 * 松手后回到原位，或在开启自动悬停且拉出过半时停在目标布局上（hover）。
 * Dragging is taken from the children only while touch interception is on and the target is
 * visible; a child that can still scroll up keeps a downward drag.
 */
public class HostContainerView extends FrameLayout {

    private static final int SETTLE_DURATION = 250;

    private int targetLayoutId = View.NO_ID;
    private boolean touchInterceptEnable = true;
    private boolean autoHoverOnScrollToTarget = false;

    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public HostContainerView(Context context) {
        this(context, null);
    }

    public HostContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Id of the direct child that sits above the top edge and is pulled into view.
     */
    public void setTargetLayoutId(int targetLayoutId) {
        this.targetLayoutId = targetLayoutId;
        requestLayout();
    }

    /**
     * Whether vertical drags are taken from the children to pull the target in and out.
     */
    public void setTouchInterceptEnable(boolean enable) {
        this.touchInterceptEnable = enable;
        if (!enable) {
            dragging = false;
        }
    }

    /**
     * Whether a drag released past half of the target settles on it instead of going back.
     */
    public void setAutoHoverOnScrollToTarget(boolean autoHover) {
        this.autoHoverOnScrollToTarget = autoHover;
    }

    /**
     * True while the target is fully pulled into view.
     */
    public boolean isHoverOnTarget() {
        int targetHeight = getTargetHeight();
        return targetHeight > 0 && getScrollY() <= -targetHeight;
    }

    /**
     * Scrolls back so the target is hidden again.
     */
    public void scrollToOrigin() {
        smoothScrollTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View target = getTarget();
        if (target != null && target.getVisibility() != View.GONE) {
            int height = target.getMeasuredHeight();
            target.layout(target.getLeft(), getPaddingTop() - height, target.getRight(), getPaddingTop());
            if (getScrollY() < -height) {
                scrollTo(0, -height);
            }
        } else if (getScrollY() != 0) {
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            dragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                // A touch during the settle animation catches the content.
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                if (dragging) {
                    float y = ev.getY();
                    int scrollY = (int) (getScrollY() - (y - lastY));
                    scrollTo(0, Math.max(-getTargetHeight(), Math.min(0, scrollY)));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private boolean canDrag() {
        return touchInterceptEnable && getTargetHeight() > 0;
    }

    /**
     * A vertical move past the touch slop: down while the target is not fully out and no child
     * under the finger can scroll up, or up while the target shows.
     */
    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        boolean pullDown = dy > 0 && getScrollY() > -getTargetHeight()
                && !canScrollUp(this, (int) downX, (int) downY + getScrollY());
        boolean pushUp = dy < 0 && getScrollY() < 0;
        if (pullDown || pushUp) {
            dragging = true;
            lastY = ev.getY();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void settle() {
        int targetHeight = getTargetHeight();
        if (autoHoverOnScrollToTarget && getScrollY() <= -targetHeight / 2) {
            smoothScrollTo(-targetHeight);
        } else {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        scroller.abortAnimation();
        int dy = y - getScrollY();
        if (dy == 0) {
            return;
        }
        scroller.startScroll(0, getScrollY(), 0, dy, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    /**
     * Whether a view under the point (in group's content coordinates) can still scroll up.
     */
    private boolean canScrollUp(ViewGroup group, int x, int y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || child == getTarget()
                    || x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && canScrollUp((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }

    private View getTarget() {
        if (targetLayoutId == View.NO_ID) {
            return null;
        }
        View target = findViewById(targetLayoutId);
        return target != null && target.getParent() == this ? target : null;
    }

    private int getTargetHeight() {
        View target = getTarget();
        return target == null || target.getVisibility() == View.GONE ? 0 : target.getMeasuredHeight();
    }
}
