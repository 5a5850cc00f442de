/*
 * Starts the channel login by calling WFPlatform.login with WFSDK's context rather than the stored
 * activity; the onLoginResult callback of the listener that ZSInit registers handles login
 * outcomes.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.wufun.sdk.WFSDK;
import com.wufun.sdk.platform.WFPlatform;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * 登录
 */
public class ZSLogin implements IZSLogin {

    private Activity mActivity;

    public ZSLogin(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onLogin() {
        ZSLog.w("zsgame", "onLogin()");
        WFPlatform.getInstance().login(WFSDK.getInstance().getContext());
    }

}
