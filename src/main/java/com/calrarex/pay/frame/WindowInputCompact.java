/*
 * Shrinks a content view and fills the freed space with a padding view sized to the soft keyboard,
 * so a window's content stays above the keyboard. attachListener records the screen height and
 * hooks a global-layout listener on the root view. Each layout whose visible window height changed
 * runs onLayoutChanged, which infers the keyboard height, resizes both views and notifies the
 * registered listeners. hideKeyboard sets ignoreNextLayout so the layout caused by the keyboard
 * closing leaves both views at their keyboard-up heights, and restoreLayout can reapply the saved
 * keyboard-up heights.
 */
package com.calrarex.pay.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calrarex.pay.utils.ActivityDetector;
import com.calrarex.pay.utils.display.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 独立协调窗口布局和输入法事件
 */
public class WindowInputCompact {
    /**
     * Notified in insertion order on each processed layout change; null entries are skipped.
     */
    private final List<SoftKeyboardStateHelper.KeyboardListener> listeners = new LinkedList<>();
    /**
     * The same instance is added by attachListener and removed by detachListener, so removal
     * matches the registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            onLayoutChanged();
        }
    };
    private View rootView;
    private View contentView;
    //Padding布局用于输入法挤压视图时能占位，固定高度为键盘高度
    private View paddingView;
    //键盘高度
    private int paddingHeight;
    /**
     * Taken once in attachListener; the visible frame height is compared against it to infer the
     * keyboard height.
     */
    private int screenHeight;
    /**
     * Starts false, so hideKeyboard still posts a hide before any layout has been processed; it is
     * updated only while paddingView is non-null.
     */
    private boolean keyboardHidden;
    /**
     * While set, a changed layout still updates state and notifies listeners but does not resize
     * the views; it is cleared at the end of the next layout whose visible height differs.
     */
    private boolean ignoreNextLayout;
    /**
     * Starts at 0, so the first layout pass is always processed; later layouts with an unchanged
     * visible height are skipped entirely.
     */
    private int lastVisibleHeight;
    /**
     * Content height from the last keyboard-up layout, paired with paddingHeight for
     * restoreLayout.
     */
    private int keyboardLayoutHeight;

    /**
     * @param rootView    根视图容器
     * @param contentView 内容视图，被压缩以腾出位置
     * @param paddingView 占位视图，高度为输入法键盘高度、输入法弹出才显示
     */
    public WindowInputCompact(View rootView, View contentView, View paddingView) {
        this.rootView = rootView;
        this.paddingView = paddingView;
        this.contentView = contentView;
    }

    public void attachListener() {
        // Removing first keeps repeated attach calls from registering the listener twice.
        detachListener();
        Activity activity = ActivityDetector.getCurrentActivityByReflect();
        // Uses the current activity's screen height when an activity is found and the value is
        // positive, otherwise the overload without an activity.
        int height = activity != null ? DisplayUtil.getScreenHeight(activity) : -1;
        if (height <= 0) {
            height = DisplayUtil.getScreenHeight();
        }
        screenHeight = height;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @SuppressWarnings("deprecation")
    public void detachListener() {
        // removeOnGlobalLayoutListener exists from API 16; older releases only offer
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(
                    globalLayoutListener);
        }
    }

    /**
     * 布局改变时回调
     */
    private void onLayoutChanged() {
        if (rootView == null) {
            return;
        }
        int visibleHeight = getVisibleHeight();
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        //实际窗口布局高度
        int newLayoutHeight;
        //覆盖层高度
        int paddingHeight;
        int rootHeight = rootView.getRootView().getHeight();
        // 屏幕高度-视图可见高度=键盘高度
        int keyboardHeight = screenHeight - visibleHeight;
        // A gap over a quarter of the screen counts as a keyboard. With screenHeight 1920 and
        // visibleHeight 1100, keyboardHeight is 820, above the 480 limit; with rootHeight 1800
        // that gives newLayoutHeight 980 and paddingHeight 820.
        if (keyboardHeight > screenHeight / 4) {
            //键盘弹起
            newLayoutHeight = rootHeight - keyboardHeight;
        } else {
            newLayoutHeight = rootHeight;
        }
        // Zero whenever the keyboard is judged hidden, which drives both the padding visibility
        // and the choice of shown or hidden notification.
        paddingHeight = rootHeight - newLayoutHeight;
        // Without a padding view there is no resizing, no state update and no notification.
        if (paddingView != null) {
            if (!ignoreNextLayout) {
                applyLayoutHeights(newLayoutHeight, paddingHeight);
            }
            if (paddingHeight > 0) {
                this.paddingHeight = paddingHeight;
                this.keyboardLayoutHeight = newLayoutHeight;
                keyboardHidden = false;
                notifyKeyboardShown(paddingHeight);
            } else {
                keyboardHidden = true;
                notifyKeyboardHidden();
            }
        }
        Log.w("WindowInputCompact", "newLayoutHeight: " + newLayoutHeight + " - paddingHeight: " + paddingHeight + " - KeyboardHidden: " + keyboardHidden);
        // Stored last, so a repeat of the same visible height returns early next time.
        lastVisibleHeight = visibleHeight;
        ignoreNextLayout = false;
    }

    private void applyLayoutHeights(int contentHeight, int paddingHeight) {
        //调整内容布局
        paddingView.getLayoutParams().height = paddingHeight;
        // GONE when there is no keyboard, so the empty padding takes no space in the parent.
        if (paddingHeight > 0) {
            paddingView.setVisibility(View.VISIBLE);
        } else {
            paddingView.setVisibility(View.GONE);
        }
        contentView.getLayoutParams().height = contentHeight;
        contentView.requestLayout();
    }

    /**
     * 获取可视视图大小
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Height of the window area not covered by system decorations such as the soft keyboard.
        return r.bottom - r.top;
    }


    public void addListener(SoftKeyboardStateHelper.KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoftKeyboardStateHelper.KeyboardListener listener) {
        listeners.remove(listener);
    }

    public void showKeyboard(final EditText editText) {
        // Runs 300 ms later on the EditText's handler, focusing the field before asking for the
        // keyboard.
        editText.postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText,
                        InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    public void restoreLayout() {
        // Does nothing until a keyboard-up layout has been seen, since both saved values start at
        // 0.
        if (paddingHeight != 0 && keyboardLayoutHeight != 0) {
            applyLayoutHeights(keyboardLayoutHeight, paddingHeight);
        }
    }


    public void hideKeyboard(EditText editText) {
        if (!keyboardHidden) {
            // Set at once, not inside the delayed runnable, so the layout caused by this hide
            // keeps the keyboard-up heights.
            ignoreNextLayout = true;
            editText.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) rootView.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != inputMethodManager) {
                        // Hides by the root view's window token; the EditText is used only to post
                        // the delayed call.
                        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    }
                }
            }, 300);
        }
    }

    public boolean isKeyboardHidden() {
        return keyboardHidden;
    }

    public boolean isPaddingHidden() {
        // Reads the padding view itself, which can differ from keyboardHidden after
        // ignoreNextLayout suppressed a resize.
        return paddingView.getVisibility() == View.GONE;
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        for (SoftKeyboardStateHelper.KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (SoftKeyboardStateHelper.KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    /**
     * Callback pair for the keyboard appearing, with its height, and for it hiding.
     */
    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}
