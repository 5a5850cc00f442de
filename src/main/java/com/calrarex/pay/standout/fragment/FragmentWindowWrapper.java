package com.calrarex.pay.standout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calrarex.pay.standout.StandOutLayoutParams;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.Window;
import com.calrarex.pay.standout.constants.StandOutFlags;
import com.calrarex.pay.utils.FloatingUtil;

/**
 * A floating window run by {@link StandOutWindowManager}, whose content is made of
 * {@link com.calrarex.pay.frame.fragment.WindowFragment}s held by its
 * {@link WindowFragmentManager}. Subclasses need a public (StandOutWindowManager, String)
 * constructor; the manager creates them.
 * <p>
 * Order of calls: onContentViewCreated → onWindowChanged(null, window) → onShowWindow (the window
 * is already on screen) → onWindowReopened (each show while shown) → onHideWindow → onCloseWindow.
 * The boolean callbacks return false to stop the show / hide / close.
 */
public abstract class FragmentWindowWrapper {

    protected Context mContext;

    private final StandOutWindowManager windowManager;
    private final String windowId;
    private final WindowFragmentManager windowFragmentManager;
    private FrameLayout contentView;

    private boolean interactive = false;
    private boolean fullscreen = false;
    private int windowType = FloatingUtil.getInstance().getWindowType();

    /**
     * Commands go to the window first ({@link #onCommand}), then to its fragments.
     */
    private final WindowFragmentManager.CommandDispatcher commandDispatcher =
            new WindowFragmentManager.CommandDispatcher() {
                @Override
                public void dispatchCommand(int command, Bundle data) {
                    if (!onCommand(command, data)) {
                        windowFragmentManager.dispatchCommand(command, data);
                    }
                }
            };

    public FragmentWindowWrapper(StandOutWindowManager windowManager, String windowId) {
        this.windowManager = windowManager;
        this.windowId = windowId;
        this.mContext = windowManager.getContext();
        this.windowFragmentManager = new WindowFragmentManager(this);
    }

    public String getWindowId() {
        return windowId;
    }

    public StandOutWindowManager getWindowManager() {
        return windowManager;
    }

    public WindowFragmentManager getWindowFragmentManager() {
        return windowFragmentManager;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The window's view, or null before the first show and after close.
     */
    public Window getWindow() {
        return windowManager.getWindow(windowId);
    }

    /**
     * True between show and hide/close.
     */
    public boolean isShown() {
        return windowManager.isWindowShown(windowId);
    }

    /**
     * Shown and its view is visible.
     */
    public boolean isVisible() {
        Window window = getWindow();
        return isShown() && window != null && window.getVisibility() == View.VISIBLE;
    }

    WindowFragmentManager.CommandDispatcher getCommandDispatcher() {
        return commandDispatcher;
    }

    /**
     * The root layout of the window's content, or null before onContentViewCreated.
     */
    FrameLayout getContentView() {
        return contentView;
    }

    // ===== callbacks =====

    /**
     * The window's root layout has been made (once per window).
     */
    public void onContentViewCreated(FrameLayout rootLayout) {
        this.contentView = rootLayout;
    }

    public void onWindowChanged(Window oldWindow, Window newWindow) {
    }

    /**
     * Resumes the top fragment of each container.
     */
    public boolean onShowWindow(Window window, Bundle bundle) {
        windowFragmentManager.dispatchShowAll();
        return true;
    }

    public void onWindowReopened(Window window, Bundle bundle) {
    }

    /**
     * Hides the top fragment of each container.
     */
    public boolean onHideWindow(Window window) {
        windowFragmentManager.dispatchHideAll();
        return true;
    }

    /**
     * Destroys all fragments. A subclass that returns false without calling this keeps the window
     * (hidden).
     */
    public boolean onCloseWindow(Window window) {
        windowFragmentManager.destroyAll();
        return true;
    }

    /**
     * The back key (see {@link StandOutFlags#FLAG_WINDOW_BACK_ROOT_ENABLE}); goes to the fragments.
     */
    public boolean onBackPressed() {
        return windowFragmentManager.dispatchBackPressed();
    }

    /**
     * The window was laid out with new params.
     */
    public void onLayoutChanged() {
    }

    /**
     * Sees each touch on the window before its views; true consumes it.
     */
    public boolean onTouchEvent(Window window, View view, MotionEvent event) {
        return false;
    }

    /**
     * A command sent through {@link WindowFragmentManager#getCommandDispatcher()}; true stops it
     * before the fragments. Here it is handed to {@link #onMessage}.
     */
    public boolean onCommand(int command, Bundle data) {
        return onMessage(command, data);
    }

    /**
     * A message for the window itself; true when handled for good.
     */
    public boolean onMessage(int msgType, Bundle bundle) {
        return false;
    }

    // ===== layout =====

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    /**
     * Default: content-sized at the top-left corner.
     */
    public StandOutLayoutParams createLayoutParams() {
        return new StandOutLayoutParams(mContext, getWindowFlags(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, windowType);
    }

    /**
     * {@link StandOutFlags} bits for createLayoutParams.
     */
    public int getWindowFlags() {
        int flags = StandOutFlags.FLAG_WINDOW_BACK_ROOT_ENABLE;
        if (interactive) {
            flags |= StandOutFlags.FLAG_WINDOW_FOCUSABLE_ENABLE;
        }
        if (fullscreen) {
            flags |= StandOutFlags.FLAG_WINDOW_FULLSCREEN_DISABLE;
        }
        return flags;
    }

    public Animation getShowAnimation() {
        return null;
    }

    public Animation getHideAnimation() {
        return null;
    }

    public Animation getCloseAnimation() {
        return null;
    }
}
