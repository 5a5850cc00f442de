package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Login screen. Every outcome is reported through loginCallBack by loginFinish, which also
 * dismisses the dialog and closes this activity.
 */
public class PALoginActivity extends Activity implements OnClickListener {

    boolean jerState = true;
    TextView tv_last_login_time;
    private LoginResult loginResultSub;
    private PPLoginCallBack loginCallBack;
    private Map<String, AccountBean> accountBeanMap;
    private ArrayList<String> list;
    private TextView titleText;
    TextView regetVerifyCode,verityCodeButn,verificationCodeGet,verifyCode;
    private Context context;
    private boolean activityIsRuning = false;
    public static boolean showMsgPoint = false;

    /**
     * 刷新消息 最后的登录提示显示隐藏
     * @param userInfo
     * @param showWindow 是否显示站内信
     */
    private void showFinalLoginTip(final UserInfo userInfo,
                                   final boolean showWindow) {
        // The tip is handed to AdvertActivity only when show_type is 2 and an H5 URL is present.
        // getLogin_ad() is read inside the try, so a failure there also ends the login directly
        // through loginFinish.
        if (userInfo != null
                && userInfo.getMsg() != null
                && userInfo.getMsg().getMessage() != null
                && userInfo.getMsg().getMessage().getShow_type() == 2
                && StringUtils
                .isNotEmpty(userInfo.getMsg().getMessage().getH5_url())) {
            String url = userInfo.getMsg().getMessage().getH5_url();
            // This activity is finished before the advert screen is started, so it does not stay
            // underneath it.
            finish();
            try {
                Intent intent = new Intent(context, AdvertActivity.class);
                intent.putExtra("message", url);
                intent.putExtra("show_time", userInfo.getLogin_ad()
                        .getShow_millisecond());
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                loginFinish(loginResultSub);
            }
        } else if (TextUtils.isEmpty(userInfo.getMsg().getMessage().getTitle())) {
            if (showWindow) {
                finish();
                PPayCenter.loadNotice(loginResultSub);
            } else {
                loginFinish(loginResultSub);
            }
        }
        else if (userInfo.getMsg().getMessage().getIs_test().equals("2")) {
            // With exactly one unread message, showing it counts as reading it. The change
            // broadcast is sent and showMsgPoint is cleared.
            if(userInfo.getMsg().getUnread_count().equals("1")){
                Intent intent = new Intent("com.calrarex.android.sdk.change");
                context.sendBroadcast(intent);
                showMsgPoint=false;
            }
            // showMsg
            ShowMsgRequest showMsg = new ShowMsgRequest();
            showMsg.setAppKey(PPayCenter.getAppKey());
            String adId = MetaUtils.getQdCode(context);
            showMsg.setAd_id(adId);
            showMsg.setId(userInfo.getMsg().getMessage().getId());
            showMsg.setImei(PPayCenter.getImei());
            showMsg.setUid(userInfo.getUid());
            // Reports the display to the server. The result only updates the static showMsgPoint:
            // an unread count of "0" clears it, any other value sets it. A failure leaves the flag
            // unchanged.
            RPCClient.showMsg(showMsg, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    AccountCommonResponse acr = (AccountCommonResponse) result;
                    if (acr.getError() == 0&&((ShowMsgResponse)acr.getData()).isIs_success()) {
                        String unread_count = ((ShowMsgResponse)acr.getData()).getUserInfo().getUnread_count();
                        if(unread_count.equals("0")){
                            showMsgPoint=false;
                        }
                        else {
                            showMsgPoint=true;
                        }
                    }
                }
                @Override
                public void onFailed(Exception e) {
                }
            });
            StatFactory.mandatoryMsgShow(context);
            StatFactory.showMsg(context,
                    userInfo.getMsg().getMessage().getSk_id());
            // showMsg end
            setContentView(R.layout.papasdk_login_final_tip);
            TextView titleText = (TextView) findViewById(R.id.titleText);
            TextView txt_1 = (TextView) findViewById(R.id.txt_1);
            titleText.setText(userInfo.getMsg().getMessage().getTitle());
            String htmlContent = userInfo.getMsg().getMessage()
                    .getRich_text();
            if (htmlContent != null) {
                txt_1.setText(StringUtils.fromHtml(htmlContent),
                        TextView.BufferType.SPANNABLE);
            }
            Button btn_1 = (Button) findViewById(R.id.btn_1);
            // In the notice branch, this listener does not finish the activity itself.
            btn_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (showWindow) {
                        PPayCenter.loadNotice(loginResultSub);
                    } else {
                        loginFinish(loginResultSub);
                    }
                }
            });
            final Button btn_2 = (Button) findViewById(R.id.btn_2);
            // If a message getter throws, btn_2 keeps its layout text and stays visible.
            try {
                String rbtnCopy = userInfo.getMsg().getMessage()
                        .getRbtn_copywriting();
                if (StringUtils.isNotEmpty(rbtnCopy)) {
                    btn_2.setText(rbtnCopy);
                }
                // Without url_v23 there is nothing to open, so the button is hidden.
                if (StringUtils.isEmpty(userInfo.getMsg().getMessage()
                        .getUrl_v23()))
                    btn_2.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            btn_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    StatFactory.clickMandatoryMsgToSee(context);
                    StatFactory.clickMsg(context, userInfo.getMsg()
                            .getMessage().getSk_id());
                    // sk_id is stored in PPayCenter before the URL is opened.
                    PPayCenter.sk_id = userInfo.getMsg().getMessage().getSk_id();
                    IntentUtil.getInstance(context).start(context,
                            userInfo.getMsg().getMessage().getUrl_v23());
                    // loginFinish posts its work to the UI thread. The finish() below runs first,
                    // and the callback still fires afterwards.
                    loginFinish(loginResultSub);
                    finish();
                }
            });
        } else {
            // Finish first, then continue to the notice or end the login.
            finish();
            if (showWindow) {
                PPayCenter.loadNotice(loginResultSub);
            } else {
                loginFinish(loginResultSub);
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from HTTP or SDK callbacks. The callback runs
     * before the dialog is dismissed and the activity finished. loginCallBack must be set.
     */
    private void loginFinish(final LoginResult loginResult) {
        Log.d("loginFinish", "loginfinish");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("loginFinish", "loginfinish");
                loginCallBack.onLoginFinish(loginResult);

                dismisDialog();
                finish();
            }
        });

    }

    /**
     * Cancel is reported with code 1003, after the float window service is stopped. Any exception,
     * including one from loginFinish, is swallowed.
     */
    private void loginCancle() {
        try{
        // 关闭浮标
        stopService(new Intent(this, FloatWindowService.class));
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1003);
        loginResult.setMessage("取消登录");
        loginFinish(loginResult);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Failure is reported with code 1002.
     */
    private void loginFailed() {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1002);
        loginResult.setMessage("登录失败");
        loginFinish(loginResult);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone) {
            // An empty string is passed as the starting value.
            addPhoneRegin("");
        } else if (id == R.id.onekeyRegin) {
            addOnekeyRegin();
        } else if (id == R.id.tv_agreement) {
            IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.SDK_USER_API_URL+"/static/ab_xieyi/agreement.html");
        } else if (id == R.id.tv_policy) {
            IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.SDK_USER_API_URL+"/static/ab_xieyi/privacy.html");
        } else if (id == R.id.iv_close) {
            // The close button only finishes the activity. It does not go through loginCancle, so
            // no callback result is sent here.
            finish();
        }

    }

    /**
     * Copies the trimmed text. UserAdapter passes the account name. A null argument throws.
     */
    public void copy(String password) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(password.trim());
            ToastUtils.getInstance(context).showToastSystem("已复制");
    }
    private boolean checkUsernameAccount(String uname, String pwd) {
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(uname)) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名和密码不能为空");
            return false;
        }
        // The pattern uses *, so it also matches "". Emptiness is rejected earlier.
        Pattern p3 = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]*$");
        boolean m3 = p3.matcher(uname).matches();
        if (!m3) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名为中文/字母/数字/下划线\n请检查后重新输入");
            return false;
        } else if (uname.length() > 12 || uname.length() < 1) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
            return false;
        } else if (uname.length() == 11 && uname.matches("[0-9]+")) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("为保护你的信息安全，用户名不能类似手机号哦");
            return false;
        } else {
            Pattern p = Pattern.compile("^[a-zA-Z0-9_]*$");
            boolean m = p.matcher(pwd).matches();
            if (!m || pwd.length() < 6 || pwd.length() > 16) {
                ToastUtils.getInstance(PALoginActivity.this).showToastSystem("密码格式有误，输入6至16位字母或数字");
                return false;
            }
        }

        return true;
    }

    /**
     * An empty string matches the * pattern and passes. A null argument throws.
     */
    private boolean checkImei(String Imei) {

        Pattern p = Pattern.compile("^[a-zA-Z0-9_]*$");
        boolean m = p.matcher(Imei).matches();
        if (!m) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("IMEI号不合法");
            return false;
        }
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                int old = getResources().getConfiguration().orientation;
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                int old = getResources().getConfiguration().orientation;

            }
        }catch (Exception e){}
    }


    /**
     * Uses one-tap verification only when jerState is still true and the SDK reports it can
     * verify. Any failure sets jerState to false and calls this method again, so the second call
     * always falls through to the toast and the normal login view. The context parameter is not
     * read.
     */
    public void initJerificationState(Context context) {
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (jerState&&verifyEnable) {

            JVerificationInterface.getToken(this, 5000, new VerifyListener() {
                @Override
                public void onResult(final int code, final String content, final String operator) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only code 2000 leads on to preLogin. Any other code takes the
                            // fallback path.
                            if (code == 2000) {
                                jverPreLogin();
                            } else {
                                jerState = false;
                                initJerificationState(PALoginActivity.this);
                            }
                        }
                    });

                }
            });
        } else {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("当前网络环境不支持认证");
            initLoginView();
        }
    }
    /**
     * Only code 7000 starts the verification login. Any other code takes the same one-time
     * fallback as initJerificationState.
     */
    private void jverPreLogin() {
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 7000) {
                            startJverificationLogin();
                        } else {
                            jerState = false;
                            initJerificationState(PALoginActivity.this);
                        }
                    }
                });
            }
        });
    }
    /**
     * Countdown for verificationCodeGet. onTick shows whole seconds left, e.g. 59500 ms shows 59.
     */
    class MyCount extends CountDownTimer {
        String begin,end;
        public MyCount(long millisInFuture, long countDownInterval,String begin,String end) {
            super(millisInFuture, countDownInterval);
            this.begin=begin;
            this.end=end;
        }
        @Override
        public void onFinish() {
            verificationCodeGet.setText("获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            verificationCodeGet.setText("重新获取: ("+millisUntilFinished / 1000 + ")");
        }
    }
    /**
     * Same countdown as MyCount, for verityCodeButn.
     */
    class MyCount2 extends CountDownTimer {
        String begin,end;
        public MyCount2(long millisInFuture, long countDownInterval,String begin,String end) {
            super(millisInFuture, countDownInterval);
            this.begin=begin;
            this.end=end;
        }
        @Override
        public void onFinish() {
            verityCodeButn.setText("获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            verityCodeButn.setText("重新获取: ("+millisUntilFinished / 1000 + ")");
        }
    }
    /**
     * Same countdown as MyCount, for regetVerifyCode.
     */
    class MyCount3 extends CountDownTimer {
        String begin,end;
        public MyCount3(long millisInFuture, long countDownInterval,String begin,String end) {
            super(millisInFuture, countDownInterval);
            this.begin=begin;
            this.end=end;
        }
        @Override
        public void onFinish() {
            regetVerifyCode.setText("获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished) {
            regetVerifyCode.setText("重新获取: ("+millisUntilFinished / 1000 + ")");
        }
    }
    /**
     * Unlike the other counters, this one restores the caller's end text when it finishes.
     */
    class MyCount4 extends CountDownTimer {
        String begin,end;
        public MyCount4(long millisInFuture, long countDownInterval,String begin,String end) {
            super(millisInFuture, countDownInterval);
            this.begin=begin;
            this.end=end;
        }
        @Override
        public void onFinish() {
            verifyCode.setText(end);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            verifyCode.setText("重新获取: ("+millisUntilFinished / 1000 + ")");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Any dialog still showing when the activity comes back is dismissed. activityIsRuning
        // tracks whether the activity is in the foreground.
        dismisDialog();
        activityIsRuning = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        activityIsRuning = false;
    }

     /**
      * Back is ignored. The screen closes only through iv_close, an advert or tip path, or
      * loginFinish.
      */
     @Override
    public void onBackPressed() {
    }
    /**
     * Reads the outer list and accountBeanMap directly. Its filter replaces the outer list.
     */
    class AccountListSpinnerAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflater;
        private PALoginActivity contextApp;
        private ArrayFilter mFilter;
        private ArrayList<String> mUnfilteredData;

        public AccountListSpinnerAdapter(PALoginActivity contextApp) {
            this.contextApp = contextApp;
            inflater = LayoutInflater.from(contextApp);
        }

        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup arg2) {

            // A new row is inflated on every call; the recycled view is not reused.
            view = inflater.inflate(R.layout.papasdk_spinner_item, null);
            TextView acountId = (TextView) view.findViewById(R.id.acountId);
            TextView lastLoginTime = (TextView) view.findViewById(R.id.tv_last_login_time);
            ImageView dellAccount = (ImageView) view.findViewById(R.id.dellAccount);
            try {
            // Rows are keyed by the account string in list. A stored mobile number is shown
            // masked, otherwise the account name is shown. Any failure leaves the row with its
            // layout defaults.
            if (accountBeanMap != null && list != null
                    && list.size() > 0) {
                String account = list.get(i);
                if (StringUtils.isNotEmpty(account)) {
                    AccountBean accountBean = accountBeanMap.get(account);
                    if (accountBean != null
                            && StringUtils
                            .isNotEmpty(accountBean.getAccount())) {
                        lastLoginTime.setText("最近登录时间 "+DateUtils.longToStrTimeYYMMDD(accountBean.getLastLoginTime()));
                        String mobile = accountBean.getMobile();
                        acountId.setText(StringUtils
                                .isNotEmpty(mobile) ? StringUtils
                                .replacePhoneNumber(mobile)
                                : accountBean.getAccount());
                    }
                }
            } } catch (Exception e) {
                e.printStackTrace();
            }
            dellAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PopWindowInfoBean popWindowInfoBean = new PopWindowInfoBean();
                    popWindowInfoBean.setTextGravity(Gravity.CENTER);
                    // list.get(i) is read at click time. If the filter has replaced list since the
                    // row was drawn, i indexes the current list.
                    AccountBean acccountBean = accountBeanMap
                            .get(list.get(i));
                    popWindowInfoBean.setTitle("删除提醒");
                    if (acccountBean != null
                            && StringUtils.isNotEmpty(acccountBean
                            .getAccount())) {
                        String acountText;
                        String moblie = acccountBean.getMobile();
                        if (StringUtils.isNotEmpty(moblie)) {
                            acountText = StringUtils
                                    .replacePhoneNumber(moblie);
                        } else {
                            acountText = acccountBean.getAccount();
                        }
                        popWindowInfoBean.setText("您确定删除账号"
                                + acountText + "?");
                    } else {
                        popWindowInfoBean.setText("您确定删除账号"
                                + list.get(i) + "?");
                    }
                    ButtonBean cancleBtn = new ButtonBean();
                    cancleBtn.setText("取消");
                    popWindowInfoBean.setButton_left(cancleBtn);
                    ButtonBean sureButton = new ButtonBean();
                    sureButton.setText("删除");
                    sureButton.setText_color("#ffffff");
                    popWindowInfoBean.setButton_right(sureButton);
                    DialogUtils.createAlertTipDialog(contextApp,
                            popWindowInfoBean,
                            new DialogCallBackWrap() {
                                @Override
                                public void onLeftClick(Dialog dialog,
                                                        ButtonBean button) {
                                    super.onLeftClick(dialog, button);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClick(Dialog dialog,
                                                         ButtonBean button) {
                                    super.onRightClick(dialog, button);
                                    // Only a non-empty key is deleted.
                                    if (StringUtils
                                            .isNotEmpty(list.get(i))) {
                                        deleteAccount(list.get(i));
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            return view;
        }
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The snapshot is taken on the first filtering and kept. Later changes to list are
                // not picked up.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<String>(
                            list);
                }
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<String> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString()
                            .toLowerCase();
                    ArrayList<String> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();
                    results.values = unfilteredValues;
                    results.count = unfilteredValues.size();
                }
                return results;
            }

            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The outer list becomes the snapshot instance itself, not a copy.
                list = (ArrayList<String>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }


    /**
     * Rows for UserInfo entries. The copy button puts that row's account name on the clipboard.
     */
    private class UserAdapter extends BaseAdapter {
        private List<UserInfo> list;

        public UserAdapter(List<UserInfo> list) {

            this.list = list;

        }

        @Override
        public int getCount() {

            return list.size();

        }

        @Override
        public Object getItem(int arg0) {

            return list.get(arg0);

        }

        @Override
        public long getItemId(int arg0) {

            return arg0;

        }

        @Override
        public View getView(final int i, View arg1, ViewGroup arg2) {

            View view = LayoutInflater.from(context).inflate(
                    R.layout.papasdk_login_account_list_item_include, null);

            String account = list.get(i).getAccount();
            TextView nameTV = (TextView) view.findViewById(R.id.name);
            nameTV.setText("登录名:" + account);

            String time = list.get(i).getTime();
            TextView timeTV = (TextView) view.findViewById(R.id.time);
            timeTV.setText("最后一次登录:" + time);

            String businessid = list.get(i).getBusinessid();
            TextView gameTV = (TextView) view.findViewById(R.id.game);
            gameTV.setText("登录业务:" + businessid);

            Button copyView = (Button) view.findViewById(R.id.copy);
            copyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy(list.get(i).getAccount());
                }
            });

            return view;

        }

    }

}
