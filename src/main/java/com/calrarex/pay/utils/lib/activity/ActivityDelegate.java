package com.calrarex.pay.utils.lib.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * ActivityLifecycleCallback 转来的 Activity 生命周期事件，方法与 Application.ActivityLifecycleCallbacks 相同。
 */
public interface ActivityDelegate {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
