/*
 * Floating fragment that hosts a stack of child WindowFragments in its own container through a
 * private WindowFragmentManager. That manager is built in createView from the parent manager's
 * window wrapper. Show and hide reach the children only when the stack holds any, while key
 * events, back presses and commands go to the child manager once it exists. isFloating returns
 * true, so every show and hide also pushes and pops the floating lifecycle in BaseBizFragment.
 */
package com.calrarex.pay.frame.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.standout.fragment.WindowFragmentManager;

public abstract class HostFragment extends BaseBizFragment {

    protected IHostDelegate hostDelegate;

    protected IHostLayoutChangeListener layoutChangeListener;
    /**
     * Null until createView runs; methods that check it fall back to defaults, but addFragment
     * needs it set.
     */
    private WindowFragmentManager fragmentManager;


    @Override
    public View createView() {
        // Built before super.createView, which calls setupContent, so subclass setup can already
        // add child fragments.
        fragmentManager = new WindowFragmentManager(getWindowFragmentManager().getWindowWrapper());
        return super.createView();
    }

    @Override
    public void onShow(FragmentWindowWrapper windowWrapper) {
        super.onShow(windowWrapper);
        if (getChildStackCount() > 0) {
            fragmentManager.dispatchShow(getContainerId());
        }
    }

    @Override
    public void onFirstShow(FragmentWindowWrapper windowWrapper) {
        super.onFirstShow(windowWrapper);
    }

    @Override
    public void onHide(FragmentWindowWrapper windowWrapper) {
        super.onHide(windowWrapper);
        if (getChildStackCount() > 0) {
            fragmentManager.dispatchHide(getContainerId());
        }
    }

    public void setHostDelegate(IHostDelegate delegate) {
        hostDelegate = delegate;
    }

    public void setLayoutChangeListener(IHostLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    public abstract int getContainerId();

    public void addFragment(WindowFragment fragment, Bundle arguments) {
        // Needs createView to have run, since fragmentManager is not null-checked here.
        fragmentManager.add(getContainerId(), fragment, arguments, true);
    }

    public void removeFragment(WindowFragment fragment) {
        if (null != fragmentManager) {
            fragmentManager.remove(getContainerId(), fragment);
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent keyEvent) {
        // Once the child manager exists, its result is returned and the base handling is not
        // consulted.
        if (fragmentManager != null) {
            return fragmentManager.dispatchKeyDown(keyEvent);
        }
        return super.onKeyDown(keyEvent);
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        if (fragmentManager != null) {
            return fragmentManager.dispatchKeyUp(keyEvent);
        }
        return super.onKeyUp(keyEvent);
    }

    @Override
    public boolean onBackPressed() {
        // The base handler always runs, but its return value is dropped in favour of the
        // children's result.
        super.onBackPressed();
        if (fragmentManager != null) {
            return fragmentManager.dispatchBackPressed();
        }
        return false;
    }

    public void popChildStack() {
        if (fragmentManager != null) {
            fragmentManager.popStack(getContainerId());
        }
    }

    public void popChildStackIfNeeded() {
        if (fragmentManager != null) {
            int containerId = getContainerId();
            // Checks for an empty stack first, while popChildStack pops without checking.
            if (!fragmentManager.isStackEmpty(containerId)) {
                fragmentManager.popStack(containerId);
            }
        }
    }

    public int getChildStackCount() {
        if (fragmentManager == null) {
            return 0;
        }
        return fragmentManager.getStackCount(getContainerId());
    }

    @Override
    public void onCommand(int cmd, Bundle data) {
        super.onCommand(cmd, data);
        if (fragmentManager != null) {
            fragmentManager.dispatchCommand(cmd, data);
        }
    }

    @Override
    public boolean isFloating() {
        return true;
    }
}
