/*
 * Connects the user interface of WFUserAdapter to the ABSDK singleton. Building the object
 * initializes ABSDK with the WFSDK parameters, and each overridden call forwards to the matching
 * ABSDK method.
 */
package com.u8.sdk;

import android.app.Activity;

import com.wufun.sdk.UserExtraData;
import com.wufun.sdk.WFSDK;
import com.wufun.sdk.WFUserAdapter;
import com.wufun.sdk.utils.Arrays;

public class ABUser extends WFUserAdapter {

	/**
	 * isSupportMethod accepts only these names and reports any other name as unsupported.
	 */
	private String[] supportedMethods = {
			"login",
			"switchLogin",
			"exit",
			"showAccountCenter",
			"submitExtraData",
			"queryAntiAddiction",
			"notifyEvent",
	};
	
	public ABUser(Activity context){
		// Because this runs in the constructor, ABSDK is set up before any call on this instance.
		ABSDK.getInstance().initSDK(WFSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		ABSDK.getInstance().login();
	}

	@Override
	public void switchLogin() {
		ABSDK.getInstance().switchLogin();
	}

	@Override
	public boolean showAccountCenter() {
		ABSDK.getInstance().enterUserCenter();
		// Returns true whatever ABSDK does.
		return true;
	}

	@Override
	public void submitExtraData(UserExtraData data) {
        ABSDK.getInstance().submitExtraData(data);
    }

	@Override
	public void exit() {
		ABSDK.getInstance().exitSDK();
	}

	@Override
	public boolean isSupportMethod(String method) {
        return Arrays.contain(this.supportedMethods, method);
	}

	@Override
	public void queryAntiAddiction() {
		ABSDK.getInstance().queryRealName();
	}

	@Override
	public void notifyEvent(int eventId, Object... params){
		ABSDK.getInstance().notifyEvent(eventId, params);
	}
}
