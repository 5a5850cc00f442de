/*
 * Stand-in for the plugin framework's (com.wufun.sdk) result listener: the channel registers one
 * with WFPlatform.init, and WFSDK delivers every plugin result to it.
 */
package com.wufun.sdk.platform;

import com.wufun.sdk.ProductQueryResult;
import com.wufun.sdk.WFOrder;
import com.wufun.sdk.verify.WFToken;

import java.util.List;

public interface WFInitListener {

    /** WFCode.INIT_SUCCESS or INIT_FAIL with the SDK's message. */
    void onInitResult(int code, String msg);

    /** WFCode.LOGIN_SUCCESS with the token, or LOGIN_FAIL with null. */
    void onLoginResult(int code, WFToken token);

    void onProductQueryResult(List<ProductQueryResult> result);

    void onSwitchAccount(WFToken token);

    void onLogout();

    /** WFCode.PAY_SUCCESS or PAY_FAIL with the SDK's message. */
    void onPayResult(int code, String msg);

    void onSinglePayResult(int code, WFOrder order);

    void onDestroy();

    /** Every other result (exit, anti-addiction query, ...). */
    void onResult(int code, String msg);
}
