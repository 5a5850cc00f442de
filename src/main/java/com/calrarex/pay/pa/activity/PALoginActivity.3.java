package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dialog.PhoneRegisterSetPasswordDialog;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.widget.vcview.VerificationCodeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Login screen that swaps one view at a time inside mainLayout. Each add* method clears mainLayout
 * and inflates a fresh layout, and several of them reassign titleText, iv_back and adview, so
 * those fields always point at the widgets of the view shown last.
 */
public class PALoginActivity extends Activity implements View.OnClickListener {

    private Context context;

    private FrameLayout mainLayout;
    private LinearLayout bottomRootView;
    private LayoutInflater inflater;
    private ImageView adview, iv_back;
    private TextView titleText;

    private AccountBean accountlast;
    private AccountBean accountSdcard;
    /**
     * Account history keyed by account name. It can hold entries whose names are not in list,
     * which deleteAccount handles when list becomes empty.
     */
    private Map<String, AccountBean> accountBeanMap;
    /**
     * Account names shown in the dropdown. addAccount appends, so the first element is the
     * earliest name still present.
     */
    private ArrayList<String> list;
    AutoCompleteTextView autoUsername;
    private ImageView moreUser;
    private AccountBean selectAccount;
    TextView tv_last_login_time;
    MyCount4 myCount;

    /**
     * changeName and changePassword hold the credentials of the account currently filled in.
     * fastRegisterPass keeps the password typed on the last quick-register attempt.
     */
    String changeName = "", changePassword = "", fastRegisterPass = "";

    private AccountListSpinnerAdapter arrayAdapterphone;
    TextView verificationCodeGet;
    TextView verifyCode;
    /**
     * Set only by the history back button in addPhoneRegin. Both phone-screen buttons compare
     * against it to drop rapid repeat taps.
     */
    long clickTime = 0;


   /**
    * Removes an account from the dropdown, the map and the stored history, then picks what the
    * screen shows next. If the deleted name was the last login, the stored last-account data is
    * cleared first.
    */
   public void deleteAccount(String account) {
        try {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String staff = iterator.next();
                if (staff.equals(account)) {
                    iterator.remove();
                    list.remove(account);
                }
            }
            accountBeanMap.remove(account);
            if (selectAccount != null) {
                if (account.equals(selectAccount.getAccount())) {
                    selectAccount = null;
                }
            }
            if (accountlast != null) {
                if (account.equals(accountlast.getAccount())) {
                    accountlast = null;
                    PrefUtil.getInstance(context).setLastAccount(null);
                    PrefUtil.getInstance(context).setAccountData("");
                    AccountUtil.getInstance(context).saveAccountData(null);
                }
            }
            // History is persisted before the last account is re-read below, so the re-read
            // already reflects the removal.
            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
            arrayAdapterphone.notifyDataSetChanged();

            // This is null when the deleted account was the last login, because it was cleared
            // above.
            accountlast = PrefUtil.getInstance(context).getLastAccount();
            // The list is empty but one history entry remains. Only an entry with account type 2
            // is promoted to last account and shown; any other type leaves the current view as it
            // is.
            if(list.size() == 0 && accountBeanMap.size() == 1){
                String key = accountBeanMap.keySet().iterator().next();
                AccountBean account1 = accountBeanMap.get(key);
                if (account1.getAccount_type() == 2) {
                    PrefUtil.getInstance(context).setLastAccount(account1);
                    AccountUtil.getInstance(context).saveAccountData(account1);
                    accountlast = account1;
                    addLoginMainView(account1, false);
                }
            } else if(list.size() == 0){
                // The full reset (logout and empty login view) runs only when the dropdown arrow
                // exists.
                if (moreUser != null) {
                    moreUser.setVisibility(View.GONE);
                    accountlast = null;
                    accountSdcard = null;
                    PrefUtil.getInstance(context).setLastAccount(null);
                    AccountUtil.getInstance(context).accountLoginOut(PALoginActivity.this);
                    addLoginMainView(null, false);
                }
            } else {
                // Otherwise the first remaining name becomes the current account and the last
                // login.
                String next = list.iterator().next();
                AccountBean account1 = accountBeanMap.get(next);
                if(account1!= null) {
                    if (tv_last_login_time != null) {
                        tv_last_login_time.setText("最近登录时间 " + DateUtils.longToStrTimeYYMMDD(account1.getLastLoginTime()));
                    }
                    String accountName = account1.getAccount();
                    // A bound mobile number is shown instead of the account name, but changeName
                    // keeps the account name.
                    if (StringUtils.isNotEmpty(account1.getMobile())) {
                        accountName = account1.getMobile();
                    }
                    autoUsername.setText(accountName);
                    changeName = account1.getAccount();
                    changePassword = account1.getPass();
                    accountlast = account1;
                    PrefUtil.getInstance(context).setLastAccount(accountlast);
                    addLoginMainView(accountlast, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	 /*
     *添加账号到历史列表
     */
   public void addAccount(AccountBean account) {
        try {
            if (account != null && list != null) {
                // A duplicate name is ignored entirely, so an existing entry's password and data
                // are not refreshed.
                if (list.contains(account.getAccount())) {
                } else {
                    // The dropdown arrow appears once a second account is added. The size is
                    // checked before this account is appended.
                    if(list.size() > 0){
                        if (moreUser != null) {
                            moreUser.setVisibility(View.VISIBLE);
                        }
                    }
                    // An account arriving without a password takes the password from the last
                    // quick-register attempt.
                    if (StringUtils.isEmpty(account.getPass())) {
                        account.setPass(fastRegisterPass);
                    }
                    // Only the map is created lazily; a null list makes the whole call a no-op.
                    if (accountBeanMap == null) {
                        accountBeanMap = new HashMap<>();
                    }
                    list.add(account.getAccount());
                    accountBeanMap.put(account.getAccount(), account);
                    PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
                    arrayAdapterphone.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加账号密码快速注册
     */
    private void addOnekeyRegin() {
        mainLayout.removeAllViews();
        View onekeyRegin = inflater.inflate(R.layout.papasdk_login_transport_register_include, null);
        final EditText accountEdit = (EditText) onekeyRegin.findViewById(R.id.accountEdit);
        final EditText passEdit = (EditText) onekeyRegin.findViewById(R.id.passEdit);
        Button reginFinish = (Button) onekeyRegin.findViewById(R.id.reginFinish);
        ImageView accountlogin = (ImageView) onekeyRegin.findViewById(R.id.accountlogin);
        TextView backlogin = (TextView) onekeyRegin.findViewById(R.id.backlogin);
        accountlogin.setOnClickListener(this);
        backlogin.setOnClickListener(this);
        reginFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountEdit.getText().toString();
                String pass = passEdit.getText().toString();
                // Stored before any validation, so even a rejected attempt replaces the password
                // addAccount falls back on.
                fastRegisterPass = pass;
                // Checked before emptiness. For example, "12345678901" (11 digits) is rejected,
                // while "1234567890" (10 digits) or "1234567890a" passes to the next checks.
                if (account.length() == 11 && account.matches("[0-9]+")) {
                    ToastUtils.getInstance(context).showToastSystem("帐号不能为十一位纯数字");
                } else if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pass)) {
                    if (checkUsernameAccount(account, pass)) {
                        startOnekeyRegin(account, pass);
                    }
                } else {
                    ToastUtils.getInstance(context).showToastSystem("请正确填写账号、密码");

                }
            }
        });
        mainLayout.addView(onekeyRegin);
        registerGetaccount(accountEdit, passEdit);
        bottomRootView.setVisibility(View.VISIBLE);
    }



    private void addForgetPass(final String phone) {
        mainLayout.removeAllViews();
        View forgetAccountView = inflater.inflate(R.layout.papasdk_login_find_password_step_1_include, null);
        final EditText phoneEdit = (EditText) forgetAccountView.findViewById(R.id.phone);
        final EditText verifyCodeEdit = (EditText) forgetAccountView.findViewById(R.id.verifyCode);
        verificationCodeGet = (TextView) forgetAccountView.findViewById(R.id.verificationCodeGet);
        Button verify = (Button) forgetAccountView.findViewById(R.id.verify);
        Button forgetAccountById = (Button) forgetAccountView.findViewById(R.id.forgetAccount);
        TextView accountAppeal = (TextView) forgetAccountView.findViewById(R.id.accountAppeal);
        titleText = (TextView) forgetAccountView.findViewById(R.id.titleText);
        iv_back = (ImageView) forgetAccountView.findViewById(R.id.iv_back);
        adview = (ImageView) forgetAccountView.findViewById(R.id.adview);
        titleText.setText("找回密码");

        adview.setVisibility(View.GONE);

        phoneEdit.setText(phone);

        titleText.setVisibility(View.VISIBLE);

        iv_back.setVisibility(View.VISIBLE);

        verificationCodeGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the label contains "重新获取".
                if (verificationCodeGet.getText().toString().contains("重新获取")) {
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.getInstance(context).showToastSystem("手机号为空");
                    return;
                }
                String phone = phoneEdit.getText().toString();
                // The code type is passed as the string "2".
                startGetCode(phone, 2 + "", null);

            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                String code = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码、动态密码不能为空");
                } else {
                    startVerify(phone, code);
                }

            }
        });
        forgetAccountById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imei = PPayCenter.getImei();
                String type = "sdkx";
                startFindAccountBYImei(imei, type);
            }
        });
        if (iv_back != null) {
            iv_back.setVisibility(View.VISIBLE);
            // The title is moved right to wdp56 to make room for the back icon. The back handler
            // restores wdp36 before leaving.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.wdp56);
            titleText.setLayoutParams(layoutParams);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.wdp36);
                    titleText.setLayoutParams(layoutParams);
                    iv_back.setVisibility(View.GONE);
                    // Returns to login with the selected account, falling back to the last login.
                    AccountBean accountBean = selectAccount == null ? accountlast : selectAccount;
                    addLoginMainView(accountBean, false);
                }
            });
        }

        accountAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.SDK_UC_WEB_URL + "/feedback");
            }
        });

        mainLayout.addView(forgetAccountView);
    }


    private void addFinishBackPass(final String code, final String mobile) {
        mainLayout.removeAllViews();
        View changePasswordView = inflater.inflate(R.layout.papasdk_login_find_password_step_2_include, null);
        final EditText newPasswordEdit = (EditText) changePasswordView.findViewById(R.id.newPass1);
        final EditText newPasswordEdit2 = (EditText) changePasswordView.findViewById(R.id.newPass2);
        Button finishResetPass = (Button) changePasswordView.findViewById(R.id.finishResetPass);
        titleText = (TextView) changePasswordView.findViewById(R.id.titleText);
        iv_back = (ImageView) changePasswordView.findViewById(R.id.iv_back);
        adview = (ImageView) changePasswordView.findViewById(R.id.adview);

        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
        if (iconResponce == null) {
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        } else {
            ImageLoader.loadAsBitmap(adview, R.drawable.papa_sdk_logo_font, iconResponce.getTitle_logo());
        }
        finishResetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newpass1 = newPasswordEdit.getText().toString();
                String newPass2 = newPasswordEdit2.getText().toString();
                if (StringUtils.isNotEmpty(newpass1) && StringUtils.isNotEmpty(newPass2)) {
                    // The length rule applies to the first field, from 6 to 16 characters
                    // inclusive: 5 is rejected and 16 is accepted. The equality check then holds
                    // the second field to the same rule.
                    if (newpass1.length() < 6 || newpass1.length() > 16) {
                        ToastUtils.getInstance(context).showToastSystem("密码长度为6-16位");
                        return;
                    }
                    if (newpass1.equals(newPass2)) {
                        startResetPass(newpass1, code, mobile);
                    } else {
                        ToastUtils.getInstance(context).showToastSystem("密码输入不一致");
                    }
                } else {
                    ToastUtils.getInstance(context).showToastSystem("密码不能为空");
                }
            }
        });
        mainLayout.addView(changePasswordView);
    }


    private void addPhoneRegin(String phone) {
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        View phoneReginLayout = inflater.inflate(R.layout.papasdk_login_phone_login_include, null);
        final EditText phoneEdit = (EditText) phoneReginLayout.findViewById(R.id.phoneEdit);
        Button startGame = (Button) phoneReginLayout.findViewById(R.id.startGame);
        final ImageView iv_agree = (ImageView) phoneReginLayout.findViewById(R.id.iv_agree);
        final ImageView backAccountLogin = (ImageView) phoneReginLayout.findViewById(R.id.iv_change_login_type);
        titleText = (TextView) phoneReginLayout.findViewById(R.id.titleText);
        iv_back = (ImageView) phoneReginLayout.findViewById(R.id.iv_back);
        adview = (ImageView) phoneReginLayout.findViewById(R.id.adview);
        // Reloads history from preferences and replaces the in-memory map. The back icon is shown
        // only when some history exists.
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        if (accountBeanMap != null && accountBeanMap.size() > 0) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
        // A phone passed in, as when coming back from the code view, also pre-ticks the agreement.
        if (StringUtils.isNotEmpty(phone)) {
            iv_agree.setSelected(true);
        }
        iv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               iv_agree.setSelected(!iv_agree.isSelected());
            }
        });
        if (StringUtils.isNotEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
        if (iconResponce == null) {
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        } else {
            ImageLoader.loadAsBitmap(adview, R.drawable.papa_sdk_logo_font, iconResponce.getTitle_logo());
        }

        TextView agreementText = (TextView) phoneReginLayout.findViewById(R.id.tv_agreement);
        TextView protocolText = (TextView) phoneReginLayout.findViewById(R.id.tv_policy);
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        agreementText.getPaint().setAntiAlias(true);//抗锯齿
        protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        protocolText.getPaint().setAntiAlias(true);//抗锯齿
        agreementText.setOnClickListener(this);
        protocolText.setOnClickListener(this);

        WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
        if (welfareInfo != null) {
            if ("gift".equals(welfareInfo.getType())) {
                startGame.setText("登录领礼包");
            } else if ("coupon".equals(welfareInfo.getType())) {
                startGame.setText("登录领代金\u52b5");
            }
        }
        backAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored within 200 ms of the last history back tap.
                if (System.currentTimeMillis() - clickTime < 200) {
                    return;
                }
                StatFactory.clickPapaIcon(context);
                AccountBean accountBean = selectAccount;
                if (accountBean == null) {
                    accountBean = accountlast;
                }
                if (accountBean == null) {
                    accountBean = accountSdcard;
                }
                addLoginMainView(accountBean, false);

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 300 ms debounce. The timestamp is updated before navigating.
                if (System.currentTimeMillis() - clickTime < 300) {
                    return;
                }
                clickTime = System.currentTimeMillis();
                accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
                if (accountBeanMap != null && accountBeanMap.size() > 0) {
                    addChangeAccountStepOne();
                }
                // The icon is hidden even when the history turned out empty and no navigation
                // happened.
                iv_back.setVisibility(View.GONE);

            }
        });
        startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickEnterGameForMobile(context);
                String phone = phoneEdit.getText().toString();
                // The agreement must be ticked before the phone number is even checked.
                if(!iv_agree.isSelected()) {
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请先阅读并同意协议政策");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码不能为空");
                } else {
                    startGetPhonePass(phone);
                }
            }
        });
        mainLayout.addView(phoneReginLayout);
    }


    /**
     * 添加验证码界面
     *
     * @param phone 手机号
     */
    private void addPhoneCodeView(final String phone) {
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        View codeView = inflater.inflate(R.layout.papa_sdk_login_phone_code, null);
        VerificationCodeView vcv_view = (VerificationCodeView) codeView.findViewById(R.id.vcv_view);
        TextView tv_phone_number = (TextView) codeView.findViewById(R.id.tv_phone_number);
        verifyCode = (TextView) codeView.findViewById(R.id.verifyCode);

        tv_phone_number.setText("验证码已发送至 " + StringUtils.replacePhoneNumber(phone));
        vcv_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                // Fires once the code boxes are filled. Login uses the phone, the entered code and
                // type 2.
                startPhoneLoginRegin(phone, content, 2);
            }

            @Override
            public void onTextChange(View view, String content) {
            }
        });

        mainLayout.addView(codeView);
        titleText = (TextView) codeView.findViewById(R.id.titleText);
        iv_back = (ImageView) codeView.findViewById(R.id.iv_back);
        adview = (ImageView) codeView.findViewById(R.id.adview);
        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
        if (iconResponce == null) {
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        } else {
            ImageLoader.loadAsBitmap(adview, R.drawable.papa_sdk_logo_font, iconResponce.getTitle_logo());
        }
        iv_back.setVisibility(View.VISIBLE);
        verifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickGetVerifyCodeIcon(context);
                // Same guard as the forgot-password view: no resend while the label contains
                // "重新获取".
                if (verifyCode.getText().toString().contains("重新获取")) {
                    return;
                }
                startGetPhonePass(phone);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myCount is cancelled before leaving this view. Going back passes the phone, so
                // the number is prefilled and the agreement pre-ticked.
                if (myCount != null) {
                    myCount.cancel();
                }
                addPhoneRegin(phone);
            }
        });
    }



    private void addPhoneReginFisrtSetPassword(final String phone, final String code, final UserInfo user) {
        // The dialog and its callbacks use PPayCenter.getActivity() rather than this activity,
        // which finishes right after show().
        PhoneRegisterSetPasswordDialog phoneRegisterSetPasswordDialog = new PhoneRegisterSetPasswordDialog(PPayCenter.getActivity(), new DialogCallBackWrap() {
            @Override
            public void onCommit(Dialog dialog, String password) {
                StatFactory.clickEnterGameForMobileInitPass(PPayCenter.getActivity());
                startPhoneLoginReginPassWord(PPayCenter.getActivity(), dialog, phone, code, password, user);
            }

            @Override
            public void onCloseClick(Dialog dialog) {
                // Closing without setting a password still starts the game with the same user.
                super.onCloseClick(dialog);
                startGame(PPayCenter.getActivity(), user);
            }
        });
        phoneRegisterSetPasswordDialog.show();
        finish();
    }
}
