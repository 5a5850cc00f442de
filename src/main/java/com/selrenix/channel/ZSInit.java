/*
 * Wires the WF channel SDK to ZSGameSDK in both directions. onInit first calls WFPlatform.init
 * with a listener that turns WF result codes for init, login, logout and pay into ZSGameSDK state
 * setters. It then registers an IZSGameActivityListener that passes the game activity's lifecycle,
 * intent, activity-result and permission events on to WFSDK, and turns a game logout request into
 * WFPlatform.logout. The stored activity is shared by both listeners and is passed to every
 * setLoginState call.
 */
package com.selrenix.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.wufun.sdk.ProductQueryResult;
import com.wufun.sdk.WFCode;
import com.wufun.sdk.WFOrder;
import com.wufun.sdk.WFSDK;
import com.wufun.sdk.platform.WFInitListener;
import com.wufun.sdk.platform.WFPlatform;
import com.wufun.sdk.verify.WFToken;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.util.List;

/**
 * 初始化
 */
public class ZSInit implements IZSInit {

    /**
     * Kept for the life of this object and handed to ZSGameSDK with each login result.
     */
    private Activity mActivity;

    public ZSInit(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onInit() {
        ZSLog.w("zsgame", "onInit() : " + mActivity);

        // Each callback of this anonymous listener maps a WFCode to a ZSGameSDK setter, or only
        // logs.
        WFPlatform.getInstance().init(mActivity, new WFInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                ZSLog.w("zsgame", "onInitResult : " + code + " msg：" + msg);
                // The state follows the code: a failure reaches the game with the SDK's message.
                if (code == WFCode.INIT_SUCCESS) {
                    ZSGameSDK.getInstance().setInitState(true, "初始化成功！");
                } else {
                    ZSGameSDK.getInstance().setInitState(false, msg);
                }
            }

            @Override
            public void onLoginResult(int code, WFToken wfToken) {
                ZSLog.w("zsgame", "onLoginResult() : " + code);
                // Only LOGIN_SUCCESS and LOGIN_FAIL change state; any other code is logged above
                // and then ignored, so the game is told nothing for it.
                switch (code) {
                    case WFCode.LOGIN_SUCCESS: // 登录成功
                        ZSLog.w("zsgame", "onLoginResult() : " + wfToken.toString());

                        // The token string becomes the access token, and the numeric user ID is
                        // turned into its decimal string, e.g. 10234 becomes "10234".
                        ZSLoginInfo loginInfo = new ZSLoginInfo();
                        loginInfo.setAccess_token(wfToken.getToken());
                        loginInfo.setChannel_user_id(Integer.toString(wfToken.getUserID()));
                        ZSGameSDK.getInstance().setLoginState(mActivity, true, loginInfo);
                        // This runs after setLoginState, so the platform event is sent only once
                        // the game has been told of the success.
                        WFPlatform.getInstance().notifyEvent(1);
                        break;
                    case WFCode.LOGIN_FAIL: // 登录未成功
                        // A failed login passes a freshly constructed ZSLoginInfo rather than
                        // null.
                        ZSGameSDK.getInstance().setLoginState(mActivity,false,new ZSLoginInfo());
                        break;
                }
            }

            // Product query results are discarded.
            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {
            }

            @Override
            public void onSwitchAccount(WFToken wfToken) {
                // An account switch is only logged; ZSGameSDK's login state is not changed here.
                ZSLog.w("zsgame", "onSwitchAccount : " + wfToken.toString());
            }

            @Override
            public void onLogout() {
                ZSLog.w("zsgame", "onLogout");
                // This is one of two places that set the logout state; the other is LOGOUT_SUCCESS
                // in onResult.
                ZSGameSDK.getInstance().setLogoutState(true);
            }

            @Override
            public void onPayResult(int code, String msg) {
                ZSLog.w("zsgame", "onPayResult:" + code + " msg：" + msg);
                // Pay codes other than PAY_SUCCESS and PAY_FAIL leave the pay state untouched.
                switch (code) {
                    case WFCode.PAY_SUCCESS: // 支付成功
                        ZSGameSDK.getInstance().setPayState(true);
                        break;
                    case WFCode.PAY_FAIL: // 支付失败
                        ZSGameSDK.getInstance().setPayState(false);
                        break;
                }
            }

            @Override
            public void onSinglePayResult(int code, WFOrder wfOrder) {
                // Only logged; the code and order are not used.
                ZSLog.w("zsgame", "onSinglePayResult");
            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onResult(int code, String msg) {
                // It handles the same two pay codes as onPayResult, plus LOGOUT_SUCCESS. The log
                // line comes after the switch, so it is written for every code, including ignored
                // ones.
                switch (code) {
                    case WFCode.PAY_SUCCESS: // 支付成功
                        ZSGameSDK.getInstance().setPayState(true);
                        break;
                    case WFCode.PAY_FAIL: // 支付失败
                        ZSGameSDK.getInstance().setPayState(false);
                        break;
                    case WFCode.LOGOUT_SUCCESS: // 退出登录
                        ZSGameSDK.getInstance().setLogoutState(true);
                        break;
                    default:
                        break;
                }
                ZSLog.w("zsgame", "onResult：" + code + " msg：" + msg);
            }
        });

        // Events from the game's activity: onCreate, onBackPressed and onConfigurationChanged only
        // log, and the rest are forwarded to WFSDK without the activity argument.
        ZSGameSDK.getInstance().setActivityListener(new IZSGameActivityListener() {
            @Override
            public void onGameLogout() {
                ZSLog.w("zsgame", " onGameLogout");
                // This only asks the platform to log out. In this file the game's logout state is
                // set only by onLogout and by LOGOUT_SUCCESS in onResult.
                WFPlatform.getInstance().logout();
            }

            @Override
            public void onCreate(Activity activity) {
                ZSLog.w("zsgame", " onCreate");
            }

            @Override
            public void onStart(Activity activity) {
                ZSLog.w("zsgame", " onStart");
                // Each of start, restart, resume, pause, stop and destroy calls the WFSDK method
                // of the same name.
                WFSDK.getInstance().onStart();
            }

            @Override
            public void onRestart(Activity activity) {
                ZSLog.w("zsgame", " onRestart");
                WFSDK.getInstance().onRestart();
            }

            @Override
            public void onResume(Activity activity) {
                ZSLog.w("zsgame", " onResume");
                WFSDK.getInstance().onResume();
            }

            @Override
            public void onPause(Activity activity) {
                ZSLog.w("zsgame", " onPause");
                WFSDK.getInstance().onPause();
            }

            @Override
            public void onStop(Activity activity) {
                ZSLog.w("zsgame", " onStop");
                WFSDK.getInstance().onStop();
            }

            @Override
            public void onDestroy(Activity activity) {
                ZSLog.w("zsgame", " onDestroy");
                WFSDK.getInstance().onDestroy();
            }

            @Override
            public void onBackPressed(Activity activity) {
                ZSLog.w("zsgame", " onBackPressed");
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                ZSLog.w("zsgame", " onNewIntent");
                // The intent is forwarded unchanged.
                WFSDK.getInstance().onNewIntent(intent);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                ZSLog.w("zsgame", " onActivityResult");
                // The request code, result code and data are passed through unchanged.
                WFSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                ZSLog.w("zsgame", " onConfigurationChanged");

            }

            @Override
            public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                ZSLog.w("zsgame", " onRequestPermissionResult");
                // The permission arrays are forwarded as received.
                WFSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
            }

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
                // Returns true for every key code and event, and nothing is forwarded to WFSDK.
                return true;
            }
        });
    }
}
