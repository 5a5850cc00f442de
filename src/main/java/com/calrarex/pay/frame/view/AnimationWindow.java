/*
 * Adds optional show animations to a fragment window and applies focus, gravity and touch settings
 * to the window on screen. The getters build the two animations lazily and cache them until the
 * type changes. Both animations share one listener that counts running animations, so animating
 * stays true until the fade and the slide have both ended. onHideWindow zeroes that count. Each
 * setter edits the current Window's StandOutLayoutParams in place and writes them back, and does
 * nothing on screen while no Window exists.
 */
package com.calrarex.pay.frame.view;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.calrarex.pay.frame.IFloatingWindowListener;
import com.calrarex.pay.frame.fragment.BaseFragmentWindow;
import com.calrarex.pay.standout.StandOutLayoutParams;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.Window;

/**
 * 带进场动画的窗口：窗口淡入、内容从左侧滑入。{@link #animating} 在动画播放期间为 true。
 * 另提供 {@link BaseFragmentWindow} 的焦点、gravity、触摸和监听设置。
 */
public abstract class AnimationWindow extends BaseFragmentWindow {

    /**
     * 无动画
     */
    public static final int ANIMATION_NONE = 0;
    /**
     * 窗口淡入，内容从左侧滑入
     */
    public static final int ANIMATION_SLIDE_IN = 1;

    /**
     * Durations are in ms. With both animations running, animating turns false only when the 300
     * ms slide ends.
     */
    private static final long WINDOW_DURATION = 200L;
    private static final long CONTAINER_DURATION = 300L;

    /**
     * 窗口或内容动画播放期间为 true
     */
    protected boolean animating = false;

    /**
     * Informed from onShowWindow, and only when the base class reports the window shown.
     */
    protected IFloatingWindowListener windowListener;

    private int animationType = ANIMATION_NONE;
    private Animation windowAnimation;
    private Animation containerAnimation;
    /**
     * Counts animations that have started but not yet ended, across both animations.
     */
    private int runningAnimations = 0;

    /**
     * One listener is attached to both animations, so animating covers whichever of them is still
     * running.
     */
    private final Animation.AnimationListener animationCounter = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            runningAnimations++;
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clamped at 0 so that an end arriving after onHideWindow's reset cannot push the
            // count negative.
            runningAnimations = Math.max(0, runningAnimations - 1);
            animating = runningAnimations > 0;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public AnimationWindow(StandOutWindowManager windowManager, String windowId) {
        super(windowManager, windowId);
    }

    /**
     * @param animationType {@link #ANIMATION_NONE} 或 {@link #ANIMATION_SLIDE_IN}
     */
    public void setAnimationType(int animationType) {
        // Dropping the cached animations makes the getters rebuild them for the new type.
        if (this.animationType != animationType) {
            this.animationType = animationType;
            windowAnimation = null;
            containerAnimation = null;
        }
    }

    /**
     * 显示时整个窗口的动画，无动画类型时为 null
     */
    public Animation getWindowAnimation() {
        if (animationType == ANIMATION_SLIDE_IN && windowAnimation == null) {
            windowAnimation = new AlphaAnimation(0f, 1f);
            windowAnimation.setDuration(WINDOW_DURATION);
            windowAnimation.setAnimationListener(animationCounter);
        }
        // Any type other than ANIMATION_NONE returns the cached field. Only ANIMATION_SLIDE_IN
        // fills it, so other values get null.
        return animationType == ANIMATION_NONE ? null : windowAnimation;
    }

    /**
     * 显示时内容容器的动画，无动画类型时为 null
     */
    public Animation getContainerAnimation() {
        if (animationType == ANIMATION_SLIDE_IN && containerAnimation == null) {
            // Moves from -1 to 0 of its own width on x: the content starts one full width to the
            // left and slides into place. It does not move on y.
            containerAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            containerAnimation.setDuration(CONTAINER_DURATION);
            containerAnimation.setInterpolator(new DecelerateInterpolator());
            containerAnimation.setAnimationListener(animationCounter);
        }
        return animationType == ANIMATION_NONE ? null : containerAnimation;
    }

    /**
     * 子类显示内容之后通知监听
     */
    @Override
    public boolean onShowWindow(Window window, Bundle bundle) {
        boolean shown = super.onShowWindow(window, bundle);
        if (shown && windowListener != null) {
            windowListener.onWindowShown();
        }
        return shown;
    }

    /**
     * 被隐藏打断的动画不会结束，因此计数从 0 重新开始
     */
    @Override
    public boolean onHideWindow(Window window) {
        runningAnimations = 0;
        animating = false;
        return super.onHideWindow(window);
    }

    /**
     * 获取焦点（按键、返回键、软键盘）或放弃焦点；保留到下次布局，并应用到屏幕上的窗口
     */
    @Override
    public void setFocusable(boolean focusable) {
        // Runs even when no window exists, so the choice is recorded before the flags are touched.
        setInteractive(focusable);
        StandOutLayoutParams params = currentParams();
        if (params != null) {
            if (focusable) {
                // Clearing FLAG_NOT_FOCUSABLE lets the window take key input focus. Setting it
                // leaves key input to other windows.
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            // The params are changed in place and must be set back before the window manager
            // applies them.
            getWindow().setLayoutParams(params);
        }
    }

    /**
     * 屏幕上窗口的 gravity（到下次 createLayoutParams 为止）
     */
    @Override
    public void setWindowGravity(int gravity) {
        StandOutLayoutParams params = currentParams();
        if (params != null) {
            params.gravity = gravity;
            getWindow().setLayoutParams(params);
        }
    }

    /**
     * 屏幕上的窗口是否接收触摸（到下次 createLayoutParams 为止）
     */
    @Override
    public void setTouchable(boolean touchable) {
        StandOutLayoutParams params = currentParams();
        if (params != null) {
            if (touchable) {
                // With FLAG_NOT_TOUCHABLE set, touches pass through the window.
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            getWindow().setLayoutParams(params);
        }
    }

    @Override
    public void setWindowListener(IFloatingWindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Null while no Window is attached.
     */
    private StandOutLayoutParams currentParams() {
        Window window = getWindow();
        return window == null ? null : window.getLayoutParams();
    }
}
