/*
 * Stands in for the process's original Instrumentation and screens activity launches through an
 * ActivityClient. Each execStartActivity overload asks the client whether to override: one handles
 * launches with an Activity target, the other a fragment's resultWho string. A true answer throws
 * ActivityNotFoundException; otherwise the call goes to proxyBack with the matching
 * PROXY_START_ACTIVITY_* code.
 */
package com.calrarex.pay.utils.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class InstrumentationProxy extends Instrumentation {
    public static final String TAG = "Hook";
    public static final String EXEC_START_ACTIVITY = "execStartActivity";
    /**
     * Holds the Instrumentation this proxy replaced, as given to the constructor.
     */
    public Instrumentation oldInstrumentation;
    /**
     * Null until setActivityClient is called; while null, no override check runs.
     */
    private ActivityClient client;

    public InstrumentationProxy(Instrumentation instrumentation) {
        oldInstrumentation = instrumentation;
    }

    public void setActivityClient(ActivityClient client) {
        this.client = client;
    }

    public ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        printLogs(who, contextThread, token, target, intent, requestCode, options);
        boolean shouldOverride = false;
        // An exception from the client is printed and counts as false, not as a request to
        // override.
        try {
            if (client != null) {
                shouldOverride = client.shouldOverrideActivityStarting(
                        this, who, contextThread, token, target, intent, requestCode, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shouldOverride) {
            throw new ActivityNotFoundException("error");
        }
        // The empty string fills the resultWho slot, since this launch has an Activity target.
        return proxyBack(ActivityClient.PROXY_START_ACTIVITY_FROM_ACTIVITY,
                who, contextThread, token, target, "",
                intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options) {
        boolean shouldOverride = false;
        try {
            if (client != null) {
                shouldOverride = client.shouldOverrideActivityStarting(
                        this, who, contextThread, token, target, intent, requestCode, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shouldOverride) {
            throw new ActivityNotFoundException("error");
        }
        // null fills the Activity slot, and the fragment's string is passed on as resultWho.
        return proxyBack(ActivityClient.PROXY_START_ACTIVITY_FROM_FRAGMENT,
                who, contextThread, token, null, target,
                intent, requestCode, options);
    }

    /**
     * Receives the launch type code and both target forms, one of them blank; the body throws
     * RuntimeException for every input.
     */
    private ActivityResult proxyBack(
            int code, Context who, IBinder contextThread, IBinder token,
            Activity target, String resultWho, Intent intent, int requestCode, Bundle options) {
        throw new RuntimeException("start activity error");
    }

    private void printLogs(Context who, IBinder contextThread, IBinder token, Activity target,
                           Intent intent, int requestCode, Bundle options) {
    }
}
