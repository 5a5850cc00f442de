/*
 * Tracking events that RPCClient.statisticAct reports. Each constant's name() is sent as the event
 * form field, so renaming a constant changes what the server receives. Reordering has no effect,
 * because the ordinal is never sent.
 */
package com.calrarex.pay.pa.dto;

/**
 * RPCClient.statisticAct 上报的埋点事件，事件名即常量名。
 */
public enum StatActEvent {
    div_permissionsetting_click,
    forcemsg_pop,
    forcemsg_read_click,
    package_show,
    package_codeget_succ,
    login_gostart_click,
    login_mobilelogin_click,
    login_papaaccount_login,
    mobilelogin_code_click,
    mobilelogin_codeconfirm_click,
    mobilelogin_pwdconfirm_click,
    ad_show,
    ad_click,
    installPapa,
    clickCommit,
    limitWindowUp,
    antiAddictionTips,
    goRrealName,
    showRealName,
    register_get_code,
    register_check_phonenum,
    forgetpw_get_code,
    forgetpw_check_phonenum,
    forgetpw_submit
}
