/*
 * Base class for fragments that live in floating windows, driven by a WindowFragmentManager
 * through the onWindow* callbacks. A single resumed flag gates the subclass hooks: onWindowShow
 * leads to onFirstShow or onWindowUpdate, onWindowResume leads to onShow, and onWindowHide leads
 * to onHide, each only on the matching transition of the flag. The view is created lazily by
 * createView and cached. popBackStack does something only after a delegate has been set.
 */
package com.calrarex.pay.frame.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.standout.fragment.IPopBackStackDelegate;
import com.calrarex.pay.standout.fragment.WindowFragmentManager;

/**
 * 虚拟窗口Fragment基类
 */

public abstract class WindowFragment {
    private View view;
    private boolean resumed;
    private WindowFragmentManager windowFragmentManager;
    /**
     * Starts as an empty Bundle, so getArguments never returns null.
     */
    private Bundle arguments = new Bundle();
    private IPopBackStackDelegate popBackStackDelegate;

    public void addArguments(Bundle arguments) {
        // Null or empty bundles are skipped; otherwise putAll merges, and later values replace
        // earlier ones with the same key.
        if (arguments != null && !arguments.isEmpty()) {
            this.arguments.putAll(arguments);
        }
    }

    public void setWindowFragmentManager(WindowFragmentManager windowFragmentManager) {
        this.windowFragmentManager = windowFragmentManager;
    }

    public void setPopBackStackDelegate(IPopBackStackDelegate popBackStackDelegate) {
        this.popBackStackDelegate = popBackStackDelegate;
    }

    public View createView() {
        return null;
    }

    public View getView() {
        // The default createView returns null, so without an override this retries on every call
        // and stays null.
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public void onWindowBind(FragmentWindowWrapper windowWrapper) {
        onWindowAttach(windowWrapper);
    }

    public void onFirstShow(FragmentWindowWrapper windowWrapper) {}

    public void onWindowResume(FragmentWindowWrapper windowWrapper) {
        // Fires only while visible and not yet resumed; if onWindowShow already set the flag,
        // onShow is skipped for that cycle.
        if (windowWrapper.isVisible() && !resumed) {
            resumed = true;
            onShow(windowWrapper);
        }
    }

    public void onShow(FragmentWindowWrapper windowWrapper) {}

    public void onWindowShow(FragmentWindowWrapper windowWrapper) {
        if (!windowWrapper.isVisible()) {
            return;
        }
        // Example: show calls onFirstShow, a second show calls onWindowUpdate, a hide clears the
        // flag, and the next show calls onFirstShow again.
        if (!resumed) {
            resumed = true;
            onFirstShow(windowWrapper);
        } else {
            onWindowUpdate(windowWrapper);
        }
    }

    public void onWindowHide(FragmentWindowWrapper windowWrapper) {
        if (resumed) {
            resumed = false;
            onHide(windowWrapper);
        }
    }

    public void onHide(FragmentWindowWrapper windowWrapper) {}

    public void onWindowDestroy(FragmentWindowWrapper windowWrapper) {
        // Clears the flag without calling onHide, so teardown code cannot rely on onHide having
        // run.
        resumed = false;
        onWindowDetach(windowWrapper);
    }

    public void onWindowDetach(FragmentWindowWrapper windowWrapper) {}

    public boolean isResumed() {
        return resumed;
    }

    public Context getContext() {
        // Requires setWindowFragmentManager first; with no manager, this throws
        // NullPointerException.
        return windowFragmentManager.getContext();
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(KeyEvent keyEvent) {
        return false;
    }

    public boolean onKeyUp(KeyEvent keyEvent) {
        return false;
    }

    public boolean needsFullscreen() {
        return false;
    }

    public void onCommand(int cmd, Bundle arg) {}

    public void onWindowUpdate(FragmentWindowWrapper windowWrapper) {}

    public WindowFragmentManager getWindowFragmentManager() {
        return windowFragmentManager;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void onWindowAttach(FragmentWindowWrapper windowWrapper) {}

    public void popBackStack() {
        // Does nothing when no delegate is set.
        if (popBackStackDelegate != null) {
            popBackStackDelegate.popBackStack();
        }
    }
}
