/*
 * App-state queries over the ActivityManager through AppContextHelper: whether a task or process
 * of this app is running or in front, which component tops the task stack, and whether the
 * keyguard is up. Every query except isScreenLocked turns exceptions or empty lists into false or
 * null. All of them need AppContextHelper to be initialised first.
 */
package com.calrarex.pay.utils.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.calrarex.pay.utils.collection.CollectionUtil;
import com.calrarex.pay.utils.looper.UIHandler;

import java.util.List;

public class UCApplication {
    /**
     * Captured once when the class loads, then compared against each running process's pid.
     */
    private static final int myPid = android.os.Process.myPid();

    @Deprecated
    public static void toast(final String msg) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHelper.appContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }
    @Deprecated
    public static boolean isBackgroundRunning() {
        try {
            String packageName = AppContextHelper.appContext().getPackageName();
            // Scans up to 100 tasks and returns true as soon as one has a base activity from this
            // package. So it reports that some task of the app exists, whether or not it is in
            // front.
            List<ActivityManager.RunningTaskInfo> tasksInfo = AppContextHelper.activityManager().getRunningTasks(100);
            if (CollectionUtil.isEmpty(tasksInfo))
                return false;

            for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
                if (taskInfo.baseActivity.getPackageName().equals(packageName))
                    return true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningAppProcesses() {
        try {
            return AppContextHelper.activityManager().getRunningAppProcesses();
        } catch (Throwable e) {
            Log.w("util", "failed to get running apps info, error: " + e.getMessage());
        }

        return null;
    }

    public static boolean isForegroundRunning() {
        // Before Lollipop, the package of the top task's top activity decides the answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ComponentName componentName = getTopComponent();
            if (componentName == null) {
                return false;
            }
            return componentName.getPackageName().equals(AppContextHelper.appContext().getPackageName());
        }

        List<ActivityManager.RunningAppProcessInfo> processes = runningAppProcesses();
        if (CollectionUtil.isEmpty(processes)) {
            return false;
        }

        // Only the entry with this process's pid counts. Its importance must be foreground or the
        // pre-28 top-sleeping level.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid != myPid)
                continue;

            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                    process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_TOP_SLEEPING_PRE_28) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Activity activity) {
        ComponentName componentName = getTopComponent();
        if (componentName == null) {
            return false;
        }
        // Compares full class names. A subclass instance or an alias name therefore does not
        // match.
        return componentName.getClassName().equals(activity.getClass().getName());
    }

    public static ComponentName getTopComponent() {
        ComponentName componentName = null;
        try {
            // Asks for one task only, and returns its topActivity. An empty list, a null entry or
            // any Throwable leaves the result null.
            List<ActivityManager.RunningTaskInfo> tasks = AppContextHelper.activityManager().getRunningTasks(1);
            if (!CollectionUtil.isEmpty(tasks)) {
                ActivityManager.RunningTaskInfo topTaskInfo = tasks.get(0);
                if (topTaskInfo != null) {
                    componentName = topTaskInfo.topActivity;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return componentName;
    }

    public static boolean isScreenLocked() {
        // A keyguard restricting input is treated as a locked screen.
        return AppContextHelper.getKeyguardManager().inKeyguardRestrictedInputMode();
    }

}
