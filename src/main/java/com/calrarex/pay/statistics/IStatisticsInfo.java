/*
 * Declares the callbacks that analytics reporters receive: app start, stop and resume, login, role
 * creation, registration, payment, custom events, app exit and the OAID value.
 */
package com.calrarex.pay.statistics;

import android.content.Context;

public interface IStatisticsInfo {
    void onStart();

    void onUserLoginEvent();

    void onCreateRoleEvent(String roleId, String roleName);

    void onRegisterEvent();

    void onPayEvent(boolean isRMB, String roleId, String roleName, String orderId, String orderName, int orderType, String payType);

    void onCustomEvent();

    void onExitApp();

    void onStop(Context context);

    void onResume(Context context);

    void onSetOaid(String oaid);
}
