/*
 * Stand-in for the super SDK (com.selrenix.zssuper) singleton that the channel classes report
 * to. The real one passes these states on to the game; this one records what it is told and
 * logs it, so a test (or the example game) can read the last init / login / logout / pay state,
 * and it keeps the activity listener the channel registers so the host activity can forward its
 * lifecycle to it.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;

import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.util.ArrayList;
import java.util.List;

public class ZSGameSDK {

    private static final String TAG = "ZSGameSDK";

    private static ZSGameSDK instance;

    private IZSGameActivityListener activityListener;

    // null = never told
    private Boolean initState;
    private String initMessage;
    private Boolean loginState;
    private ZSLoginInfo loginInfo;
    private Activity loginActivity;
    private Boolean logoutState;
    private Boolean payState;
    // every state in the order it arrived, e.g. "init:true", "login:false", "pay:true", "logout:true"
    private final List<String> history = new ArrayList<String>();

    public static synchronized ZSGameSDK getInstance() {
        if (instance == null) {
            instance = new ZSGameSDK();
        }
        return instance;
    }

    public synchronized void setInitState(boolean success, String message) {
        initState = success;
        initMessage = message;
        record("init:" + success, "setInitState " + success + " " + message);
    }

    public synchronized void setLoginState(Activity activity, boolean success, ZSLoginInfo info) {
        loginState = success;
        loginInfo = info;
        loginActivity = activity;
        record("login:" + success, "setLoginState " + success + " " + info);
    }

    public synchronized void setLogoutState(boolean success) {
        logoutState = success;
        record("logout:" + success, "setLogoutState " + success);
    }

    public synchronized void setPayState(boolean success) {
        payState = success;
        record("pay:" + success, "setPayState " + success);
    }

    public synchronized void setActivityListener(IZSGameActivityListener listener) {
        activityListener = listener;
        ZSLog.w(TAG, "setActivityListener " + listener);
    }

    /** The listener the channel registered, or null before its init ran. */
    public synchronized IZSGameActivityListener getActivityListener() {
        return activityListener;
    }

    /** Last init state, or null when none was set. */
    public synchronized Boolean getInitState() {
        return initState;
    }

    public synchronized String getInitMessage() {
        return initMessage;
    }

    /** Last login state, or null when none was set. */
    public synchronized Boolean getLoginState() {
        return loginState;
    }

    public synchronized ZSLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public synchronized Activity getLoginActivity() {
        return loginActivity;
    }

    /** Last logout state, or null when none was set. */
    public synchronized Boolean getLogoutState() {
        return logoutState;
    }

    /** Last pay state, or null when none was set. */
    public synchronized Boolean getPayState() {
        return payState;
    }

    /** Every state told so far, oldest first. */
    public synchronized List<String> getHistory() {
        return new ArrayList<String>(history);
    }

    /** Forgets every state and the listener (between tests). */
    public synchronized void reset() {
        activityListener = null;
        initState = null;
        initMessage = null;
        loginState = null;
        loginInfo = null;
        loginActivity = null;
        logoutState = null;
        payState = null;
        history.clear();
    }

    private void record(String entry, String logLine) {
        history.add(entry);
        ZSLog.w(TAG, logLine);
    }
}
