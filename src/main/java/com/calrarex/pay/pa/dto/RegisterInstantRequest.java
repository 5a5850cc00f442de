/*
 * Extends the phone register request with the account to create, and rebuilds the parameter map so
 * the signature also covers that account.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;

import java.util.Map;

/**
 * 一键注册请求（RPCClient.registerInstant）。和手机号注册登录用的 MobileLoginRequest 是同一组
 * 设备与注册参数（appKey、imei、deviceType、networktype、password、mac、regType、ad_id），
 * 这里再加上要注册的 account。
 */
public class RegisterInstantRequest extends MobileLoginRequest {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * MobileLoginRequest 的参数加上 account，再重新签名。
     */
    @Override
    public Map<String, String> getArgs() {
        // The old sign is removed first so it is not fed into the new one, and account is added
        // before signing; swapping the last two puts would send a sign that does not cover
        // account.
        Map<String, String> params = super.getArgs();
        params.remove("sign");
        params.put("account", account);
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }
}
