/*
 * Stand-in for the plugin framework's (com.wufun.sdk) core. The real framework cannot be had;
 * this one does its part for the channel classes: on init it keeps the game activity and the
 * channel's WFInitListener, creates the plugins (user plugin com.u8.sdk.ABUser, pay plugin
 * com.u8.sdk.ABPay) by reflection with the game activity, forwards the game activity's lifecycle
 * to the activity callbacks the plugins register, and passes the results the plugins report
 * (onResult, onLoginResult, onLogout) to the listener. It remembers the last result, so a test
 * can read it.
 */
package com.wufun.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.wufun.sdk.platform.WFInitListener;
import com.wufun.sdk.verify.WFToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WFSDK {

    private static final String TAG = "WFSDK";

    /** The plugins this package is built with. */
    public static final String USER_PLUGIN = "com.u8.sdk.ABUser";
    public static final String PAY_PLUGIN = "com.u8.sdk.ABPay";

    private static WFSDK instance;

    private Activity context;
    private WFInitListener listener;
    private SDKParams sdkParams;
    private WFUserAdapter userPlugin;
    private IPay payPlugin;
    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();

    private int lastResultCode;
    private String lastResultMessage;
    private WFToken lastToken;

    public static synchronized WFSDK getInstance() {
        if (instance == null) {
            instance = new WFSDK();
        }
        return instance;
    }

    /**
     * Called by WFPlatform.init. The listener is set before the plugins are created, because the
     * user plugin starts the SDK's init in its constructor and may report at once.
     */
    public void init(Activity activity, WFInitListener initListener) {
        context = activity;
        listener = initListener;
        sdkParams = new SDKParams(readMetaData(activity));
        activityCallbacks.clear();
        userPlugin = (WFUserAdapter) createPlugin(USER_PLUGIN, activity);
        payPlugin = (IPay) createPlugin(PAY_PLUGIN, activity);
    }

    /** The game activity given to init, or null before it. */
    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public WFUserAdapter getUserPlugin() {
        return userPlugin;
    }

    public IPay getPayPlugin() {
        return payPlugin;
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    // ---- results reported by the plugins ----

    /**
     * A plugin's result. Init codes go to onInitResult, LOGIN_FAIL to onLoginResult, pay codes to
     * onPayResult, LOGOUT_SUCCESS to onLogout, anything else to onResult. After EXIT_SUCCESS the
     * framework closes the game activity.
     */
    public void onResult(int code, String msg) {
        remember(code, msg);
        Log.d(TAG, "onResult " + code + " " + msg);
        if (listener != null) {
            switch (code) {
                case WFCode.INIT_SUCCESS:
                case WFCode.INIT_FAIL:
                    listener.onInitResult(code, msg);
                    break;
                case WFCode.LOGIN_FAIL:
                    listener.onLoginResult(code, null);
                    break;
                case WFCode.PAY_SUCCESS:
                case WFCode.PAY_FAIL:
                    listener.onPayResult(code, msg);
                    break;
                case WFCode.LOGOUT_SUCCESS:
                    listener.onLogout();
                    break;
                default:
                    listener.onResult(code, msg);
                    break;
            }
        }
        if (code == WFCode.EXIT_SUCCESS && context != null && !context.isFinishing()) {
            context.finish();
        }
    }

    /**
     * A plugin's successful login, as JSON {"userID": int, "token": "..."}. The framework turns it
     * into its WFToken; data it cannot read is a failed login.
     */
    public void onLoginResult(String loginData) {
        WFToken token = null;
        try {
            JSONObject json = new JSONObject(loginData);
            String t = json.optString("token", "");
            if (json.has("userID") && t.length() > 0) {
                token = new WFToken(json.getInt("userID"), t);
            }
        } catch (Exception e) {
            Log.w(TAG, "login data not readable: " + e);
        }
        if (token == null) {
            onResult(WFCode.LOGIN_FAIL, "login data not readable");
            return;
        }
        lastToken = token;
        remember(WFCode.LOGIN_SUCCESS, token.toString());
        Log.d(TAG, "onLoginResult " + token);
        if (listener != null) {
            listener.onLoginResult(WFCode.LOGIN_SUCCESS, token);
        }
    }

    /** The account was logged out. */
    public void onLogout() {
        lastToken = null;
        onResult(WFCode.LOGOUT_SUCCESS, "logout");
    }

    /** Code of the last result passed to the listener (0 before any). */
    public int getLastResultCode() {
        return lastResultCode;
    }

    public String getLastResultMessage() {
        return lastResultMessage;
    }

    /** Token of the last successful login, null after a logout. */
    public WFToken getLastToken() {
        return lastToken;
    }

    // ---- game activity lifecycle, forwarded to the plugins ----

    public void onStart() {
        for (IActivityCallback c : callbacks()) {
            c.onStart();
        }
    }

    public void onRestart() {
        for (IActivityCallback c : callbacks()) {
            c.onRestart();
        }
    }

    public void onResume() {
        for (IActivityCallback c : callbacks()) {
            c.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback c : callbacks()) {
            c.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback c : callbacks()) {
            c.onStop();
        }
    }

    public void onDestroy() {
        for (IActivityCallback c : callbacks()) {
            c.onDestroy();
        }
        if (listener != null) {
            listener.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback c : callbacks()) {
            c.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : callbacks()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback c : callbacks()) {
            c.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    // a copy, so a callback may register or the list be cleared while it runs
    private List<IActivityCallback> callbacks() {
        return new ArrayList<IActivityCallback>(activityCallbacks);
    }

    private void remember(int code, String msg) {
        lastResultCode = code;
        lastResultMessage = msg;
    }

    private static Object createPlugin(String className, Activity activity) {
        try {
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e(TAG, "plugin " + className + " not created", e);
            return null;
        }
    }

    private static android.os.Bundle readMetaData(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
