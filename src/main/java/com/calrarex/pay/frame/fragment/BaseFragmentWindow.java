/*
 * Abstract fragment window wrapper whose subclasses must supply focus, gravity, touch and
 * window-listener setters, while command handling passes straight to FragmentWindowWrapper.
 */
package com.calrarex.pay.frame.fragment;

import android.os.Bundle;

import com.calrarex.pay.frame.IFloatingWindowListener;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;

public abstract class BaseFragmentWindow extends FragmentWindowWrapper {

    public BaseFragmentWindow(StandOutWindowManager windowManager, String windowId) {
        super(windowManager, windowId);
    }

    @Override
    public boolean onCommand(int command, Bundle data) {
        // Adds no handling of its own, so a subclass override that calls super reaches the
        // wrapper's default.
        return super.onCommand(command, data);
    }

    public abstract void setFocusable(boolean focusable);

    public abstract void setWindowGravity(int gravity);

    public abstract void setTouchable(boolean touchable);

    public abstract void setWindowListener(IFloatingWindowListener listener);

}
