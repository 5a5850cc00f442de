/*
 * Adapts Application lifecycle events to an ActivityDelegate, forwarding each callback with the
 * same arguments. bindTo builds an instance for a delegate and registers it with the application.
 * The returned object is what unbind takes to unregister it.
 */
package com.calrarex.pay.utils.lib.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calrarex.pay.utils.base.Check;

public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once by the constructor; with a null delegate, every forwarded callback throws
     * NullPointerException.
     */
    private ActivityDelegate delegate;

    public ActivityLifecycleCallback(ActivityDelegate delegate) {
        this.delegate = delegate;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delegate.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        delegate.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        delegate.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        delegate.onActivityDestroyed(activity);
    }

    public static ActivityLifecycleCallback bindTo(Application application, Object delegate) {
        // delegate is typed Object, so Check.mustBeTrue tests it is an ActivityDelegate before the
        // cast below.
        Check.mustBeTrue(delegate instanceof ActivityDelegate);
        ActivityLifecycleCallback activityLifecycleCallback = new ActivityLifecycleCallback((ActivityDelegate) delegate);
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
        return activityLifecycleCallback;
    }

    /**
     * Accepts any ActivityLifecycleCallbacks, not only this class. Pass the object bindTo returned
     * so the same registered instance is removed.
     */
    public static void unbind(Application application, Object callback) {
        Check.mustBeTrue(callback instanceof Application.ActivityLifecycleCallbacks);
        application.unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) callback);
    }
}
