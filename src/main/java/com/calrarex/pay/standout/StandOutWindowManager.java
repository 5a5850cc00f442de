package com.calrarex.pay.standout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calrarex.pay.frame.FloatingContext;
import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.utils.FloatingUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows, hides and closes floating windows ({@link FragmentWindowWrapper} subclasses) over a host
 * Activity, one window per class. Each window's view ({@link Window}) is added through the Android
 * WindowManager: over an Activity as TYPE_APPLICATION on the Activity's token (no permission
 * needed, gone with the Activity); without an Activity with the window's own type (an overlay
 * type). Window contents are built with a {@link FloatingContext} around the host.
 * <p>
 * Start: {@code StandOutWindowManager.show(activity, MainWindow.class, null)}; end:
 * {@code StandOutWindowManager.close(MainWindow.class)}. Main thread only.
 */
public class StandOutWindowManager {
    private static final String TAG = "StandOutWindowManager";

    private static StandOutWindowManager sInstance;

    private final FloatingContext context;
    private final Activity hostActivity;
    private final WindowManager windowManager;
    /**
     * Open windows by window id (the class name), in the order they were opened.
     */
    private final Map<String, Window> windows = new LinkedHashMap<>();
    private Application.ActivityLifecycleCallbacks hostCallbacks;

    /**
     * Shows the window of the given class over the Activity in context (opening it first if
     * needed) and returns it, or null when the WindowManager refused it or the window cancelled
     * its show. A window that is already on screen gets {@code onWindowReopened} with data.
     *
     * @param context     the host Activity (or a context wrapping it); an application context
     *                    works only with an overlay window type and its permission
     * @param windowClass a window with a public (StandOutWindowManager, String) constructor
     * @param data        passed to onShowWindow / onWindowReopened; may be null
     */
    public static <T extends FragmentWindowWrapper> T show(Context context, Class<T> windowClass, Bundle data) {
        StandOutWindowManager manager = sInstance;
        if (manager == null || manager.hostActivity != findActivity(context)) {
            // A new host: the windows of the old one are closed first.
            if (manager != null) {
                manager.release();
            }
            manager = new StandOutWindowManager(context);
            sInstance = manager;
        }
        return manager.showWindow(windowClass, data);
    }

    /**
     * Closes the open window(s) of the given class. Does nothing when none is open.
     */
    public static void close(Class<? extends FragmentWindowWrapper> windowClass) {
        if (sInstance != null) {
            sInstance.closeWindow(windowClass);
        }
    }

    public StandOutWindowManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context instanceof FloatingContext ? (FloatingContext) context : new FloatingContext(context);
        this.hostActivity = findActivity(context);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        watchHost();
    }

    /**
     * The context window contents are built with: a {@link FloatingContext} around the host.
     */
    public Context getContext() {
        return context;
    }

    /**
     * See {@link #show(Context, Class, Bundle)}.
     */
    public <T extends FragmentWindowWrapper> T showWindow(Class<T> windowClass, Bundle data) {
        String id = windowClass.getName();
        Window window = windows.get(id);
        boolean created = false;
        if (window == null) {
            T wrapper = newWindow(windowClass, id);
            if (hostActivity != null) {
                wrapper.setWindowType(WindowManager.LayoutParams.TYPE_APPLICATION);
            }
            // Windows opened here take key focus, so the back key and the keyboard reach them.
            wrapper.setInteractive(true);
            FrameLayout contentView = new FrameLayout(context);
            wrapper.onContentViewCreated(contentView);
            window = new Window(this, wrapper, contentView);
            windows.put(id, window);
            created = true;
            wrapper.onWindowChanged(null, window);
        }
        FragmentWindowWrapper wrapper = window.getWindowWrapper();
        if (window.shown) {
            wrapper.onWindowReopened(window, data);
            return windowClass.cast(wrapper);
        }
        if (!attach(window, wrapper.createLayoutParams())) {
            if (created) {
                windows.remove(id);
            }
            return null;
        }
        window.shown = true;
        if (!wrapper.onShowWindow(window, data)) {
            window.shown = false;
            detach(window, null);
            return null;
        }
        Animation animation = wrapper.getShowAnimation();
        if (animation != null) {
            window.getContentView().startAnimation(animation);
        }
        return windowClass.cast(wrapper);
    }

    /**
     * Closes every open window of this class (or a subclass). Closing a closed window does
     * nothing.
     */
    public void closeWindow(Class<? extends FragmentWindowWrapper> windowClass) {
        for (Window window : new ArrayList<>(windows.values())) {
            if (windowClass.isInstance(window.getWindowWrapper())) {
                close(window);
            }
        }
    }

    public void closeAll() {
        for (Window window : new ArrayList<>(windows.values())) {
            close(window);
        }
    }

    /**
     * Closes all windows and stops following the host Activity.
     */
    private void release() {
        closeAll();
        if (hostCallbacks != null) {
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(hostCallbacks);
            hostCallbacks = null;
        }
        if (sInstance == this) {
            sInstance = null;
        }
    }

    /**
     * Lays the window out with new params. Size, flags and type come from params; the window
     * keeps its current x and y.
     */
    public void updateLayout(String windowId, StandOutLayoutParams params) {
        Window window = windows.get(windowId);
        if (window == null || params == null) {
            return;
        }
        StandOutLayoutParams current = window.getLayoutParams();
        if (current != null) {
            params.x = current.x;
            params.y = current.y;
        }
        window.setLayoutParams(params);
    }

    /**
     * Gives the window fresh params from its createLayoutParams() (position back to the default).
     *
     * @param hide also hide the window (its fragments get onHide); the next show lays it out
     *             again
     */
    public void resetLayout(FragmentWindowWrapper windowWrapper, boolean hide) {
        Window window = windows.get(windowWrapper.getWindowId());
        if (window == null) {
            return;
        }
        window.setLayoutParams(windowWrapper.createLayoutParams());
        if (hide) {
            hide(window);
        }
    }

    /**
     * The window's view, or null when it is not open.
     */
    public Window getWindow(String windowId) {
        return windows.get(windowId);
    }

    /**
     * True between the window's show and its hide or close.
     */
    public boolean isWindowShown(String windowId) {
        Window window = windows.get(windowId);
        return window != null && window.shown;
    }

    /**
     * Applies params to a window on screen (Window.setLayoutParams).
     */
    void updateViewLayout(Window window, StandOutLayoutParams params) {
        keepOnScreen(params);
        try {
            windowManager.updateViewLayout(window, params);
        } catch (RuntimeException e) {
            Log.w(TAG, "updateViewLayout failed: " + window.getWindowWrapper().getWindowId(), e);
        }
        window.getWindowWrapper().onLayoutChanged();
    }

    private void hide(Window window) {
        if (!window.shown) {
            return;
        }
        FragmentWindowWrapper wrapper = window.getWindowWrapper();
        if (!wrapper.onHideWindow(window)) {
            return;
        }
        window.shown = false;
        detach(window, wrapper.getHideAnimation());
    }

    /**
     * A shown window is hidden first (its onHideWindow result does not stop the close). When
     * onCloseWindow returns false the window stays open, hidden.
     */
    private void close(Window window) {
        FragmentWindowWrapper wrapper = window.getWindowWrapper();
        String id = wrapper.getWindowId();
        if (window.closing || windows.get(id) != window) {
            return;
        }
        window.closing = true;
        if (window.shown) {
            wrapper.onHideWindow(window);
            window.shown = false;
        }
        if (!wrapper.onCloseWindow(window)) {
            window.closing = false;
            detach(window, null);
            return;
        }
        windows.remove(id);
        detach(window, wrapper.getCloseAnimation());
    }

    private boolean attach(Window window, StandOutLayoutParams params) {
        if (window.attached) {
            // Shown again during a hide animation: the view is still there.
            window.getContentView().clearAnimation();
            window.setLayoutParams(params);
            return true;
        }
        keepOnScreen(params);
        window.setLayoutParams(params);
        try {
            windowManager.addView(window, params);
        } catch (RuntimeException e) {
            // BadTokenException (no live Activity token), SecurityException (overlay permission), ...
            Log.w(TAG, "addView failed: " + window.getWindowWrapper().getWindowId(), e);
            return false;
        }
        window.attached = true;
        return true;
    }

    /**
     * Removes the view from the WindowManager, after the animation when there is one. A window
     * shown again before that keeps its view.
     */
    private void detach(final Window window, Animation animation) {
        if (!window.attached) {
            return;
        }
        if (animation == null) {
            removeView(window);
            return;
        }
        window.getContentView().startAnimation(animation);
        window.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!window.shown) {
                    removeView(window);
                }
            }
        }, animation.computeDurationHint());
    }

    private void removeView(Window window) {
        if (!window.attached) {
            return;
        }
        window.attached = false;
        window.getContentView().clearAnimation();
        try {
            windowManager.removeViewImmediate(window);
        } catch (RuntimeException e) {
            Log.w(TAG, "removeView failed: " + window.getWindowWrapper().getWindowId(), e);
        }
    }

    private void keepOnScreen(StandOutLayoutParams params) {
        params.keepOnScreen(FloatingUtil.getScreenWidth(context), FloatingUtil.getScreenHeight(context));
    }

    private <T extends FragmentWindowWrapper> T newWindow(Class<T> windowClass, String id) {
        try {
            Constructor<T> constructor = windowClass.getConstructor(StandOutWindowManager.class, String.class);
            return constructor.newInstance(this, id);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(windowClass.getName()
                    + " needs a public (StandOutWindowManager, String) constructor", e);
        }
    }

    /**
     * Windows over an Activity are closed when it is destroyed, so none is leaked.
     */
    private void watchHost() {
        if (hostActivity == null) {
            return;
        }
        Application application = hostActivity.getApplication();
        if (application == null) {
            return;
        }
        hostCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == hostActivity) {
                    release();
                }
            }
        };
        application.registerActivityLifecycleCallbacks(hostCallbacks);
    }

    /**
     * The Activity a context is or wraps, or null.
     */
    private static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }
}
