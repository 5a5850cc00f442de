/*
 * Process-wide singleton that tracks whether the app is in the foreground, covered by another app,
 * or in the background, and notifies Integer observers on each change. Broadcast receivers for
 * closing system dialogs, screen off and user present set the state directly. A repeating task
 * polls UCApplication.isForegroundRunning every second. No tracking happens until init is called.
 * destroy tears everything down on the UI thread and resets both states to -1, the value they also
 * hold before init.
 */
package com.calrarex.pay.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calrarex.pay.frame.pattern.Observable;
import com.calrarex.pay.frame.pattern.Observer;
import com.calrarex.pay.utils.base.AppContextHelper;
import com.calrarex.pay.utils.base.UCApplication;
import com.calrarex.pay.utils.device.PhoneInfoUtil;
import com.calrarex.pay.utils.looper.AsyncHandler;
import com.calrarex.pay.utils.looper.UIHandler;

/**
 * 用于判断当前程序是在前后台的全局单例
 */
public class ForeBackgroundState extends Observable<Integer> {
    private static final String TAG = "ForeBackgroundState";

    public static final int STATE_FOREGROUND = 0;
    public static final int STATE_COVERED = 1;
    public static final int STATE_BACKGROUND = 2;

    public static class InstanceHolder {
        private static ForeBackgroundState INSTANCE = new ForeBackgroundState();

        private InstanceHolder() {
        }
    }

    public static ForeBackgroundState instance() {
        return InstanceHolder.INSTANCE;
    }

    private ForeBackgroundState() {
    }

    /**
     * -1 means not initialized or already destroyed; an observer registered then receives -1 right
     * away.
     */
    private int state = -1;// 当前状态
    private int previousState = -1;

    /**
     * Repeated calls keep the existing state and receivers; only polling is restarted.
     */
    public void init() {
        if (state == -1) {
            state = UCApplication.isForegroundRunning() ? STATE_FOREGROUND : STATE_BACKGROUND;
        }

        if (systemDialogReceiver == null) {
            systemDialogReceiver = new SystemDialogReceiver();
            AppContextHelper.registerReceiver(systemDialogReceiver, Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenReceiver();
            AppContextHelper.registerReceiver(screenReceiver, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT);
        }

        startPolling();
    }

    public void destroy() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (systemDialogReceiver != null) {
                    AppContextHelper.appContext().unregisterReceiver(systemDialogReceiver);
                    systemDialogReceiver = null;
                }
                if (screenReceiver != null) {
                    AppContextHelper.appContext().unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }
                stopPolling();
                previousState = state = -1;
                unregisterAll();
            }
        });
    }

    private SystemDialogReceiver systemDialogReceiver;

    /**
     * 获取系统消息，判断是否切
     */
    public class SystemDialogReceiver extends BroadcastReceiver {
        static final String REASON_HOME_KEY = "homekey";
        static final String REASON_RECENT_APPS = "recentapps";
        static final String EXTRA_REASON = "reason";

        private SystemDialogReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(EXTRA_REASON);
                if (reason != null) {
                    // Home key and recent apps mark the app as background at once, and restarting
                    // polling puts the next check a full second later.
                    if (REASON_HOME_KEY.equals(reason) || REASON_RECENT_APPS.equals(reason)) {
                        startPolling();
                        setState(STATE_BACKGROUND);
                    }
                }
            }
        }
    }

    private ScreenReceiver screenReceiver;

    /**
     * 获取屏幕开关消息，判断是否切
     */
    public class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // stateBeforeLock is saved only on the first SCREEN_OFF, so a second SCREEN_OFF
                // before unlocking does not overwrite it with BACKGROUND.
                if (!screenLocked) {
                    stateBeforeLock = state;
                }
                setState(STATE_BACKGROUND);
                screenLocked = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlocking returns to the state the app was in when SCREEN_OFF locked the screen.
                if (screenLocked) {
                    setState(stateBeforeLock);
                }
                screenLocked = false;
            }
        }
    }

    /**
     * 定时去检测一下程序是否切换
     */
    private Runnable pollTask;
    private static final long POLL_INTERVAL_MS = 1000;// 轮询状态的时间

    private void stopPolling() {
        if (pollTask == null) {
            return;
        }
        if(PhoneInfoUtil.isMeitu()) {
            AsyncHandler.removeCallbacks(pollTask);
        } else {
            UIHandler.removeCallbacks(pollTask);
        }

    }

    private static final int CHECK_INTERVAL_MS = 15 * 60 * 1000;

    /**
     * The handler is chosen by a device check in PhoneInfoUtil, and stopPolling makes the same
     * choice, so both act on the same queue. When a task already exists, its pending post is
     * removed first, which keeps a single polling chain.
     */
    private void startPolling() {
        Handler pollHander = (PhoneInfoUtil.isMeitu()) ? AsyncHandler.getHandler() : UIHandler.get();
        if (pollTask == null) {
            pollTask = new Runnable() {
                @Override
                public void run() {
                    // Trace: with state FOREGROUND and another app on top, the poll gives COVERED.
                    // After the home key the state is already BACKGROUND, so a non-foreground poll
                    // changes nothing. From BACKGROUND or COVERED, the poll can only move the
                    // state to FOREGROUND.
                    if (!screenLocked) {// 屏幕锁定时不检测
                        final boolean foreground = UCApplication.isForegroundRunning();
                        if (foreground) {
                            dispatchState(STATE_FOREGROUND);
                        } else if (state == STATE_FOREGROUND) {
                            dispatchState(STATE_COVERED);
                        }
                    }
                    pollHander.postDelayed(this, POLL_INTERVAL_MS);// 持续轮询
                }
            };
        } else {
            stopPolling();
        }
        pollHander.postDelayed(pollTask, POLL_INTERVAL_MS);// 开启轮询
    }

    private boolean screenLocked = false;
    private int stateBeforeLock = -1;

    @Override
    public void register(Observer<Integer> observer) {
        register(observer, true);
    }

    /**
     * With urgent true, the observer is called at once with current(). The one-argument overload
     * always passes true.
     */
    public void register(Observer<Integer> observer, boolean urgent) {
        super.register(observer);
        if (observer != null && urgent) {
            observer.onUpdate(this, current());
        }
    }

    public int current() {
        return state;
    }

    public int previous() {
        return previousState;
    }

    /**
     * Poll results are posted to the UI thread, so setState runs there even when polling uses the
     * other handler.
     */
    private void dispatchState(final int st) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(st);
            }
        });
    }

    /**
     * Equal values are dropped, so observers and previous() see only real transitions;
     * previousState then holds the value being replaced.
     */
    private void setState(int st) {
        if (state != st) {
            previousState = state;
            state = st;
            switch (state) {
                case STATE_FOREGROUND:
                    Log.e("ForeBack", "回到前台");
                    break;
                case STATE_COVERED:
                    Log.e("ForeBack", "切到其他app");
                    break;
                case STATE_BACKGROUND:
                    Log.e("ForeBack", "去到后台");
                    break;
            }
            notifyListeners(state);
        }
    }

}
