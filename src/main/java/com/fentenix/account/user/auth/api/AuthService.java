package com.fentenix.account.user.auth.api;

import android.content.Context;
import android.text.TextUtils;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterPasswordRequest;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.fentenix.account.ui.AuthManager;
import com.fentenix.interfaces.bean.RegisterBean;

/**
 * The account pages' server calls. Each one is the RPCClient call the login screen
 * (PALoginActivity) uses for the same step:
 * <ul>
 * <li>register: getDynamicPass sends the code, mobileRegisterLogin checks it and creates or signs
 * in the phone account, modify_password then sets its password;</li>
 * <li>forgotten password: getVerifyCode (type "2") sends the code, checkIdentity checks it,
 * resetPassword sets the new password;</li>
 * <li>change password: login checks the old password and signs in, modify_password sets the new
 * one.</li>
 * </ul>
 * Results arrive on the main thread (RPCClient calls back there).
 */
public class AuthService {

    /** getVerifyCode type for a forgotten-password code (as PALoginActivity's forgot screen). */
    private static final String CODE_TYPE_RETRIEVE = "2";
    /** reg_type of a phone registration (as PALoginActivity). */
    private static final String REG_TYPE_PHONE = "4";

    /**
     * Result of one call. onFailed gets the server's message, or null when the server could not
     * be reached or its answer could not be read.
     */
    public interface Callback {
        void onSuccess();

        void onFailed(String message);
    }

    private static AuthService instance;

    private AuthService() {
    }

    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    /**
     * Sends a register (sign-in) SMS code to phone.
     */
    public void getRegisterSmsCode(String phone, final Callback callback) {
        DynamicPassRequest request = new DynamicPassRequest();
        request.setMobile(phone);
        request.setMac(PPayCenter.getMac());
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setAd_id(adId());
        RPCClient.getDynamicPass(request, new ResultCallback<VerifyCodeResponse>(callback, null));
    }

    /**
     * Checks bean's code for bean's phone. The server creates the phone account if there is none
     * and signs it in; on success bean holds its user info (isNeed_set_pass() says whether the
     * account still has no password).
     */
    public void checkRegisterSmsCode(RegisterBean bean, final Callback callback) {
        MobileLoginRequest request = new MobileLoginRequest();
        request.setMobile(bean.getLName());
        // The phone sign-in takes the SMS code as its password.
        request.setPassword(bean.getVCode());
        request.setImei(PPayCenter.getImei());
        request.setDeviceType(PPayCenter.getVendor());
        request.setNetworktype(netType());
        request.setAppKey(PPayCenter.getAppKey());
        request.setMac(PPayCenter.getMac());
        request.setRegType(REG_TYPE_PHONE);
        request.setAd_id(adId());
        RPCClient.mobileRegisterLogin(request, new ResultCallback<LoginResponse>(callback, bean));
    }

    /**
     * Sends a forgotten-password SMS code to phone.
     */
    public void getRetrieveSmsCode(String phone, final Callback callback) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setMobile(phone);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setType(CODE_TYPE_RETRIEVE);
        request.setAd_id(adId());
        RPCClient.getVerifyCode(request, new ResultCallback<VerifyCodeResponse>(callback, null));
    }

    /**
     * Checks that bean's code was sent to bean's phone (the forgotten-password step before the
     * new password).
     */
    public void checkRetrieveSmsCode(RegisterBean bean, final Callback callback) {
        CheckIdentityRequest request = new CheckIdentityRequest();
        request.setMobile(bean.getLName());
        request.setCode(bean.getVCode());
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setAd_id(adId());
        RPCClient.checkIdentity(request, new ResultCallback<VerifyCodeResponse>(callback, null));
    }

    /**
     * Sets password as the new password. When bean holds a signed-in account (after a phone
     * register or an old-password check) it is set on that account with modify_password, bean's
     * code (the SMS code or the old password) proving the player; otherwise it is the
     * forgotten-password reset of bean's phone with bean's SMS code.
     */
    public void resetPassword(String password, RegisterBean bean, final Callback callback) {
        UserInfo user = bean.getUserInfo();
        if (user != null) {
            MobileRegisterPasswordRequest request = new MobileRegisterPasswordRequest();
            request.setAccount(user.getAccount());
            request.setToken(user.getToken());
            request.setUid(user.getUid());
            request.setNew_password(password);
            request.setCode(bean.getVCode());
            request.setImei(PPayCenter.getImei());
            request.setDevice_type(PPayCenter.getVendor());
            request.setNetwork_type(netType());
            request.setApp_key(PPayCenter.getAppKey());
            request.setMac(PPayCenter.getMac());
            request.setAd_id(adId());
            RPCClient.modify_password(request, new ResultCallback<LoginResponse>(callback, null));
        } else {
            ResetPasswordRequest request = new ResetPasswordRequest();
            request.setMobile(bean.getLName());
            request.setCode(bean.getVCode());
            request.setPassword(password);
            request.setImei(PPayCenter.getImei());
            request.setAppKey(PPayCenter.getAppKey());
            request.setAd_id(adId());
            RPCClient.resetPassword(request, new ResultCallback<VerifyCodeResponse>(callback, null));
        }
    }

    /**
     * Checks password against the account the pages were opened for (AuthManager's account) by
     * signing in with it. On success AuthManager's register bean holds the signed-in account and
     * the old password as its code, ready for resetPassword.
     */
    public void checkOldPassword(String password, final Callback callback) {
        AuthManager manager = AuthManager.getInstance();
        RegisterBean bean = manager.getRegisterBean();
        bean.setLName(manager.getAccount());
        bean.setVCode(password);
        bean.setUserInfo(null);

        LoginRequest request = new LoginRequest();
        request.setAccount(manager.getAccount());
        request.setPassword(password);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setMac(PPayCenter.getMac());
        request.setAd_id(adId());
        RPCClient.login(request, new ResultCallback<LoginResponse>(callback, bean));
    }

    private static String adId() {
        Context context = AuthManager.getInstance().getContext();
        return context == null ? null : MetaUtils.getQdCode(context);
    }

    private static String netType() {
        Context context = AuthManager.getInstance().getContext();
        return context == null ? null : String.valueOf(PPayCenter.getCurrentNetType(context));
    }

    /**
     * Reads an AccountCommonResponse whose data has the LoginResponse shape: success needs error 0
     * and is_success. The signed-in user info, if any, is put into bean (when one is given).
     */
    private static class ResultCallback<T extends LoginResponse>
            implements HttpCallback<AccountCommonResponse<T>> {
        private final Callback callback;
        private final RegisterBean bean;

        ResultCallback(Callback callback, RegisterBean bean) {
            this.callback = callback;
            this.bean = bean;
        }

        @Override
        public void onSuccess(AccountCommonResponse<T> response) {
            T data = response == null ? null : response.getData();
            if (response != null && response.getError() == 0 && data != null && data.isIs_success()) {
                if (bean != null && data.getUser_info() != null) {
                    bean.setUserInfo(data.getUser_info());
                }
                callback.onSuccess();
            } else {
                String message = data == null ? null : data.getError_msg();
                callback.onFailed(TextUtils.isEmpty(message) ? null : message);
            }
        }

        @Override
        public void onFailed(Exception ex) {
            callback.onFailed(null);
        }
    }
}
