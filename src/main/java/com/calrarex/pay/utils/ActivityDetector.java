/*
 * Tracks the app's top activity and tells registered listeners when it changes, pauses or is
 * destroyed, and when the foreground state flips. On API 14 and later it binds lifecycle callbacks
 * through a static bindTo method looked up by reflection on ActivityLifecycleCallback. On older
 * APIs it polls once a second, matching the running task's top class name against ActivityThread's
 * mActivities records. A separate ForegroundPoller samples UCApplication's foreground state on its
 * own handler. While autoManage holds, registering the first listener starts tracking and removing
 * the last one stops it.
 */
package com.calrarex.pay.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.calrarex.pay.bridge.ActivityLifeCycle;
import com.calrarex.pay.utils.base.AppContextHelper;
import com.calrarex.pay.utils.base.Check;
import com.calrarex.pay.utils.base.UCApplication;
import com.calrarex.pay.utils.collection.CollectionUtil;
import com.calrarex.pay.utils.device.PhoneInfoUtil;
import com.calrarex.pay.utils.lib.activity.ActivityDelegate;
import com.calrarex.pay.utils.lib.activity.ActivityLifecycleCallback;
import com.calrarex.pay.utils.looper.AsyncHandler;
import com.calrarex.pay.utils.looper.UIHandler;
import com.calrarex.pay.utils.reflect.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过反射获取系统隐藏接口实现
 */
public class ActivityDetector {
    /**
     * Period in milliseconds of the poll task used when lifecycle callbacks are not bound.
     */
    private static final int POLL_INTERVAL = 1000;
    private static final String lifecycleCallbackClassName = ActivityLifecycleCallback.class.getName();
    /**
     * Holder idiom: the JVM builds the instance only when instance() first touches this class, and
     * class initialization runs once.
     */
    private static class InstanceHolder {
        private static ActivityDetector instance = new ActivityDetector();
    }


    public static ActivityDetector instance() {
        return InstanceHolder.instance;
    }

    /**
     * Last known top; null after stop(), after the top is destroyed, or when reflection found
     * nothing.
     */
    private Activity        topActivity;
    private boolean         autoManage = true;
    /**
     * True once callbacks are bound or the poll task is scheduled; start() and stop() use it as
     * the guard against running twice.
     */
    private boolean         started;
    /**
     * Token returned by bindTo and handed back to unbind; non-null means callbacks are currently
     * bound.
     */
    private Object          callbackBinding;
    private Runnable        pollTask;
    private List<ActivityChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Coarse state read by isForegroundRunning: RESUME for a live top, PAUSE after a pause,
     * DESTROY for a null or finishing top.
     */
    private ActivityLifeCycle lifeCycle;
    private ForegroundPoller foregroundPoller;

    /**
     * Seeds the top from reflection before any callbacks exist, so getTop can answer before
     * start().
     */
    public ActivityDetector() {
        setTopActivity(getTopActivityByReflection());
        foregroundPoller = new ForegroundPoller();
    }

    /**
     * Fills the top only when none is known; an activity that is already tracked is never replaced
     * here.
     */
    public void prepare(Activity activity) {
        if (topActivity != null || activity == null)
            return;

        setTopActivity(activity);
    }

    private void notifyChanged(Activity oldTop, Activity newTop) {
        // Listeners live in a CopyOnWriteArrayList, so a listener can unregister while being
        // notified without a ConcurrentModificationException.
        for (ActivityChangedListener l : listeners) {
            l.onChanged(oldTop, newTop);
        }
    }

    private void notifyDestroyed(Activity activity) {
        for (ActivityChangedListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    private void notifyPaused(Activity activity) {
        // The state is set before notifying, so isForegroundRunning already returns false inside
        // onPaused handlers.
        lifeCycle = ActivityLifeCycle.LIFE_ON_PAUSE;
        for (ActivityChangedListener listener : listeners) {
            listener.onPaused(activity);
        }
    }

    @Deprecated
    private void notifyForegroundChanged(boolean isForeground){
        for (ActivityChangedListener listener : listeners) {
            listener.onForegroundChanged(isForeground);
        }
    }
    /**
     * Delivers foreground changes through UIHandler instead of the poller's own handler, which can
     * be AsyncHandler's.
     */
    private void postForegroundChanged(final boolean isForeground) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyForegroundChanged(isForeground);
            }
        });
    }

    /**
     * For the same activity only lifeCycle is refreshed, for example A paused then resumed goes
     * from PAUSE back to RESUME with no onChanged. For a different activity, listeners get
     * onChanged(old, new).
     */
    private void updateTop(Activity newTop) {
        Activity oldTop = topActivity;
        if (oldTop == newTop) {
            updateLifeCycle(newTop);
            return;
        }

        setTopActivity(newTop);
        notifyChanged(oldTop, newTop);
    }

    /**
     * onActivityStarted and onActivityResumed both call updateTop, so a new activity triggers
     * onChanged once and its resume only refreshes the state.
     */
    private void registerLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;

        bindLifecycleCallback(AppContextHelper.application(), new ActivityDelegate() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override public void onActivityStarted(Activity activity) {
                updateTop(activity);
            }
            @Override public void onActivityResumed(Activity activity) {
                updateTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                notifyPaused(activity);
            }

            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A destroyed top is dropped, so getTop() resolves the top again.
                if (activity == topActivity) {
                    setTopActivity(null);
                }
                notifyDestroyed(activity);
            }
        });

        // If bindTo is missing or throws, callbackBinding stays null and started stays false, so a
        // later start() tries binding again.
        started = callbackBinding != null;
    }

    /**
     * Invokes the static bindTo reflectively with the app context; its return value becomes the
     * binding token, and exceptions are only printed.
     */
    private void bindLifecycleCallback(Application application, Object callback) {
        Method m = ReflectionUtils.getMethod(lifecycleCallbackClassName, "bindTo", Application.class, Object.class);
        if (m == null)
            return;

        try {
            callbackBinding = m.invoke(null, AppContextHelper.appContext(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asserts that a binding exists, then unbinds it and clears both the token and started.
     */
    private void unregisterLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            return;

        Check.assertTrue(callbackBinding != null, "必须先调用registerCallback");

        unbindLifecycleCallback(AppContextHelper.application(), callbackBinding);
        callbackBinding = null;
        started = false;
    }

    private void unbindLifecycleCallback(Application application, Object callback) {
        Method m = ReflectionUtils.getMethod(lifecycleCallbackClassName, "unbind", Application.class, Object.class);
        if (m == null)
            return;

        try {
            m.invoke(null, AppContextHelper.appContext(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for at most one running task and returns its top class name. It returns an empty string
     * when the list is empty or on any Throwable, including SecurityException.
     */
    private static String getTopActivityClassName() {
        String result = "";
        try {
            List<ActivityManager.RunningTaskInfo> tasks = AppContextHelper.activityManager().getRunningTasks(1);
            if(!CollectionUtil.isEmpty(tasks)) {
                result = tasks.get(0).topActivity.getClassName();
            }

            return result;
        }catch(SecurityException e) {
            e.printStackTrace();
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Each run either moves the top to the activity found or reports the old top as destroyed if
     * it is finishing and paused otherwise. It then reschedules itself for as long as pollTask is
     * non-null, so stop() nulling it ends the loop.
     */
    private void createPollTask() {
        pollTask = new Runnable() {
            @Override
            public void run() {
                Activity activity = getTopActivityByReflection();
                if (activity != null) {
                    updateTop(activity);
                } else if (topActivity != null) {
                    if (topActivity.isFinishing()) {
                        notifyDestroyed(topActivity);
                    } else {
                        notifyPaused(topActivity);
                    }
                }
                if (pollTask != null) {
                    UIHandler.postDelayed(pollTask, POLL_INTERVAL);
                }
            }
        };
    }

    /**
     * Keeps lifeCycle in step with every assignment made through this method.
     */
    private void setTopActivity(Activity top) {
        topActivity = top;
        updateLifeCycle(top);
    }

    private void updateLifeCycle(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            lifeCycle = ActivityLifeCycle.LIFE_ON_DESTROY;
        } else {
            lifeCycle = ActivityLifeCycle.LIFE_ON_RESUME;
        }
    }

    /**
     * Only one tracking mechanism starts: callback binding on API 14 and later when no token
     * exists, otherwise a single poll task posted at once. The foreground poller is restarted on
     * each call that gets past the started guard.
     */
    public void start() {
        if (started)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && callbackBinding == null) {
            registerLifecycleCallbacks();
        } else {
            if (pollTask == null) {
                createPollTask();
                UIHandler.postDelayed(pollTask, 0);
                started = true;
            }
        }

        foregroundPoller.startPolling();
    }

    /**
     * Clears the top, so the next getTop re-resolves it through reflection.
     */
    public void stop() {
        if (started == false)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            unregisterLifecycleCallbacks();
        } else if (pollTask != null) {
            UIHandler.removeCallbacks(pollTask);
            pollTask = null;
        }

        started = false;
        topActivity = null;
    }

    /**
     * Null is asserted and ignored, and a duplicate listener is not added twice; each new listener
     * triggers start(), which returns early once tracking is running.
     */
    public void registerActivityChangedListener(ActivityChangedListener l) {
        if (l == null) {
            Check.assertTrue(false);
            return;
        }

        if (listeners.contains(l))
            return;

        listeners.add(l);
        if (autoManage) {
            start();
        }
    }

    /**
     * Removing a listener that is not registered changes nothing; removing the last one stops
     * tracking when autoManage is set.
     */
    public void unregisterActivityChangedListener(ActivityChangedListener l) {
        if (l == null) {
            Check.assertTrue(false);
            return;
        }

        if (listeners.contains(l)) {
            listeners.remove(l);
            if (autoManage && listeners.isEmpty()) {
                stop();
            }
        }
    }

    /**
     * Requires both a resumed top from the lifecycle state and the poller's last foreground
     * sample.
     */
    public boolean isForegroundRunning() {
        return lifeCycle == ActivityLifeCycle.LIFE_ON_RESUME && foregroundPoller.isForeground();
    }

    public boolean isForegroundRunningExceptScreenLocked() {
        return isForegroundRunning() && !UCApplication.isScreenLocked();
    }

    /**
     * Resolves the top lazily, but the result can still be null when reflection finds no match;
     * the assert only flags that case.
     */
    public Activity getTop() {
        ensureTopActivity();

        Check.assertTrue(topActivity != null);

        return topActivity;
    }

    private void ensureTopActivity() {
        if (topActivity == null) {
            topActivity = getTopActivityByReflection();
        }
    }

    /**
     * Returns ActivityThread's mActivities map of activity records, or null when the current
     * ActivityThread cannot be obtained.
     */
    @SuppressWarnings("unchecked")
    public static Map getActivities() {
        Object activityThread = ReflectionUtils.invokeStatic("android.app.ActivityThread", "currentActivityThread");
        if (activityThread == null) {
            return null;
        }

        return (Map)ReflectionUtils.getFieldValue(activityThread, "mActivities");
    }

    /**
     * Resolves the launcher activity class from the package's launch intent, then returns the live
     * activity whose record intent names that class. An empty query result makes next() throw, and
     * that is caught and returns null.
     */
    public static Activity getMainActivity() {
        try {
            String className = null;
            ResolveInfo ri = AppContextHelper.packageManager().queryIntentActivities(AppContextHelper.packageManager().getLaunchIntentForPackage(AppContextHelper.packageName()), 0).iterator().next();
            if (ri != null) {
                className = ri.activityInfo.name;
            }


            if (className == null || className.length() == 0) {
                return null;
            }

            Map activities = getActivities();
            if (activities == null) {
                return null;
            }

            for (Object record : activities.values()) {
                Intent intent = (Intent)ReflectionUtils.getFieldValue(record, "intent");
                if (intent == null) {
                    continue;
                }

                if (className.equals(intent.getComponent().getClassName())) {
                    return (Activity)ReflectionUtils.getFieldValue(record, "activity");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the activity of the first record whose intent component class equals the top task's
     * class; records without an intent are skipped.
     */
    public static Activity getTopActivityByReflection() {
        String className = getTopActivityClassName();
        if (className == null || className.length() == 0) {
            return null;
        }
        Map activities = getActivities();
        if (activities == null) {
            return null;
        }

        for (Object record : activities.values()) {
            Intent intent = (Intent)ReflectionUtils.getFieldValue(record, "intent");
            if (intent == null) {
                continue;
            }

            if (className.equals(intent.getComponent().getClassName())) {
                return (Activity)ReflectionUtils.getFieldValue(record, "activity");
            }
        }
        return null;
    }

    /**
     * Returns the activity of the first record whose paused flag is false, reading the fields
     * directly by reflection. When several records are unpaused, the map's iteration order decides
     * which one is returned, and any failure returns null.
     */
    public static Activity getCurrentActivityByReflect()
    {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false for every component.
     */
    public boolean isInWhiteList(final ComponentName cn){
        return false;
    }

    public interface ActivityChangedListener {
        void onChanged(Activity oldTop, Activity newTop);
        void onDestroy(Activity activity);
        void onPaused(Activity activity);
        @Deprecated
        void onForegroundChanged(boolean isForeground);
    }

    /**
     * No-op adapter, so implementers override only the callbacks they need.
     */
    public static class SimpleListener implements ActivityChangedListener {
        @Override
        public void onChanged(Activity oldTop, Activity newTop) {}

        @Override
        public void onDestroy(Activity activity) {}

        @Override
        public void onPaused(Activity activity) {}

        @Override
        @Deprecated
        public void onForegroundChanged(boolean isForeground) {}
    }

    /**
     * Samples UCApplication.isForegroundRunning every pollDelayMs and posts a change only when the
     * value differs from the last sample. Because the constructor seeds the state, the first poll
     * does not report an unchanged value. Handler choice depends on PhoneInfoUtil.isMeitu().
     */
    @Deprecated
    public class ForegroundPoller {
        private boolean foreground;
        private Runnable pendingPoll;
        private final long pollDelayMs;
        private final Handler handler;

        private ForegroundPoller() {
            pollDelayMs = 1000;
            foreground = UCApplication.isForegroundRunning();
            handler = PhoneInfoUtil.isMeitu() ? AsyncHandler.getHandler() : UIHandler.get();
        }
        public boolean isForeground() {
            return foreground;
        }
        /**
         * Cancels any pending run first, so repeated calls keep a single polling loop; the
         * runnable reschedules itself through this.
         */
        public void startPolling() {
            stopPolling();
            handler.postDelayed(pendingPoll = new Runnable() {
                @Override
                public void run() {
                    boolean isForeground = UCApplication.isForegroundRunning();
                    if (foreground != isForeground) {
                        foreground = isForeground;
                        postForegroundChanged(foreground);
                    }
                    handler.postDelayed(this, pollDelayMs);
                }
            }, pollDelayMs);
        }
        /**
         * Removes the pending runnable; the loop stops because each run reschedules only by
         * posting itself again.
         */
        public void stopPolling() {
            if (pendingPoll != null) {
                handler.removeCallbacks(pendingPoll);
                pendingPoll = null;
            }
        }
    }
}
