/*
 * Base reporter whose event methods only log their own name under TAG, so subclasses override just
 * the events they report. init keeps the Application as mContext and then calls onStart. Because
 * onStart is virtual, a subclass override runs as part of init. The base ignores the game, app,
 * key, channel and version arguments and leaves them to overriding init implementations.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public abstract class StatisticsInfo implements IStatisticsInfo {
    /**
     * Instance field, set to the base class name by default; subclasses can reassign it to tag
     * their own log lines.
     */
    protected String TAG = StatisticsInfo.class.getName();
    protected Context mContext;

    /**
     * Must be called before events that rely on mContext, because mContext is assigned only here.
     */
    public void init(String gameId, String appId, String appKey, String channel, String version, Application app) {
        mContext = app;
        Log.d(TAG, "init");
        // Called after mContext is set, so an overriding onStart can already use the context.
        onStart();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
    }

    @Override
    public void onUserLoginEvent() {
        Log.d(TAG, "onUserLogin");
    }

    @Override
    public void onCreateRoleEvent(String roleId, String roleName) {
        Log.d(TAG, "onCreateRoleEvent");
    }

    @Override
    public void onRegisterEvent() {
        Log.d(TAG, "onRegisterEvent");
    }

    @Override
    public void onPayEvent(boolean isRMB, String roleId, String roleName, String orderId, String orderName, int orderType, String payType) {
        Log.d(TAG, "onPayEvent");
    }

    @Override
    public void onCustomEvent() {
        Log.d(TAG, "onCustomEvent");
    }

    @Override
    public void onExitApp() {
        Log.d(TAG, "onExitApp");
    }

    @Override
    public void onStop(Context context) {
        Log.d(TAG, "onStop");
    }

    @Override
    public void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    @Override
    public void onSetOaid(String oaid) {
        Log.d(TAG, "onSetOaid");
    }
}
