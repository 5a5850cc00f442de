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
 * Also gives the focus, gravity, touch and listener controls of {@link BaseFragmentWindow}.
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

    private static final long WINDOW_DURATION = 200L;
    private static final long CONTAINER_DURATION = 300L;

    /**
     * True while a window or container animation runs.
     */
    protected boolean animating = false;

    protected IFloatingWindowListener windowListener;

    private int animationType = ANIMATION_NONE;
    private Animation windowAnimation;
    private Animation containerAnimation;
    private int runningAnimations = 0;

    private final Animation.AnimationListener animationCounter = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            runningAnimations++;
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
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
     * @param animationType {@link #ANIMATION_NONE} or {@link #ANIMATION_SLIDE_IN}
     */
    public void setAnimationType(int animationType) {
        if (this.animationType != animationType) {
            this.animationType = animationType;
            windowAnimation = null;
            containerAnimation = null;
        }
    }

    /**
     * Animation of the whole window on show, or null without an animation type.
     */
    public Animation getWindowAnimation() {
        if (animationType == ANIMATION_SLIDE_IN && windowAnimation == null) {
            windowAnimation = new AlphaAnimation(0f, 1f);
            windowAnimation.setDuration(WINDOW_DURATION);
            windowAnimation.setAnimationListener(animationCounter);
        }
        return animationType == ANIMATION_NONE ? null : windowAnimation;
    }

    /**
     * Animation of the content container on show, or null without an animation type.
     */
    public Animation getContainerAnimation() {
        if (animationType == ANIMATION_SLIDE_IN && containerAnimation == null) {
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
     * Tells the listener after the subclass has shown its content.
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
     * An animation cut short by the hide never ends, so the count starts again from 0.
     */
    @Override
    public boolean onHideWindow(Window window) {
        runningAnimations = 0;
        animating = false;
        return super.onHideWindow(window);
    }

    /**
     * Takes focus (keys, back, keyboard) or gives it up; kept for the next layout and applied to
     * the window on screen.
     */
    @Override
    public void setFocusable(boolean focusable) {
        setInteractive(focusable);
        StandOutLayoutParams params = currentParams();
        if (params != null) {
            if (focusable) {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
            getWindow().setLayoutParams(params);
        }
    }

    /**
     * Gravity of the window on screen (until its next createLayoutParams).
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
     * Whether the window on screen takes touches (until its next createLayoutParams).
     */
    @Override
    public void setTouchable(boolean touchable) {
        StandOutLayoutParams params = currentParams();
        if (params != null) {
            if (touchable) {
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

    private StandOutLayoutParams currentParams() {
        Window window = getWindow();
        return window == null ? null : window.getLayoutParams();
    }
}
