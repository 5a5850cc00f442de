/*
 * Fans analytics events out to a list of StatisticsInfo reporters kept behind a process-wide
 * singleton. initFactory stores the Application and builds the instance, and getInstance then
 * returns it. getInstance throws if initFactory has not run. Building the instance reads the app
 * name and qdCode from MetaUtils, and may send one BaiduLog activation event. Each IStatisticsInfo
 * method forwards its arguments unchanged to every reporter in list order, and does nothing when
 * the list is null or empty.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidulog.BaiduLog;
import com.calrarex.pay.core.MetaUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFactory implements IStatisticsInfo {
    private static String TAG = "com.calrarex.pay.statistics.StatisticsFactory";
    private List<StatisticsInfo> mStatistics;
    /**
     * Lazily created shared instance, read by getInstance and set by either entry point.
     */
    private static volatile StatisticsFactory mInstances;
    /**
     * Set only by initFactory, and acts as the flag getInstance checks before it creates anything.
     */
    private static Application application;
    /**
     * Static, so each construction overwrites the app name for the whole class.
     */
    private static String name = "";
    private String qdCode, oaId;


    /**
     * Private; only initFactory and getInstance construct, so the activation log below is sent
     * once per instance creation.
     */
    private StatisticsFactory(Application app) {
        if (mStatistics == null)
            mStatistics = new ArrayList<>();
        name = MetaUtils.getAppName(app);
        qdCode = MetaUtils.getQdCode(app);


        // The activation event is sent only when a non-null, non-empty Baidu count ID is
        // configured; otherwise no log is sent.
        String baiduId = MetaUtils.getBaiduCountID(app);
        if (baiduId != null && !baiduId.isEmpty()) {
            BaiduLog bdl = new BaiduLog(baiduId);
            bdl.sendLog(app.getApplicationContext(), BaiduLog.BaiduMobAdTrackActEventTypeActive);
        }

    }

    /**
     * Fails fast with a RuntimeException when initFactory was never called, so callers cannot get
     * an instance built without an Application.
     */
    public static StatisticsFactory getInstance() {

        if (application == null)
            throw new RuntimeException("请在Application中调用PPayCenter.initConfig() 初始化方法");

        if (mInstances == null)
            mInstances = new StatisticsFactory(application);
        return mInstances;
    }

    /**
     * Records the Application first, so later getInstance calls pass the null check; an existing
     * instance is kept and not rebuilt.
     */
    public static void initFactory(Application app) {
        Log.d(TAG, "initFactory");
        application = app;
        if (mInstances == null) {
            mInstances = new StatisticsFactory(application);
        }
    }

    @Override
    public void onStart() {
        // The empty-list guard makes every event a no-op until reporters are present; the same
        // guard is repeated in each forwarding method.
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onStart();
        }
    }

    @Override
    public void onUserLoginEvent() {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onUserLoginEvent();
        }
    }

    @Override
    public void onCreateRoleEvent(String roleId, String roleName) {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onCreateRoleEvent(roleId, roleName);
        }
    }

    @Override
    public void onRegisterEvent() {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onRegisterEvent();
        }
    }

    @Override
    public void onPayEvent(boolean isRMB, String roleId, String roleName, String orderId, String orderName, int orderType, String payType) {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onPayEvent(isRMB, roleId, roleName, orderId, orderName, orderType, payType);
        }
    }

    @Override
    public void onCustomEvent() {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onCustomEvent();
        }
    }

    @Override
    public void onExitApp() {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onExitApp();
        }
    }

    @Override
    public void onStop(Context context) {
        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onStop(context);
        }
    }

    @Override
    public void onResume(Context context) {

        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onResume(context);
        }
    }


    /**
     * Stores the OAID before the guard, so the value is kept even when there are no reporters to
     * forward it to.
     */
    @Override
    public void onSetOaid(String oaid) {
        this.oaId = oaid;

        if (mStatistics == null || mStatistics.size() <= 0)
            return;

        for (StatisticsInfo info : mStatistics) {
            info.onSetOaid(oaid);
        }
    }
}
