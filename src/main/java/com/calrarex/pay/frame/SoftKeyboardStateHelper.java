/*
 * Detects the soft keyboard by comparing the root view height with the visible window frame on
 * every global layout of the host view, and tells listeners when it appears or disappears. The
 * constructor registers itself with the view tree observer. The visibility flag can be preset, so
 * the first layout does not report a keyboard already known to be open.
 */
package com.calrarex.pay.frame;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<KeyboardListener> listeners = new LinkedList<>();

    private final View hostView;

    private boolean keyboardVisible;

    private int keyboardHeight;

    public SoftKeyboardStateHelper(View view) {
        this(view, false);
    }

    public SoftKeyboardStateHelper(View view, boolean keyboardOpen) {
        this.hostView = view;
        this.keyboardVisible = keyboardOpen;
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        hostView.getWindowVisibleDisplayFrame(rect);
        // Example: root 2340 px with a visible frame of 0..1500 gives 840, reported as shown with
        // height 840. A difference of exactly 100 changes nothing in either direction.
        int heightDiff = hostView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!keyboardVisible && heightDiff > 100) {
            // 可见区域缩小超过100视为键盘弹出
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    /**
     * Only sets the flag; listeners are not told.
     */
    public void setKeyboardVisible(boolean visible) {
        this.keyboardVisible = visible;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        // Listeners must not be added or removed from inside a callback, since changing the
        // LinkedList during this loop can throw ConcurrentModificationException.
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }


    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

}
