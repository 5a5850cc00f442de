/*
 * Singleton that keeps an active flag, and the time it became active, in step with
 * ForeBackgroundState. start subscribes and sets the flag. A covered or background state clears
 * the flag, and a foreground state sets it again. release only unsubscribes and leaves the flag as
 * it is.
 */
package com.calrarex.pay.frame;

import com.calrarex.pay.frame.pattern.Observable;
import com.calrarex.pay.frame.pattern.Observer;

public class MainWindowStateHelper {

    private boolean active;

    private long activeSince = 0L;

    private Observer<Integer> stateObserver;

    public static final class InstanceHolder {
        private static MainWindowStateHelper INSTANCE = new MainWindowStateHelper();

        private InstanceHolder() {
        }
    }

    public static MainWindowStateHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MainWindowStateHelper() {
    }

    public boolean isActive() {
        return active;
    }

    /**
     * stateObserver is assigned before register because register calls onUpdate at once. A
     * FOREGROUND value then re-enters start, which finds the observer set and does not register
     * twice.
     */
    private void registerStateObserver() {
        if (stateObserver == null) {
            stateObserver = new Observer<Integer>() {
                @Override
                public void onUpdate(Observable<Integer> observable, Integer value) {
                    // Null and -1 match no branch and are ignored.
                    if (value == null) {
                        return;
                    }
                    if (value == ForeBackgroundState.STATE_COVERED || value == ForeBackgroundState.STATE_BACKGROUND) {
                        onBackground();
                    } else if (value == ForeBackgroundState.STATE_FOREGROUND) {
                        onForeground();
                    }
                }
            };
            ForeBackgroundState.instance().register(stateObserver);
        }
    }

    private void unregisterStateObserver() {
        if (stateObserver != null) {
            ForeBackgroundState.instance().unregister(stateObserver);
        }
        stateObserver = null;
    }

    /**
     * 前台开始
     */
    public void onForeground() {
        start();
    }

    /**
     * 进入后台
     */
    public void onBackground() {
        stop();
    }

    /**
     * 启动监听
     */
    public void start() {
        registerStateObserver();
        // A second start while active keeps the original activeSince.
        if (!active) {
            activeSince = System.currentTimeMillis();
            active = true;
        }
    }

    public void stop() {
        clearActive("1");
    }

    /**
     * 停止监听
     */
    public void release() {
        unregisterStateObserver();
    }

    /**
     * Does nothing when inactive; otherwise activeSince ends at 0 whenever the flag is cleared.
     */
    private void clearActive(String proc) {
        if (active) {
            if (activeSince > 0L) {
                activeSince = 0L;
            }
            active = false;
        }
    }

}
