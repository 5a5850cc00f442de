package com.calrarex.pay.standout;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calrarex.pay.standout.constants.StandOutFlags;
import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.standout.fragment.WindowFragmentManager;

/**
 * The view a {@link StandOutWindowManager} adds to the Android WindowManager for one
 * {@link FragmentWindowWrapper}. It holds the wrapper's content layout and passes back, keys and
 * touches to the wrapper. The same Window is removed on hide and added again on the next show.
 */
public class Window extends FrameLayout {

    private final StandOutWindowManager windowManager;
    private final FragmentWindowWrapper windowWrapper;
    private final FrameLayout contentView;
    private StandOutLayoutParams layoutParams;

    /**
     * Between show and hide/close, as the manager counts it.
     */
    boolean shown;
    /**
     * Added to the Android WindowManager. Stays true during a hide or close animation.
     */
    boolean attached;
    /**
     * Set once a close has begun, so a second close does nothing.
     */
    boolean closing;

    Window(StandOutWindowManager windowManager, FragmentWindowWrapper windowWrapper, FrameLayout contentView) {
        super(contentView.getContext());
        this.windowManager = windowManager;
        this.windowWrapper = windowWrapper;
        this.contentView = contentView;
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FragmentWindowWrapper getWindowWrapper() {
        return windowWrapper;
    }

    /**
     * The root layout given to {@link FragmentWindowWrapper#onContentViewCreated(FrameLayout)}.
     */
    public FrameLayout getContentView() {
        return contentView;
    }

    /**
     * The params the window was last laid out with (null before its first show).
     */
    @Override
    public StandOutLayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Replaces the window's params; while the window is on screen the WindowManager lays it out
     * again at once.
     */
    public void setLayoutParams(StandOutLayoutParams params) {
        layoutParams = params;
        if (attached) {
            windowManager.updateViewLayout(this, params);
        } else {
            super.setLayoutParams(params);
        }
    }

    /**
     * With {@link StandOutFlags#FLAG_WINDOW_BACK_ROOT_ENABLE}, the back key goes to the wrapper's
     * onBackPressed (on release). Other keys go to the focused view first, then to the window's
     * fragments.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && layoutParams != null
                && layoutParams.hasFlag(StandOutFlags.FLAG_WINDOW_BACK_ROOT_ENABLE)) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                windowWrapper.onBackPressed();
            }
            return true;
        }
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        WindowFragmentManager fragmentManager = windowWrapper.getWindowFragmentManager();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return fragmentManager.dispatchKeyDown(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            return fragmentManager.dispatchKeyUp(event);
        }
        return false;
    }

    /**
     * The wrapper sees each touch first and may consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (windowWrapper.onTouchEvent(this, contentView, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
