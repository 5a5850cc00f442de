package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.calrarex.pay.R;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.utils.JVerificationUtil;
import com.calrarex.pay.utils.SdkLog;
import java.util.HashMap;
import java.util.Map;

public class PALoginActivity extends Activity implements View.OnClickListener {

    private boolean isTourists = false;
    private Map<String, AccountBean> accountBeanMap;
    private Context context;
    private AccountBean accountlast;
    private AccountBean accountSdcard;
    public static String bbs_id;
    private AccountBean selectAccount;
    private AccountBean autoLoginErrorBean;

    int loginType = 0;
    UserInfo uu = null;

    int tryCount = 0;

    boolean jverificationLoing = false;

    boolean hasLoginLayer = false;

    //账号手机号登陆
    private void startLogin(final String account, final String pass, final int from) {
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setAd_id(MetaUtils.getQdCode(context));
        request.setPassword(pass);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setMac(PPayCenter.getMac());
        showLoadingDialog();
        RPCClient.login(request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse<LoginResponse> accountCommonResponse = (AccountCommonResponse<LoginResponse>) response;
                    if (accountCommonResponse != null && accountCommonResponse.getError() == 0) {
                        if (accountCommonResponse.getData().isIs_success()) {
                            UserInfo info = accountCommonResponse.getData().getUser_info();
                            info.setPassword(pass);
                            startGame(PALoginActivity.this, info);

                            if (!TextUtils.isEmpty(accountCommonResponse.getData().getUser_info().getBbs_id()))
                                bbs_id = accountCommonResponse.getData().getUser_info().getBbs_id();
                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<>();
                            }
                            if (accountBeanMap.containsKey(info.getAccount())) {
                                accountBeanMap.remove(info.getAccount());
                            }
                            AccountBean bean = accountCommonResponse.getData().getUser_info().getAccountBean();
                            bean.setLastLoginTime(System.currentTimeMillis());
                            bean.setPass(pass);
                            accountBeanMap.put(info.getAccount(), bean);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(bean);
                            AccountUtil.getInstance(context).setAccountToSdcard(bean);
                            AccountUtil.getInstance(context).saveAccountData(bean);
                        } else {
                            if (from == 1) {
                                AccountBean accountBean = selectAccount;
                                if (selectAccount == null) {
                                    accountBean = accountlast;
                                }
                                addLoginMainView(accountBean, true);
                            } else {
                                AccountBean accountBean = new AccountBean();
                                accountBean.setAccount(account);
                                accountBean.setPass(pass);
                                addLoginMainView(accountBean, false);
                            }
                            ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                        }
                    } else {
                        if (accountCommonResponse != null && accountCommonResponse.getData() != null) {
                            ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                        } else {
                            ToastUtils.getInstance(context).showToastSystem("数据请求失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }


    /**
     * jverification登录
     */

    private void startJverificationLogin() {
        showLoadingDialog();
        jverificationLoing = true;
        tryCount = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            JVerificationInterface.setCustomUIWithConfig(setLandScape());
        } else {
            JVerificationInterface.setCustomUIWithConfig(setPortrait());
        }
        doJVerificationLogin();
        Log.d(PALoginActivity.class.getName(), "startJverificationLoginend");
    }

    public JVerifyUIConfig setPortrait() {

        //底部 '游客登陆 · 账号登录' 文本

        TextView smartLogoTV = new TextView(this);
        smartLogoTV.setText("游客登陆 · 账号登录");
        smartLogoTV.setTextColor(Color.rgb(51, 51, 51));
        smartLogoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams smartLogoParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        smartLogoParams.setMargins(0, 0, 0, JVerificationUtil.dp2Pix(this, 100));
        smartLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        smartLogoTV.setLayoutParams(smartLogoParams);

        //选择登陆方式
        View giftView = getJverGiftView();
        Button phoneBtn = (Button) giftView.findViewById(R.id.btn_phonelogin);
        phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = 1;
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        Button accountBtn = (Button) giftView.findViewById(R.id.btn_accoutnlogin);
        accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = 2;
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });


        RelativeLayout.LayoutParams giftViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        giftViewParams.setMargins(0, JVerificationUtil.dp2Pix(this, 250), 0, 0);
        giftViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        giftView.setLayoutParams(giftViewParams);

        return new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("ipay_bg") //app授权页背景
                .setNavColor(0xffffff) //导航栏背景颜色
                .setNavTextColor(0xff000000) //导航栏的标题颜色
                .setLogoWidth(70)    //APP登录图标宽
                .setLogoHeight(70)    //APP登录图标高
                .setLogoOffsetY(20)   //APP登录图标y轴偏离的值
                .setLogoHidden(false) //APP登录图标是否隐藏
                .setNumberColor(0xff333333) //手机号码字体颜色
                .setLogBtnText("一键登录") //登录按钮文本
                .setLogBtnTextColor(0xffffffff) //登录按钮文本颜色
                .setLogBtnImgPath("papasdk_f47500_stork_r20") // 登录按钮图片
                .setLogBtnHeight(35)
                .setLogBtnWidth(200)
                .setAppPrivacyColor(0xff666666, 0xff0085d0) //设置隐私协议颜色
                .setUncheckedImgPath("papasdk_ic_ok_copy")
                .setCheckedImgPath("papasdk_ic_ok")
                .setPrivacyState(false)     //设置默认是否勾选协议
                .setSloganTextColor(0xff999999)
                .setNumFieldOffsetY(160)  //手机号码栏y偏移
                .setSloganOffsetY(140)
                .setLogBtnOffsetY(190)
                .addCustomView(giftView, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        if (view.getId() == R.id.btn_phonelogin) {
                            loginType = 1;
                        } else if (view.getId() == R.id.btn_accoutnlogin) {
                            loginType = 2;
                        }
                        Log.d("loginType", "" + loginType);
                    }
                })
                .setPrivacyOffsetY(35)
                .build();
    }


    public JVerifyUIConfig setLandScape() {

        RelativeLayout.LayoutParams smartLogoParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        smartLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        smartLogoParams.setMargins(JVerificationUtil.dp2Pix(this, 150), JVerificationUtil.dp2Pix(this, 200), JVerificationUtil.dp2Pix(this, 150), 0);

        TextView smartLogoTV = new TextView(this);
        smartLogoTV.setLayoutParams(smartLogoParams);
        smartLogoTV.setText("游客登陆 · 账号登录");

        smartLogoTV.setTextColor(Color.rgb(51, 51, 51));
        smartLogoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        View mainView = getJverGiftView();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 0, JVerificationUtil.dp2Pix(this, 20), 0);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mainView.setLayoutParams(params1);

        return new JVerifyUIConfig.Builder()
                .addCustomView(mainView, false, null)
                .setAuthBGImgPath("ipay_bg") //app授权页背景
                .setNavColor(0xffffff) //导航栏背景颜色
                .setNavText("") //导航栏的标题
                .setNavTextColor(0xff000000) //导航栏的标题颜色
                .setNavReturnImgPath("papasdk_ic_return") //导航栏的返回按钮
                .setLogoWidth(70)    //APP登录图标宽
                .setLogoHeight(70)    //APP登录图标高
                .setLogoOffsetY(0)   //APP登录图标y轴偏离的值
                .setLogoOffsetX(170)
                .setLogoHidden(false) //APP登录图标是否隐藏
                .setNumberColor(0xff333333) //手机号码字体颜色
                .setLogBtnText("一键登录") //登录按钮文本
                .setLogBtnTextColor(0xffffffff) //登录按钮文本颜色
                .setLogBtnImgPath("papasdk_f47500_stork_r20") // 登录按钮图片
                .setLogBtnHeight(35)
                .setLogBtnWidth(200)
                .setAppPrivacyColor(0xff666666, 0xff0085d0) //设置隐私协议颜色
                .setUncheckedImgPath("papasdk_ic_ok_copy")
                .setCheckedImgPath("papasdk_ic_ok")
                .setPrivacyState(true)     //设置默认是否勾选协议
                .setSloganTextColor(0xff999999)
                .setNumFieldOffsetY(120)  //手机号码栏y偏移
                .setNumFieldOffsetX(150)  //手机号码栏x偏移
                .setSloganOffsetX(160)
                .setSloganOffsetY(100)
                .setLogBtnOffsetY(150)
                .setLogBtnOffsetX(80)
                .setPrivacyOffsetY(20)
                .addCustomView(smartLogoTV, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        JVerificationInterface.dismissLoginAuthActivity();
                        StatFactory.clickMobileIcon(context);
                    }
                })
                .build();
    }

    private void JVerificationLoaginFaile() {
        JVerificationInterface.dismissLoginAuthActivity();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismisDialog();
                tryCount = 0;
                onJVerificationToLoginAactivityFaile();
                jverificationLoing = false;
                ToastUtils.getInstance(PALoginActivity.this).showToastSystem("登录失败，请使用手机验证码登录");
            }
        });

    }

    private void initLoginView() {
        hasLoginLayer = true;
        if (autoLoginErrorBean == null) {
            if (accountBeanMap != null && accountBeanMap.size() != 0) { //显示账号登录view
                AccountBean bean = accountlast; //最后登录的
                if (accountlast == null) {
                    bean = accountSdcard;
                    if (accountSdcard == null) {
                        bean = null;
                    }
                }
                if (bean != null && !bean.isFromPhone()) {
                    addLoginMainView(bean, false);
                } else {
                    addChangeAccountStepOne();
                }
            } else {
                if (accountSdcard != null) {
                    addLoginMainView(accountSdcard, false);
                } else {
                    addPhoneRegin("");

                }
            }
        } else { //自动登录出错后的跳转
            if (autoLoginErrorBean.isFromPhone()) {
                addPhoneRegin(autoLoginErrorBean.getMobile());
            } else {
                addLoginMainView(autoLoginErrorBean, true);
            }
        }
    }

    private void doJVerificationLogin() {
        JVerificationInterface.loginAuth(this, false, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                Log.d("PaayActivity", "PaayActivity =" + code + "tryCount = " + tryCount + "content =" + content);
                if (code != 2004 && code != 2016) {
                    if (code == 6000) { //获取token成功
                        jverificationTokenLogin(content);
                    } else if (code == 6001) {
                        tryCount = 3;
                        tryCount++;
                        JVerificationLoaginFaile();
                    } else if (code == 6002) {
                        initLoginView();
                        dismisDialog();
                    } else {
                        tryCount = 3;
                        JVerificationLoaginFaile();
                        dismisDialog();
                    }
                } else if (code == 2016) {
                    tryCount++;
                    JVerificationLoaginFaile();
                } else {
                    tryCount = 3;
                    tryCount++;
                    JVerificationLoaginFaile();
                }

                SdkLog.e("[" + code + "]message=" + content + ", operator=" + operator);
            }
        });
    }

    private void onJVerificationToLoginAactivityFaile() {
        initLoginView();
    }

    /**
     * 游客登陆的服务器接口连接
     */
    private void startTouristLogin() {
        String password = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());
        TouristLoginRequest request = new TouristLoginRequest();
        request.setApp_key(PPayCenter.getAppKey());
        request.setAd_id(MetaUtils.getQdCode(context));
        request.setDevice_type(PPayCenter.getVendor());
        request.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
        request.setPassword(password);
        request.setReg_type("4");
        request.setMac(PPayCenter.getMac());
        request.setImei(PPayCenter.getImei());
        request.setNew_imei(MetaUtils.getIDFinal());
        showLoadingDialog();
        RPCClient.touristLogin(request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse<LoginResponse> accountCommonResponse = (AccountCommonResponse<LoginResponse>) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (accountCommonResponse.getData().isIs_success()) {
                            if (!TextUtils.isEmpty(accountCommonResponse.getData().getUser_info().getBbs_id()))
                                bbs_id = accountCommonResponse.getData().getUser_info().getBbs_id();
                            UserInfo info = accountCommonResponse.getData().getUser_info();
                            String password = PapaCore.encode(PPayCenter.getImei() + PPayCenter.getAppKey());
                            if (info != null) {
                                uu = info;
                                info.setPassword(password);
                                isTourists = true;
                                startGame(PALoginActivity.this, info);
                            }
                            if (!TextUtils.isEmpty(accountCommonResponse.getData().getUser_info().getBbs_id()))
                                bbs_id = accountCommonResponse.getData().getUser_info().getBbs_id();
                            if (accountBeanMap == null) {
                                accountBeanMap = new HashMap<>();
                            }
                            if (accountBeanMap.containsKey(info.getAccount())) {
                                accountBeanMap.remove(info.getAccount());
                            }
                            AccountBean bean = accountCommonResponse.getData().getUser_info().getAccountBean();
                            bean.setPass(password);
                            bean.setLastLoginTime(System.currentTimeMillis());
                            accountBeanMap.put(info.getAccount(), bean);
                            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                            PrefUtil.getInstance(context).setLastAccount(bean);

                        } else {
                            Toast.makeText(context, accountCommonResponse.getData().getError_msg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dismisDialog();
                        Toast.makeText(context, accountCommonResponse.getData().getError_msg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    dismisDialog();
                    e.printStackTrace();
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    /**
     * 一键注册接口
     */
    private void startOnekeyRegin(final String account, final String password) {
        RegisterInstantRequest request = new RegisterInstantRequest();
        request.setImei(PPayCenter.getImei());
        request.setAppKey(PPayCenter.getAppKey());
        request.setDeviceType(PPayCenter.getVendor());
        request.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
        request.setAccount(account);
        request.setPassword(password);
        request.setMac(PPayCenter.getMac());
        request.setRegType("4");
        request.setAd_id(MetaUtils.getQdCode(context));
        showLoadingDialog();
        RPCClient.registerInstant(request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse<RegisterInstantResponse> accountCommonResponse = (AccountCommonResponse<RegisterInstantResponse>) response;
                    if (accountCommonResponse.getError() == 0) {
                        RegisterInstantResponse loginResponse = accountCommonResponse.getData();
                        if (loginResponse.isIs_success()) {
                            UserInfo info = loginResponse.getUser_info();
                            if (!TextUtils.isEmpty(info.getBbs_id()))
                                bbs_id = info.getBbs_id();
                            AccountBean accountBean = info.getAccountBean();
                            accountBean.setPass(password);
                            accountBean.setLastLoginTime(System.currentTimeMillis());
                            PrefUtil.getInstance(context).setLastAccount(accountBean);
                            AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
                            info.setPassword(password);
                            startGame(PALoginActivity.this, info);
                        } else {
                            ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

    public void startVerify(final String account, final String vcode) {
        CheckIdentityRequest request = new CheckIdentityRequest();
        request.setMobile(account);
        request.setCode(vcode);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        showLoadingDialog();
        request.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.checkIdentity(request, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismisDialog();
                try {
                    AccountCommonResponse<VerifyCodeResponse> accountCommonResponse = (AccountCommonResponse<VerifyCodeResponse>) response;
                    if (accountCommonResponse.getError() == 0) {
                        if (accountCommonResponse.getData().isIs_success())
                            addFinishBackPass(vcode, account);
                        else
                            ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                    } else {
                        ToastUtils.getInstance(context).showToastSystem(accountCommonResponse.getData().getError_msg());
                    }

                } catch (Exception e) {
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
        });
    }

}
