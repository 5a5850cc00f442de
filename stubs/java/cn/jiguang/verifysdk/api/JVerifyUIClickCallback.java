/*
 * Stand-in for the JiGuang JVerification carrier one-click sign-in SDK (cn.jiguang.verifysdk):
 * click callback of a custom view added to the auth page.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {

    void onClicked(Context context, View view);
}
