package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.calrarex.pay.callback.PPChangeAccountCallBack;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpaLogoutAccountCallback;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.callback.impl.SdkInitCallback;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.PaayArg;
import com.calrarex.pay.pa.dto.LogoutResult;
import com.calrarex.pay.pa.dto.RealNameStatus;
import com.wufun.sdk.IActivityCallback;
import com.wufun.sdk.PayParams;
import com.wufun.sdk.SDKParams;
import com.wufun.sdk.UserExtraData;
import com.wufun.sdk.WFCode;
import com.wufun.sdk.WFSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 插件与 SDK 之间的桥：ABUser / ABPay 把每个调用交到这里，由这里驱动 PPayCenter，
 * 再把 PPayCenter 的每个结果报回 WFSDK（WFSDK 交给渠道注册的 WFInitListener）。
 * 同时把 WFSDK 转来的游戏 Activity 生命周期交给 PPayCenter。
 * <p>
 * Results reported to WFSDK: init → onResult(INIT_SUCCESS / INIT_FAIL, message); login 1001 →
 * onLoginResult({"userID": openUid, "token": token}), any other login code → onResult(LOGIN_FAIL,
 * "code message"); pay 5000 → onResult(PAY_SUCCESS, "5000"), any other pay code →
 * onResult(PAY_FAIL, code); SDK-side account logout → onLogout(); exit dialog 1001 / 1003 →
 * onResult(EXIT_SUCCESS / EXIT_CANCEL, message); real-name query → onResult(ANTI_ADDICTION_RESULT,
 * JSON). Every call here runs on the main thread (WFPlatform posts there).
 */
public class ABSDK {

    private static final String TAG = "ABSDK";

    /** PPayCallback code of a paid order (the H5 cashier's success code). */
    private static final int PAY_CODE_SUCCESS = 5000;
    private static final int LOGIN_CODE_SUCCESS = 1001;
    private static final int LOGOUT_CODE_LEAVE = 1001;
    /** notifyEvent id the channel sends once the game has accepted a login. */
    private static final int EVENT_LOGIN_FINISH = 1;

    private static final int INIT_NONE = 0;
    private static final int INIT_RUNNING = 1;
    private static final int INIT_DONE = 2;
    private static final int INIT_FAILED = 3;

    private static ABSDK instance;

    private Activity activity;
    private boolean configDone;     // PPayCenter.initConfig ran (once per process)
    private int initState = INIT_NONE;
    private String initError;
    private boolean loginPending;   // a login asked for before init ended
    private int openUid;            // 0 = no account logged in

    public static synchronized ABSDK getInstance() {
        if (instance == null) {
            instance = new ABSDK();
        }
        return instance;
    }

    /**
     * Called by ABUser's constructor, i.e. when WFSDK creates the plugins with the game activity.
     * PPayCenter reads its keys from the manifest itself, so the params are only logged.
     */
    public void initSDK(SDKParams params) {
        activity = WFSDK.getInstance().getContext();
        Log.d(TAG, "initSDK " + params);
        if (activity == null) {
            WFSDK.getInstance().onResult(WFCode.INIT_FAIL, "no game activity");
            return;
        }
        // Statistics must be set up before init and before any lifecycle call reaches PPayCenter.
        if (!configDone) {
            PPayCenter.initConfig(activity.getApplication());
            configDone = true;
        }
        PPayCenter.setScreenType(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        PPayCenter.initChangAccountCallback(changeAccountCallBack);
        PPayCenter.setLogoutAccountCallback(logoutAccountCallback);
        WFSDK.getInstance().setActivityCallback(activityCallback);
        startInit();
    }

    private void startInit() {
        initState = INIT_RUNNING;
        initError = null;
        PPayCenter.init(activity, initCallback);
    }

    /**
     * Opens the SDK's login. Before init has ended the login waits for it (PPayCenter.login would
     * only start init again and give no result); after a failed init it starts init again through
     * PPayCenter.login, unless the manifest keys are missing, which no retry can mend.
     */
    public void login() {
        if (!ready("login")) {
            return;
        }
        switch (initState) {
            case INIT_DONE:
                PPayCenter.login(activity, loginCallback);
                break;
            case INIT_RUNNING:
                loginPending = true;
                break;
            default:
                if (TextUtils.isEmpty(PPayCenter.getAppKey()) || TextUtils.isEmpty(PPayCenter.getAppPrivateKey())) {
                    WFSDK.getInstance().onResult(WFCode.LOGIN_FAIL, initError != null ? initError : "init failed");
                    return;
                }
                loginPending = true;
                initState = INIT_RUNNING;
                // Not inited: PPayCenter resets its retry count and runs init again, with no login
                // result; initCallback runs the login once init has succeeded.
                PPayCenter.login(activity, loginCallback);
                break;
        }
    }

    /** Switch account: the SDK's login screen, whose result is reported as a new login. */
    public void switchLogin() {
        if (!ready("switchLogin")) {
            return;
        }
        if (initState != INIT_DONE) {
            login();
            return;
        }
        PPayCenter.changeAccount(loginCallback);
    }

    public void enterUserCenter() {
        if (!ready("enterUserCenter")) {
            return;
        }
        PPayCenter.userCenter(activity);
    }

    /**
     * Role data: create role → PPayCenter.createRole; enter game → PPayCenter.enterGame, whose
     * progress argument gets the role level. Select server, level up and exit game have no SDK
     * report and are only logged.
     */
    public void submitExtraData(UserExtraData data) {
        if (!ready("submitExtraData") || data == null) {
            return;
        }
        String server = TextUtils.isEmpty(data.getServerName()) ? data.getServerID() : data.getServerName();
        switch (data.getDataType()) {
            case UserExtraData.TYPE_CREATE_ROLE:
                PPayCenter.createRole(data.getRoleName(), data.getRoleID(), server);
                break;
            case UserExtraData.TYPE_ENTER_GAME:
                PPayCenter.enterGame(data.getRoleName(), server, data.getRoleID(), data.getRoleLevel());
                break;
            default:
                Log.d(TAG, "submitExtraData: nothing to report for " + data);
                break;
        }
    }

    /**
     * The SDK's exit dialog. Leaving (1001) is reported as EXIT_SUCCESS, on which the framework
     * closes the game activity (its onDestroy reaches PPayCenter.destroy); staying (1003) as
     * EXIT_CANCEL.
     */
    public void exitSDK() {
        if (!ready("exitSDK")) {
            return;
        }
        // PaExtDialog compares this code with the stored account's uid.
        PPayCenter.loginOut(activity, openUid, new PpaLogoutCallback() {
            @Override
            public void onLoginOut(LogoutResult result) {
                if (result != null && result.getCode() == LOGOUT_CODE_LEAVE) {
                    WFSDK.getInstance().onResult(WFCode.EXIT_SUCCESS, result.getMessage());
                } else {
                    WFSDK.getInstance().onResult(WFCode.EXIT_CANCEL, result != null ? result.getMessage() : null);
                }
            }
        });
    }

    /**
     * Anti-addiction query: the real-name status of the logged-in account, reported as
     * ANTI_ADDICTION_RESULT with {"uid", "realNameStatus", "birthday"}.
     */
    public void queryRealName() {
        if (!ready("queryRealName")) {
            return;
        }
        RealNameStatus status = PPayCenter.getAccountRealNameV2(openUid);
        JSONObject json = new JSONObject();
        try {
            json.put("uid", openUid);
            json.put("realNameStatus", status.getRealNameStatus());
            json.put("birthday", status.getBirthday());
        } catch (JSONException e) {
            Log.e(TAG, "queryRealName", e);
        }
        WFSDK.getInstance().onResult(WFCode.ANTI_ADDICTION_RESULT, json.toString());
    }

    /** Event 1: the game has accepted the login → the SDK's "game side finished login" report. */
    public void notifyEvent(int eventId, Object... params) {
        if (!ready("notifyEvent")) {
            return;
        }
        if (eventId == EVENT_LOGIN_FINISH) {
            PPayCenter.loginFinish(activity);
        } else {
            Log.d(TAG, "notifyEvent: no SDK call for event " + eventId);
        }
    }

    /**
     * Pays with the SDK's cashier. The price in fen becomes the yuan amount with two decimals
     * (600 → "6.00"); a price of 0 or less leaves the amount empty, which the SDK refuses (1002).
     * The role is the game user; without a role id the account's uid stands for it.
     */
    public void pay(PayParams params) {
        if (!ready("pay") || params == null) {
            return;
        }
        PaayArg arg = new PaayArg();
        arg.MONEY_AMOUNT = params.getPrice() > 0 ? BigDecimal.valueOf(params.getPrice(), 2).toPlainString() : "";
        arg.APP_ORDER_ID = params.getOrderID();
        arg.APP_NAME = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        arg.APP_USER_ID = TextUtils.isEmpty(params.getRoleId()) ? (openUid != 0 ? String.valueOf(openUid) : "") : params.getRoleId();
        arg.APP_USER_NAME = TextUtils.isEmpty(params.getRoleName()) ? arg.APP_USER_ID : params.getRoleName();
        arg.NOTIFY_URI = params.getPayNotifyUrl();
        arg.PRODUCT_ID = params.getProductId();
        arg.PRODUCT_NAME = params.getProductName();
        arg.GAME_SERVER = TextUtils.isEmpty(params.getServerName()) ? params.getServerId() : params.getServerName();
        arg.APP_EXT1 = params.getExtension();
        arg.PA_OPEN_UID = openUid;
        PPayCenter.pay(arg, payCallback);
    }

    /** Logs and returns false when no game activity was given yet (or it was destroyed). */
    private boolean ready(String method) {
        if (activity == null) {
            Log.w(TAG, method + ": the SDK has no game activity (initSDK not run)");
            return false;
        }
        return true;
    }

    private final SdkInitCallback initCallback = new SdkInitCallback() {
        @Override
        public void onInitSuccess() {
            initState = INIT_DONE;
            WFSDK.getInstance().onResult(WFCode.INIT_SUCCESS, "init success");
            if (loginPending) {
                loginPending = false;
                PPayCenter.login(activity, loginCallback);
            }
        }

        @Override
        public void onFail(Exception ex) {
            initState = INIT_FAILED;
            initError = ex != null && ex.getMessage() != null ? ex.getMessage() : "init failed";
            WFSDK.getInstance().onResult(WFCode.INIT_FAIL, initError);
            if (loginPending) {
                loginPending = false;
                WFSDK.getInstance().onResult(WFCode.LOGIN_FAIL, initError);
            }
        }
    };

    // Every login result: the game's login, a switch of account and the login screen opened again
    // after an SDK-side logout all report here.
    private final PPLoginCallBack loginCallback = new PPLoginCallBack() {
        @Override
        public void onLoginFinish(LoginResult result) {
            if (result != null && result.getCode() == LOGIN_CODE_SUCCESS) {
                openUid = result.getOpenUid();
                JSONObject json = new JSONObject();
                try {
                    json.put("userID", openUid);
                    json.put("token", result.getToken());
                } catch (JSONException e) {
                    Log.e(TAG, "login data", e);
                }
                WFSDK.getInstance().onLoginResult(json.toString());
            } else {
                String msg = result == null ? "no login result" : result.getCode() + " " + result.getMessage();
                WFSDK.getInstance().onResult(WFCode.LOGIN_FAIL, msg);
            }
        }
    };

    private final PPayCallback payCallback = new PPayCallback() {
        @Override
        public void onPayFinished(int code) {
            WFSDK.getInstance().onResult(code == PAY_CODE_SUCCESS ? WFCode.PAY_SUCCESS : WFCode.PAY_FAIL,
                    String.valueOf(code));
        }
    };

    // "切换账号" in the user centre: the login screen opens at once; its result is a new login.
    private final PPChangeAccountCallBack changeAccountCallBack = new PPChangeAccountCallBack() {
        @Override
        public void onChangeAccount() {
            if (activity != null) {
                PPayCenter.changeAccount(loginCallback);
            }
        }
    };

    private final PpaLogoutAccountCallback logoutAccountCallback = new PpaLogoutAccountCallback() {
        @Override
        public void onLoginAccountOut() {
            openUid = 0;
            WFSDK.getInstance().onLogout();
        }
    };

    private final IActivityCallback activityCallback = new IActivityCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onRestart() {
        }

        @Override
        public void onResume() {
            if (activity != null) {
                PPayCenter.onResume(activity);
            }
        }

        @Override
        public void onPause() {
            if (activity != null) {
                PPayCenter.onPause(activity);
            }
        }

        @Override
        public void onStop() {
            if (activity != null) {
                PPayCenter.onStop(activity);
            }
        }

        @Override
        public void onDestroy() {
            if (activity != null) {
                PPayCenter.destroy(activity);
            }
            // PPayCenter is no longer inited; a new game activity brings a new initSDK.
            activity = null;
            initState = INIT_NONE;
            loginPending = false;
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            // init ends here when PPayCenter asked for its permissions (request 1001)
            PPayCenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    };
}
