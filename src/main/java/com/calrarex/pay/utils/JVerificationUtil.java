package com.calrarex.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.JverificationLoginStatusInfo;

/**
 * 运营商一键登录（JVerification）的状态。
 */
public class JVerificationUtil {

    private static final String PREFS = "papa_paay_shared_preferences";
    private static final String KEY_USED = "jverification_login_used";

    private static final JVerificationUtil INSTANCE = new JVerificationUtil();

    private JverificationLoginStatusInfo mStatusInfo = new JverificationLoginStatusInfo();
    private Context appContext;

    private JVerificationUtil() {
    }

    public static JVerificationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 服务端下发的一键登录状态（getConfig 的 flash_login）；没有下发时为字段全默认的对象，不为 null
     */
    public JverificationLoginStatusInfo getmStatusInfo() {
        return mStatusInfo;
    }

    /**
     * 记下本机已用一键登录的账号登录过
     */
    public void setJverificationState(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs(appContext).edit().putBoolean(KEY_USED, true).apply();
    }

    /**
     * 本机用一键登录的账号登录过（setJverificationState 之后，重启后也保持）
     */
    public boolean useJverficationLogin() {
        Context context = appContext != null ? appContext : PPayCenter.getContext();
        return context != null && prefs(context).getBoolean(KEY_USED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int dp2Pix(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
