package com.calrarex.pay.frame.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calrarex.pay.utils.ActivityDetector;
import com.calrarex.pay.utils.NotchScreenCompact;
import com.calrarex.pay.utils.base.AppContextHelper;
import com.calrarex.pay.utils.base.Check;
import com.calrarex.pay.utils.display.DisplayUtil;
import com.calrarex.pay.utils.looper.UIHandler;

import java.lang.reflect.Field;

/**
 * Base for a view added straight to a WindowManager. While showing is true, a second show does
 * nothing, and a hide resets the state so a later show can run again.
 */
public abstract class WindowView {
    private static final int MAX_RETRY_COUNT = 100;

    private View contentView;
    protected Context mAttachedContext;
    /**
     * Starts true because no view is attached yet. A false value makes the next show rebuild the
     * content view instead of reusing it.
     */
    private boolean viewRemoved = true;
    private boolean showing = false;
    private boolean alwaysTop = false;
    /**
     * Non-null while showOnTopActivity is still polling for an Activity. hide cancels it when the
     * window is not showing.
     */
    private Runnable pendingShowTask;
    private int retryCount;
    private ActivityDetector.ActivityChangedListener activityListener;

    // ===== Abstract & Hook Methods =====

    /**
     * Generates the root content View for this window.
     *
     * @param context the context used for creating the view
     * @param restore whether this creation is part of a restore/re-attach flow
     * @return the root content View of the window
     */
    public abstract View generateContentView(Context context, boolean restore);

    /** Called after the view has been successfully attached to the WindowManager. */
    public void onShown() {}

    /** Called after the view has been removed from the WindowManager. */
    public void onHide() {}

    public void onEnterHome() {}

    public void onEnterInner() {}

    public void onEnterOther(String packageName, String className) {}

    /** Called when the view is re-attached to a new Activity after an activity change. */
    public void onReAttach(Activity activity) {}

    /** Called when the window position is updated via {@link #setPos(int, int)}. */
    public void onUpdatePos(int x, int y, int gravity) {}

    // ===== Public API =====

    /** @return the root content View of this window, or {@code null} if not yet created. */
    public View getContentView() {
        return contentView;
    }

    /**
     * @return the context associated with this window
     */
    public Context getContext() {
        if (mAttachedContext != null)
            return mAttachedContext;
        if (contentView != null)
            return contentView.getContext();
        return null;
    }

    /**
     * Enables or disables "always on top of current Activity" mode.
     * <p>When enabled and the window is showing, it registers an activity
     * change listener so the window re-attaches to each new Activity automatically.</p>
     *
     * @param alwaysTopOnActivity whether to stay on top of the current Activity
     */
    public void setAlwaysTopOnActivity(boolean alwaysTopOnActivity) {
        // Enabling the mode while hidden only records the flag. showInternal registers the
        // listener on the next show that is not a restore.
        if (alwaysTopOnActivity != this.alwaysTop) {
            if (alwaysTopOnActivity && showing) {
                this.registerActivityListener();
            } else if (!alwaysTopOnActivity) {
                this.unregisterActivityListener();
            }
            this.alwaysTop = alwaysTopOnActivity;
        }
    }

    /** @return {@code true} if "always on top of current Activity" mode is enabled. */
    public boolean alwaysTopOnActivity() {
        return alwaysTop;
    }

    /**
     * Shows the window attached to an Application context (global overlay).
     *
     * @param applicationContext must be an Application instance, not an Activity
     * @return {@code true} if the window was shown successfully
     */
    public boolean show(Context applicationContext) {
        Check.debugAssertWithMessage(applicationContext != null && applicationContext instanceof Application,"如果要显示在activity上,请调用showOnTopActivity");
        return show(applicationContext, generateLayoutParams(), false);
    }

    /**
     * Shows the window attached to the top Activity in the stack.
     * <p>If no Activity is available, retries every 10ms up to {@link #MAX_RETRY_COUNT}
     * times until one becomes available.</p>
     *
     * @return {@code true} if the window was shown immediately, {@code false} if pending/retrying
     */
    public boolean showOnTopActivity() {
        return showOnTopActivity(generateLayoutParams());
    }

    public boolean showOnTopActivity(WindowManager.LayoutParams layoutParams) {
        return showOnTopActivity(layoutParams, false);
    }

    /**
     * When no usable Activity exists yet, this polls every 10ms for up to 100 attempts, which is
     * at least about one second. It returns false even if a later attempt succeeds. The first
     * check uses the reflection lookup, and the retries use ActivityDetector's top Activity.
     */
    public boolean showOnTopActivity(final WindowManager.LayoutParams layoutParams, final boolean asReAttach) {
        Activity activity = getTopActivity();
        if (activity != null && !activity.isFinishing()) {
            return show(activity, layoutParams, asReAttach);
        } else {
            this.retryCount = 0;
            this.pendingShowTask = new Runnable() {
                public void run() {
                    ++WindowView.this.retryCount;
                    Activity activity = ActivityDetector.instance().getTop();
                    if (activity != null && !activity.isFinishing()) {
                        WindowView.this.show(activity, layoutParams, asReAttach);
                        WindowView.this.pendingShowTask = null;
                    } else if (WindowView.this.retryCount < MAX_RETRY_COUNT) {
                        UIHandler.postDelayed(this, 10L);
                    }
                }
            };
            UIHandler.postDelayed(this.pendingShowTask, 10L, true);
            return false;
        }
    }

    /**
     * Core show method -- creates the content View and adds it to the WindowManager.
     * <p>If showing in Activity context and the Activity is fullscreen, the
     * window is made fullscreen as well and display cutout mode is enabled.</p>
     *
     * @param context      a Context (Application or Activity)
     * @param layoutParams the LayoutParams used by WindowManager
     * @param restore      whether this is a restore/re-attach flow
     * @return {@code true} if the window is now showing
     */
    public boolean show(Context context, WindowManager.LayoutParams layoutParams, boolean restore) {
        return this.showInternal(context, layoutParams, restore, true);
    }

    private boolean showInternal(Context context, WindowManager.LayoutParams params, boolean restore,
            boolean allowRetry) {
        // Application window types are 1 to 99. Other types get a debug assertion but are still
        // passed to addView.
        if (!this.isValidWindowType(params.type)) {
            Check.debugAssert(false);
        }

        if (context == null) {
            Check.debugAssert(false);
            return false;
        } else {
            if (!this.showing) {
                // The view is rebuilt when none exists, on restore, or while the old one is still
                // attached. Only a view that was removed is reused, and a reused view keeps the
                // context from its earlier show.
                if (this.contentView == null || restore || !this.viewRemoved) {
                    this.contentView = this.generateContentView(context, restore);
                    this.mAttachedContext = context;
                    this.setContentView(this.contentView);
                }

                if (this.mAttachedContext == null && this.contentView != null) {
                    this.mAttachedContext = this.contentView.getContext();
                }

                // The fullscreen check reads mAttachedContext, so it must run after that field is
                // set above. These flags change the caller's params object in place.
                if (this.isFullscreenActivity()) {
                    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    NotchScreenCompact.enableDisplayCutoutMode(params);
                }

                // Gravity.CENTER is the axis-specified bit of both axes. So this matches any
                // gravity that sets both axes, including TOP|LEFT, and not only centered windows.
                if ((params.gravity & Gravity.CENTER) == Gravity.CENTER) {
                    disableMoveAnimation(params);
                }

                try {
                    this.getAttachedWindowManager().addView(this.contentView, params);
                    // A restore skips onShown and listener registration, because the window is
                    // only moving to another Activity and the listener stays registered.
                    if (!restore) {
                        if (this.alwaysTopOnActivity()) {
                            this.registerActivityListener();
                        }
                        this.onShown();
                    }
                    this.viewRemoved = false;
                    this.showing = true;
                } catch (Throwable e) {
                    // Dropping the view forces the single retry to generate a new one. allowRetry
                    // is false on that retry, so a second failure is only printed and showing
                    // stays false.
                    this.contentView = null;
                    if (allowRetry) {
                        this.showInternal(context, params, restore, false);
                    } else {
                        e.printStackTrace();
                    }
                }
            }

            return this.showing;
        }
    }

    /**
     * Hides the window with synchronous view removal (removeViewImmediate).
     * @return {@code true} if the window was hidden, {@code false} if not showing
     */
    public boolean hide() {
        return hideInternal(false, false);
    }

    /**
     * Hides the window.
     *
     * @param async {@code true} to use {@code removeView},
     *              {@code false} to use synchronous {@code removeViewImmediate}
     * @return {@code true} if the window was hidden, {@code false} if not showing
     */
    public boolean hide(boolean async) {
        return hideInternal(async, false);
    }

    /** Core hide implementation. Removes the view from WindowManager and optionally
     *  skips lifecycle callbacks. */
    private boolean hideInternal(boolean async, boolean silent) {
        if (this.showing) {
            WindowManager windowManager = this.getAttachedWindowManager();
            if (windowManager != null) {
                // If async removal fails, the view is discarded so the next show builds a fresh
                // one. An exception from removeViewImmediate is not caught and leaves showing
                // true.
                if (async) {
                    try {
                        windowManager.removeView(this.contentView);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        this.contentView = null;
                    }
                } else {
                    windowManager.removeViewImmediate(this.contentView);
                }
                this.viewRemoved = true;
            }

            if (!silent) {
                if (this.alwaysTopOnActivity()) {
                    this.unregisterActivityListener();
                }
                this.onHide();
            }

            this.showing = false;
            return true;
        } else if (this.pendingShowTask != null) {
            UIHandler.removeCallbacks(this.pendingShowTask);
            this.pendingShowTask = null;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Obtains the center position of this Window on screen.
     * @param location the result is returned in index 0(x),1(y)
     */
    public void getCenterPosOnScreen(int[] location) {
        // location needs at least two slots. For example, top-left (100,200) with size 300x50
        // gives (250,225).
        if (this.contentView == null) {
            Check.debugAssert(false);
        } else {
            this.contentView.getLocationOnScreen(location);
            location[0] += this.contentView.getWidth() / 2;
            location[1] += this.contentView.getHeight() / 2;
        }
    }

    public boolean isShowing() {
        return this.showing;
    }

    public int getPosX() {
        return this.contentView != null && this.contentView.getLayoutParams() != null ? ((WindowManager.LayoutParams)this.contentView.getLayoutParams()).x : 0;
    }

    public int getPosY() {
        return this.contentView != null && this.contentView.getLayoutParams() != null ? ((WindowManager.LayoutParams)this.contentView.getLayoutParams()).y : 0;
    }

    public int getGravity() {
        // TOP | LEFT is the gravity assumed before any layout params exist.
        return this.contentView != null && this.contentView.getLayoutParams() != null ? ((WindowManager.LayoutParams)this.contentView.getLayoutParams()).gravity : Gravity.TOP | Gravity.LEFT;
    }

    public Point getScreenSize() {
        Point point = new Point();
        point.x = DisplayUtil.getScreenWidth();
        point.y = DisplayUtil.getScreenHeight();
        return point;
    }

    /**
     * This turns an absolute screen point into offsets for the current gravity. RIGHT and BOTTOM
     * measure from the far edge, LEFT and TOP from the near edge, and other axes measure from the
     * screen centre. For example, on 1080x1920 with RIGHT|BOTTOM, (1000,1800) becomes (80,120).
     * With centred gravity, x 700 becomes 160.
     */
    public Point getPosInWindow(Point pos) {
        int gravity = this.getGravity();
        int x;
        int y;
        if ((gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP) {
            return pos;
        } else {
            Point screen = this.getScreenSize();
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                x = screen.x - pos.x;
            } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                x = pos.x;
            } else {
                x = pos.x - screen.x / 2;
            }

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                y = screen.y - pos.y;
            } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                y = pos.y;
            } else {
                y = pos.y - screen.y / 2;
            }

            Point result = new Point();
            result.set(x, y);
            return result;
        }
    }

    /**
     * This is the inverse of getPosInWindow. For example, on 1080x1920 with centred gravity,
     * offset (160,-100) gives (700,860). TOP|LEFT returns the same Point instance.
     */
    public Point getPosInScreen(Point pos) {
        int gravity = this.getGravity();
        int x;
        int y;
        if ((gravity & Gravity.LEFT) == Gravity.LEFT && (gravity & Gravity.TOP) == Gravity.TOP) {
            return pos;
        } else {
            Point result = new Point();
            Point screen = this.getScreenSize();
            if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                x = screen.x - pos.x;
            } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                x = pos.x;
            } else {
                x = screen.x / 2 + pos.x;
            }

            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                y = screen.y - pos.y;
            } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                y = pos.y;
            } else {
                y = screen.y / 2 + pos.y;
            }

            result.set(x, y);
            return result;
        }
    }

    public void setPos(int x, int y) {
        this.setPos(x, y, true);
    }

    /**
     * Sets the window position in screen pixels.
     * @param onlyWhenShown if {@code true}, the update is skipped when not showing
     */
    public void setPos(int x, int y, boolean onlyWhenShown) {
        if (!onlyWhenShown || this.showing) {
            if (this.contentView != null && this.contentView.getLayoutParams() != null) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)this.contentView.getLayoutParams();
                // The live params are changed before the update. If updateViewLayout throws,
                // getPosX and getPosY still report the new values, and onUpdatePos is not called.
                if (layoutParams.x != x || layoutParams.y != y) {
                    layoutParams.x = x;
                    layoutParams.y = y;

                    try {
                        this.getAttachedWindowManager().updateViewLayout(this.contentView, layoutParams);
                        this.onUpdatePos(x, y, layoutParams.gravity);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * The lookup prefers the context passed to show, then the view's own context (an Activity's
     * own WindowManager if it is one), then the app-wide fallback.
     */
    public WindowManager getAttachedWindowManager() {
        WindowManager windowManager = null;
        if (this.mAttachedContext != null) {
            windowManager = (WindowManager)this.mAttachedContext.getSystemService(Context.WINDOW_SERVICE);
        } else if (this.contentView != null) {
            try {
                Context context = this.contentView.getContext();
                if (context instanceof Activity) {
                    windowManager = ((Activity)context).getWindowManager();
                } else {
                    windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                }
            } catch (Throwable e) {
                windowManager = null;
            }
         }

        if (windowManager == null) {
            windowManager = AppContextHelper.windowManager();
        }
        return windowManager;
    }

    public WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, touches outside it reach the windows behind, and it
        // may be placed partly off screen.
        layoutParams.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return layoutParams;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public Activity getTopActivity() {
        return ActivityDetector.getTopActivityByReflection();
    }

    // ===== Activity Change Handling =====

    public void performActivityChanged(final Activity oldActivity, final Activity newActivity) {
        if (newActivity != null && oldActivity != null && this.isShowing()) {
            try {
                this.getAttachedWindowManager().removeView(this.contentView);
                this.viewRemoved = true;
            } catch(Throwable e) {
                this.contentView = null;
            }

            this.showing = false;
            this.show(newActivity, this.generateLayoutParams(), true);
            this.onReAttach(newActivity);
        }
    }

    private boolean isFullscreenActivity() {
        Context context = this.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            int flags = activity.getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        } else {
            return false;
        }
    }

    /**
     * privateFlags and PRIVATE_FLAG_NO_MOVE_ANIMATION are hidden fields reached through
     * reflection. If they are absent, the window simply keeps the default move animation.
     */
    private void disableMoveAnimation(WindowManager.LayoutParams params) {
        try {
            Class<?> cls = Class.forName("android.view.WindowManager$LayoutParams");
            Field field = cls.getField("privateFlags");
            int value = field.getInt(params);
            int noMoveAnima = cls.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION").getInt(params);
            field.setInt(params, value | noMoveAnima);
        } catch (Exception e) {
            //ignore
        }
    }

    private void registerActivityListener() {
        if (this.activityListener == null) {
            this.activityListener = new ActivityDetector.ActivityChangedListener() {
                public void onForegroundChanged(boolean isForeground) {
                }

                public void onChanged(final Activity oldActivity, final Activity newActivity) {
                    Check.debugAssert(WindowView.this.alwaysTop);
                    // Posting defers the re-attach until after the detector's callback returns,
                    // instead of removing and adding views inside it.
                    UIHandler.post(new Runnable() {
                        public void run() {
                            WindowView.this.performActivityChanged(oldActivity, newActivity);
                        }
                    });
                }

                public void onPaused(Activity activity) {
                }

                public void onDestroy(Activity activity) {
                }
            };
            ActivityDetector.instance().registerActivityChangedListener(this.activityListener);
        }
    }

    private void unregisterActivityListener() {
        if (this.activityListener != null) {
            ActivityDetector.instance().unregisterActivityChangedListener(this.activityListener);
            this.activityListener = null;
        }
    }

    private boolean isValidWindowType(int layerType) {
        if (layerType >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW
                && layerType <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW) {
            return true;
        }
        return false;
    }
}
