/*
 * Stand-in for the plugin framework's (com.wufun.sdk) entry point that the channel classes call.
 * Each call is handed, on the game activity's UI thread, to the plugin WFSDK created, when that
 * plugin says it supports the method; a logout the user plugin does not support is answered by
 * the framework itself (the account is reported logged out). The plugin-only calls (account
 * centre, switch account, exit, anti-addiction query) are here too, for the host to reach.
 */
package com.wufun.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.wufun.sdk.IPay;
import com.wufun.sdk.PayParams;
import com.wufun.sdk.UserExtraData;
import com.wufun.sdk.WFCode;
import com.wufun.sdk.WFSDK;
import com.wufun.sdk.WFUserAdapter;

public class WFPlatform {

    private static final String TAG = "WFPlatform";

    private static WFPlatform instance;

    public static synchronized WFPlatform getInstance() {
        if (instance == null) {
            instance = new WFPlatform();
        }
        return instance;
    }

    /** Creates the plugins with the activity; every result then goes to the listener. */
    public void init(final Activity activity, final WFInitListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WFSDK.getInstance().init(activity, listener);
            }
        });
    }

    public void login(Activity activity) {
        final WFUserAdapter user = user("login");
        if (user != null) {
            runOnUi(activity, new Runnable() {
                @Override
                public void run() {
                    user.login();
                }
            });
        }
    }

    public void logout() {
        final WFUserAdapter user = user("logout");
        runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    user.logout();
                } else {
                    // the plugin has no logout of its own: the framework reports it done
                    WFSDK.getInstance().onLogout();
                }
            }
        });
    }

    public void switchLogin() {
        final WFUserAdapter user = user("switchLogin");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.switchLogin();
                }
            });
        }
    }

    public void showAccountCenter() {
        final WFUserAdapter user = user("showAccountCenter");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.showAccountCenter();
                }
            });
        }
    }

    /** Asks the plugin to run its exit dialog; a confirmed exit closes the game activity. */
    public void exit() {
        final WFUserAdapter user = user("exit");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.exit();
                }
            });
        }
    }

    public void queryAntiAddiction() {
        final WFUserAdapter user = user("queryAntiAddiction");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.queryAntiAddiction();
                }
            });
        }
    }

    public void submitExtraData(final UserExtraData data) {
        final WFUserAdapter user = user("submitExtraData");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.submitExtraData(data);
                }
            });
        }
    }

    public void notifyEvent(final int eventId, final Object... params) {
        final WFUserAdapter user = user("notifyEvent");
        if (user != null) {
            runOnUi(WFSDK.getInstance().getContext(), new Runnable() {
                @Override
                public void run() {
                    user.notifyEvent(eventId, params);
                }
            });
        }
    }

    public void pay(Activity activity, final PayParams params) {
        final IPay pay = WFSDK.getInstance().getPayPlugin();
        if (pay == null || !pay.isSupportMethod("pay")) {
            Log.w(TAG, "pay: no pay plugin supports it");
            WFSDK.getInstance().onResult(WFCode.PAY_FAIL, "pay not supported");
            return;
        }
        runOnUi(activity, new Runnable() {
            @Override
            public void run() {
                pay.pay(params);
            }
        });
    }

    /** The user plugin when it supports the method, else null (logged). */
    private static WFUserAdapter user(String method) {
        WFUserAdapter user = WFSDK.getInstance().getUserPlugin();
        if (user == null || !user.isSupportMethod(method)) {
            Log.w(TAG, method + ": not supported by the user plugin");
            return null;
        }
        return user;
    }

    private static void runOnUi(Activity activity, Runnable task) {
        if (activity == null) {
            activity = WFSDK.getInstance().getContext();
        }
        if (activity == null) {
            Log.w(TAG, "not initialised: call init first");
            return;
        }
        activity.runOnUiThread(task);
    }
}
