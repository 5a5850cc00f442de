package com.calrarex.pay.utils.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives a call from InstrumentationProxy for every activity start it intercepts. The int codes
 * below tell which execStartActivity overload was hit.
 */
public interface ActivityClient {
    /**
     * Passed as code when an Activity made the start, so target is non-null.
     */
    public final static int PROXY_START_ACTIVITY_FROM_ACTIVITY = 0;
    /**
     * Passed as code when a fragment made the start, identified by its resultWho string.
     */
    public final static int PROXY_START_ACTIVITY_FROM_FRAGMENT = 1;

    /**
     * proxy_start_activity_from_activity：检测是否需要重写
     * @param who the actual instrumentation who start activity.
     * @param context The context that is making the request
     * @param contextThread conext thread
     * @param token contextToken
     * @param target The {@link Activity} we are reporting as being launched.
     *                          If launching with a fragment, this will be null.
     * @param intent current intent
     * @param requestCode the code of startActivityForResult
     * @param options A Bundle of information from the caller that the system may
     * use to modify the scene transition.  May be null to disable the transition animations
     * @return return true if should override, else return false.
     */
    boolean shouldOverrideActivityStarting(
            Instrumentation who,
            Context context,
            IBinder contextThread,
            IBinder token,
            Activity target,
            Intent intent,
            int requestCode,
            Bundle options);

    /**
     * proxy_start_activity_from_fragment：检测是否需要重写
     * @param resultWho Saved start from fragment.
     */
    boolean shouldOverrideActivityStarting(
            Instrumentation who,
            Context context,
            IBinder contextThread,
            IBinder token,
            String resultWho,
            Intent intent,
            int requestCode,
            Bundle options);

    /**
     * Callback if proxy success
     * @param code proxy start activity type
     */
    void onPorxySucceed(int code);

    /**
     * Callback if proxy error
     * @param code proxy start activity type
     * @param action error action, prepare start
     * @param throwable
     */
    void onPorxyError(int code, String action, Throwable throwable);

    /**
     * Reports a non-fatal problem for the given proxy start type.
     */
    void onWarnnig(int code, String msg, Throwable throwable);
}
