/*
 * Runs the guest login: if any account history is stored it hands over to PPayCenter.login, and
 * otherwise it signs the device in as a guest through RPCClient.touristLogin. The guest password
 * is the encoding of the IMEI joined with the app key, so one device and app always produce the
 * same password. A successful reply gives the caller a LoginResult with code 1001. The account is
 * then written into the stored history and set as the last account, which sends later calls down
 * the history branch. Failures report code 1002 through loginFailed.
 */
package com.calrarex.pay.pa.controller;

import android.content.Context;
import android.widget.Toast;

import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class LoginController {
    /**
     * 游客登录
     *
     * @param context
     */
    public static void startTouristLogin(Context context, PPLoginCallBack callBack) {
        // Any non-null history map, even an empty one, goes to PPayCenter.login instead of sending
        // a new guest request.
        if(PrefUtil.getInstance(context).getAllAccountHistory() != null){
            PPayCenter.login(context, callBack);
            return;
        }

        // Same derivation as in the success handler, so the password saved there matches the one
        // sent here.
        String pass = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());//获取密码

        TouristLoginRequest loginRequest = new TouristLoginRequest();
        loginRequest.setApp_key(PPayCenter.getAppKey());

        loginRequest.setAd_id(MetaUtils.getQdCode(context));
        loginRequest.setDevice_type(PPayCenter.getVendor());
        loginRequest.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
        loginRequest.setPassword(pass);
        loginRequest.setReg_type("4");
        loginRequest.setMac(PPayCenter.getMac());
        loginRequest.setImei(PPayCenter.getImei());
        loginRequest.setNew_imei(MetaUtils.getIDFinal());

        RPCClient.touristLogin(loginRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Set just before each callback, so an exception thrown afterwards, for example
                // while saving history, shows the error toast but does not report a second, failed
                // result.
                boolean reported = false;
                try {
                    AccountCommonResponse response = (AccountCommonResponse) o;
                    // A non-zero error and is_success == false both show error_msg from the data
                    // object as a long toast, and the caller gets a failed result (1002).
                    if (response.getError() == 0) {
                        if (((LoginResponse) response.getData()).isIs_success()) {
                            UserInfo userInfo = ((LoginResponse) response.getData()).getUser_info();//返回用户信息
                            String pass = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());//获取密码
                            // If user_info is null the guard skips the password, but the uid parse
                            // below then throws, and the catch reports a failed login.
                            if (userInfo != null) {
                                userInfo.setPassword(pass);
                            }
                            LoginResult result = new LoginResult();
                            // The uid arrives as text and must parse as an int; a non-numeric uid
                            // ends in the catch with a failed result.
                            result.setOpenUid(Integer.parseInt(userInfo.getUid()));
                            result.setCode(1001);
                            result.setMessage("登录成功1:" + userInfo.getAccount());
                            result.setToken(userInfo.getToken());
                            reported = true;
                            // The caller is notified before the history is saved, so a failure
                            // while saving cannot change the result already reported.
                            callBack.onLoginFinish(result);

                            //把普通账号和密码保存起来以便下次自动登录
                            Map<String, AccountBean> map = PrefUtil.getInstance(context).getAllAccountHistory();
                            if (map == null) {
                                map = new HashMap<>();
                            }
                            // History is keyed by account name, so this account's old entry is
                            // replaced and its stored password and last login time are refreshed.
                            if (map.containsKey(userInfo.getAccount())) {
                                map.remove(userInfo.getAccount());
                            }
                            AccountBean accountBean = ((LoginResponse) response.getData()).getUser_info().getAccountBean();
                            accountBean.setPass(pass);
                            // The login time is stored with the entry, in milliseconds since the
                            // epoch.
                            accountBean.setLastLoginTime(System.currentTimeMillis());
                            map.put(userInfo.getAccount(), accountBean);
                            PrefUtil.getInstance(context).setAllAccountHistory(map);
                            PrefUtil.getInstance(context).setLastAccount(accountBean);
                        } else {

                            Toast.makeText(context, ((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                            reported = true;
                            callBack.onLoginFinish(loginFailed());
                        }
                    } else {
                        Toast.makeText(context, ((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
                        reported = true;
                        callBack.onLoginFinish(loginFailed());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                    if (!reported) {
                        callBack.onLoginFinish(loginFailed());
                    }
                }
            }

            @Override
            public void onFailed(Exception error) {
                // A network failure gives the same toast and failed result as an exception in the
                // success handler.
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                callBack.onLoginFinish(loginFailed());
            }
        });
    }

    /**
     * The result a failed tourist login reports to the caller (code 1002, as the login screen's).
     */
    private static LoginResult loginFailed() {
        LoginResult result = new LoginResult();
        result.setCode(1002);
        result.setMessage("登录失败");
        return result;
    }

}
