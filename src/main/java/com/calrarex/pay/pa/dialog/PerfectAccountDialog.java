/*
 * Shows a dialog that cannot be cancelled and that either binds a phone number to the stored
 * account or submits a real name and ID number, depending on the guide's show type. The outcome
 * goes to the IDialogCallBack set by setCall. onCreate fills the texts and an optional gift or
 * coupon panel from the guide, and onClick routes the close, commit and send-code buttons to
 * network requests. Binding a phone needs a verification code first. After the code is sent, a
 * countdown on a scheduled executor keeps canSend false while countDownTime is above zero. Both
 * submit paths end in onSuccessGiveGift, which reports success at once or shows a welfare dialog
 * first.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftItemAdapter;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.PrefectGuide;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.IdCardResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PerfectAccountDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The close button calls onLeftClick, as does a failed final real-name check; success calls
     * onRightClick, either directly or through the welfare dialog. Only the close path checks this
     * for null, so setCall must run before the user can submit.
     */
    IDialogCallBack call;
    /**
     * Only countDown schedules work. It shuts down the current executor and then replaces it, so
     * this first instance is never scheduled.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Gates the send-code button. It is written only inside the runnable that updateButtonType
     * posts to the UI thread, and it is false while countDownTime is above zero.
     */
    boolean canSend = true;
    /**
     * Seconds left before another code may be sent. It is decremented on the executor thread and
     * read later, when the posted UI update runs.
     */
    int countDownTime = 0;

    /**
     * Supplies the title texts, show type, button text, close-button visibility, token and
     * welfare. It must not be null, because the constructor reads its welfare at once.
     */
    private PrefectGuide info;

    private TextView tv_name, tv_num;

    private LinearLayout giftView;

    private TextView lv_title, lv_content;

    /**
     * Copied from info at construction; when it is null, the gift panel is hidden.
     */
    WelfareInfo welfareInfo;

    TextView tv_send_code;
    /**
     * In certification mode these fields hold the real name and the ID number instead of the phone
     * and the code.
     */
    private EditText et_phone, et_code;

    public PerfectAccountDialog(Context context, PrefectGuide info) {
        super(context, R.style.MyDialog2);
        this.info = info;
        this.welfareInfo = info.getWelfare();
        // Both the down and up events of a back press have repeat count 0, so both are consumed.
        // Together with setCancelable(false), back never closes the dialog; it is closed from code
        // or through iv_close.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        setCancelable(false);
    }

    public void setCall(IDialogCallBack call) {
        this.call = call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_perfect_account_dialog);

        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        Button btn_commit = (Button) findViewById(R.id.btn_commit);
        iv_close.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        tv_send_code.setOnClickListener(this);

        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);

        lv_title = findViewById(R.id.lv_title);
        lv_content = findViewById(R.id.lv_content);

        giftView = findViewById(R.id.gift_view);

        lv_title.setText(info.getText());
        lv_content.setText(info.getSub_text());

        // Certification mode reuses the phone and code inputs for name and ID number and hides the
        // send-code button, because that path sends no verification code.
        if ("certification".equals(info.getShow_type())) {
            tv_send_code.setVisibility(View.GONE);
            et_phone.setHint("姓名");
            et_code.setHint("身份证号");
        }

        btn_commit.setText(info.getBtn_text());

        // INVISIBLE rather than GONE, so the close button still takes up its space in the layout.
        if (!info.isClose_btn()) {
            iv_close.setVisibility(View.INVISIBLE);
        }
        // Only the "gift" and "coupon" welfare types fill giftView; any other type, or no welfare,
        // hides it.
        if (welfareInfo != null && "gift".equals(welfareInfo.getType())) {
            loadGift();
        } else if (welfareInfo != null && "coupon".equals(welfareInfo.getType())) {
            loadCoupon();
        } else {
            giftView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the gift panel into giftView, shows the gift's icon and name, and lists the gift's
     * items in a horizontal RecyclerView.
     */
    private void loadGift() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_gift_view, null);
        giftView.addView(view);

        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView giftIcon = view.findViewById(R.id.gift_icon);
        TextView giftName = view.findViewById(R.id.gift_name);

        ImageLoader.load(giftIcon, welfareInfo.getGift().getIcon());
        giftName.setText(welfareInfo.getGift().getName());

        // This lookup goes through the dialog rather than the inflated view. It still resolves,
        // because the panel was added to giftView above.
        RecyclerView mRecyclerView = findViewById(R.id.recylerView_gift);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        GiftItemAdapter mAdapter = new GiftItemAdapter(getContext(), welfareInfo.getGift().getList());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Inflates the coupon panel into giftView and shows the coupon's text and its money value.
     */
    private void loadCoupon() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.papasdk_coupon_view, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        giftView.addView(view);
        tv_num = view.findViewById(R.id.tv_num);
        tv_name = view.findViewById(R.id.tv_name);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        tv_name.setText(welfareInfo.getCoupon().getText());
        tv_num.setText(welfareInfo.getCoupon().getMoney());

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (call != null) {
                call.onLeftClick();
            }
            dismiss();
        } else if (id == R.id.btn_commit) {
            String num = et_phone.getText().toString();
            String code = et_code.getText().toString();
            // In certification mode the two fields are the name and the ID number and go to the
            // real-name request. Otherwise they are the phone and the code, bound to the account
            // stored by AccountUtil.
            if ("certification".equals(info.getShow_type())) {
                if (StringUtils.isEmpty(num) || StringUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                    return;
                }
                comitRename1(num, code);
            } else {
                if (StringUtils.isEmpty(num) || StringUtils.isEmpty(code)) {
                    ToastUtils.getInstance(getContext()).showToastSystem("手机号码验证码不能为空");
                    return;
                }
                startFinishBind(num, code, AccountUtil.getInstance(getContext()).getAccountData());
            }
        } else if (id == R.id.tv_send_code) {
            // Taps while a countdown shows are ignored, because canSend stays false until the
            // counter reaches zero.
            if (!canSend) {
                return;
            }
            if (StringUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtils.getInstance(getContext()).showToastSystem("手机号码不能为空");
                return;
            }
            startGetPhonePass(tv_send_code, et_phone.getText().toString());
        }
    }

    /**
     * countDown calls this from the executor thread, so the text change is posted to the view's UI
     * thread. The label and canSend come from countDownTime as it stands when the post runs. A
     * negative value also restores the send label.
     */
    private void updateButtonType(final TextView view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                String text = "";
                if (countDownTime > 0) {
                    text = "重新发送（" + countDownTime + ")";
                    canSend = false;
                } else {
                    canSend = true;
                    text = "发送验证码";
                }
                view.setText(text);
            }
        });
    }

    /**
     * Sets 60 and ticks every 1000 ms, starting 1000 ms from now. Ticks 1 to 59 show "重新发送（59)"
     * down to "（1)". Tick 60 reaches 0, restores "发送验证码" and sets canSend back to true. Tick 61
     * reaches -1 and shuts the executor down. A countdown still running is shut down first, so
     * only one executor ticks the counter.
     */
    private void countDown(final TextView view) {
        countDownTime = 60;
        scheduledExecutorService.shutdown();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // scheduleAtFixedRate rejects tasks on an executor that has been shut down, which is why
        // the new executor created above is the one that gets scheduled.
        try {
            scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    countDownTime--;
                    updateButtonType(view);
                    if (countDownTime < 0) {
                        // Shutting down from inside its own task stops all later ticks; the tick
                        // now running still finishes.
                        scheduledExecutorService.shutdown();
                    }
                }
            }, 1000, 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a verification code of type "4" for the entered mobile and the current user, whose
     * uid is read, so a current user must exist. The countdown on textView starts only when the
     * server reports success.
     */
    private void startGetPhonePass(final TextView textView, String mobile) {
        VerifyCodeRequest request = new VerifyCodeRequest();
        request.setMobile(mobile);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setType("4");
        request.setUid(PPayCenter.getUserInfo().getUid());
        request.setAd_id(MetaUtils.getQdCode(getContext()));
        request.setAd_id(MetaUtils.getQdCode(getContext()));
        RPCClient.getVerifyCode(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // Any cast or null failure while reading the response ends in the catch below and
                // shows the connection-failure toast.
                try {
                    AccountCommonResponse response = (AccountCommonResponse) result;
                    if (response.getError() == 0) {
                        if (((VerifyCodeResponse) response.getData()).isIs_success()) {
                            ToastUtils.getInstance(getContext()).showToastSystem("发送成功");
                            countDown(textView);
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(((VerifyCodeResponse) response.getData()).getError_msg());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastSystem(((VerifyCodeResponse) response.getData()).getError_msg());
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");

            }
        });
    }

    /**
     * Binds the number using the token and uid of the stored account. On success it closes the
     * dialog and rewrites the account history. The entry under the current user's account is
     * removed, then the returned account is added under its own key. That account also becomes the
     * last account and the current account data. Then the reward step runs, as after a real-name
     * success.
     */
    private void startFinishBind(final String mobile, final String phoneCode, final AccountBean mAccountBean) {
        BindMobileRequest request = new BindMobileRequest();
        request.setMobile(mobile);
        request.setCode(phoneCode);
        request.setImei(PPayCenter.getImei());
        request.setAppKey(PPayCenter.getAppKey());
        request.setToken(mAccountBean.getToken());
        request.setUid(mAccountBean.getUid() + "");
        request.setAd_id(MetaUtils.getQdCode(getContext()));

        RPCClient.bindMobile2(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    AccountCommonResponse response = (AccountCommonResponse) result;
                    // A null response or a non-zero error code leaves the dialog open and shows no
                    // message.
                    if (response != null && response.getError() == 0) {
                        if (((VerifyCodeResponse) response.getData()).isIs_success()) {
                            PerfectAccountDialog.this.dismiss();
                            UserInfo user = PPayCenter.getUserInfo();
                            Map<String, AccountBean> map = PrefUtil.getInstance(getContext())
                                    .getAllAccountHistory();
                            // With no saved history, a new map is used, so the bound account
                            // becomes its first entry.
                            if (map == null) {
                                map = new HashMap<String, AccountBean>();
                            }
                            if (map.containsKey(user.getAccount())) {
                                map.remove(user.getAccount());
                            }
                            AccountBean bean = ((VerifyCodeResponse) response.getData()).getUser_info()
                                    .getAccountBean();
                            // Before it is saved, the returned account is marked as coming from a
                            // phone and keeps the entered mobile and code plus the server's
                            // nickname.
                            bean.setFromPhone(true);
                            bean.setPhoneCode(phoneCode);
                            bean.setMobile(mobile);
                            bean.setUserName(((VerifyCodeResponse) response.getData()).getUser_info().getNickname());
                            map.put(bean.getAccount(), bean);
                            // The history, the last account and the current account data are all
                            // written before the callback chain in onSuccessGiveGift starts.
                            PrefUtil.getInstance(getContext()).setAllAccountHistory(map);
                            PrefUtil.getInstance(getContext()).setLastAccount(bean);
                            AccountUtil.getInstance(getContext()).saveAccountData(bean);
                            onSuccessGiveGift(call);
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(((VerifyCodeResponse) response.getData()).getError_msg());
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.getInstance(getContext()).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.getInstance(getContext()).showToastSystem("绑定失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * First real-name submission. If the check succeeds with an audit value of 3, it looks up the
     * ID card and shows an age-state dialog whose left button resubmits through comitRename2. Any
     * other audit value goes straight to comitRename2. A failed check shows the server's message,
     * and a transport failure shows nothing.
     */
    private void comitRename1(final String userName, final String idCard) {
        final RealnameAuthRequest request = new RealnameAuthRequest();
        // Without a current user, the request is sent with the guide's token and no uid.
        if (PPayCenter.getUserInfo() != null) {
            request.setUid(PPayCenter.getUserInfo().getUid() + "");
        }
        request.setToken(info.getToken());
        request.setReal_name(userName);
        request.setId_card(idCard);

        RPCClient.realnameAuth(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonResponse response = (CommonResponse) result;
                if (response == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("发送失败");
                    return;
                }
                final CommonResponseIn data = response.getData();
                if (data == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("请求失败");
                    return;
                }

                if (data.isIs_success()) {
                    final AutienticationResponse info = (AutienticationResponse) data.getInfo();

                    if (info.getAduit() == 3) {
                        // The ID-card check reuses the same request and also passes the ID number
                        // and the name as arguments.
                        RPCClient.checkIdcard(request, new HttpCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                CommonResponse response = (CommonResponse) result;
                                // A null response or missing data shows no age dialog, so this
                                // dialog stays open for another try.
                                if (response != null && response.getData() != null) {
                                    showUnAduit(getContext(), info, (IdCardResponse) response.getData().getInfo(), new DialogCallBackWrap() {
                                        @Override
                                        public void onLeftClick() {
                                            comitRename2(userName, idCard);
                                        }

                                        @Override
                                        public void onRightClick() {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {

                            }
                        }, idCard, userName);
                    } else {
                        comitRename2(userName, idCard);
                    }

                } else {
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, false);
    }

    /**
     * Final real-name submission. On success it closes the dialog, copies the audit result into
     * the current user's rule and into the stored account's rule JSON, saves that account and runs
     * onSuccessGiveGift. On failure it calls onLeftClick on call and shows the server's message,
     * and the dialog stays open.
     */
    private void comitRename2(String realName, String idCard) {
        RealnameAuthRequest request = new RealnameAuthRequest();
        if (PPayCenter.getUserInfo() != null) {
            request.setUid(PPayCenter.getUserInfo().getUid() + "");
        }
        request.setToken(info.getToken());
        request.setReal_name(realName);
        request.setId_card(idCard);

        RPCClient.realnameAuth(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonResponse response = (CommonResponse) result;
                if (response == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("服务器连接失败");
                    return;
                }
                CommonResponseIn data = response.getData();
                if (data == null) {
                    ToastUtils.getInstance(getContext()).showToastSystem("服务器连接失败");
                    return;
                }

                if (data.isIs_success()) {
                    AutienticationResponse info = (AutienticationResponse) data.getInfo();
                    PerfectAccountDialog.this.dismiss();
                    // Without a current user the rule is not set.
                    if (PPayCenter.getUserInfo().getRule() != null) {
                        PPayCenter.getUserInfo().getRule().setAutonym(info.getAduit());
                    }

                    AccountBean accountBean = AccountUtil.getInstance(getContext()).getAccountData();
                    // With no stored account (logged out meanwhile) there is nothing to save.
                    if (accountBean != null) {
                        // The stored rule is JSON: it is parsed into LoginRuleBean, its autonym is
                        // set to the audit value, and it is serialised back. An empty rule, or one
                        // that parses to null, is saved unchanged.
                        String rule = accountBean.getRule();
                        if (StringUtils.isNotEmpty(rule)) {
                            LoginRuleBean ruleBean = JsonMapper.getInstance().fromJson(rule, LoginRuleBean.class);
                            if (ruleBean != null) {
                                ruleBean.setAutonym(info.getAduit());
                                accountBean.setRule(JsonMapper.getInstance().toJson(ruleBean));
                            }
                        }

                        AccountUtil.getInstance(getContext()).saveAccountData(accountBean);
                    }
                    onSuccessGiveGift(call);
                    // The server's message is shown on success as well as on failure.
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                } else {
                    call.onLeftClick();
                    ToastUtils.getInstance(getContext()).showToastSystem(data.getError_msg());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }
        }, true);
    }


    /**
     * Shows an AgeStateDialog built from the ID-card result and hands it call, which is how
     * comitRename1 leads on to comitRename2 when its left button is pressed.
     */
    public static void showUnAduit(Context activity, final AutienticationResponse response, IdCardResponse idCardResponse, final IDialogCallBack call) {
        DialogUtils.ConfirmDialgContent content = new DialogUtils.ConfirmDialgContent();
        content.content = response.getContent();
        content.leftButtonTxt = "确定";
        content.rightButtonTxt = "重新填写";
        AgeStateDialog dialog = new AgeStateDialog(activity, idCardResponse, call);
        dialog.show();

    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * With no welfare, success is reported through onRightClick at once. Otherwise the
     * authentication-finished dialog shows the welfare's tag and popup copy and passes its left
     * and right buttons on to call.
     */
    private void onSuccessGiveGift(final IDialogCallBack call) {
        if (null == info.getWelfare()) {
            call.onRightClick();
            return;
        }

        Dialog dialog = DialogUtils.onAuthenticationFinish(getContext(),
                info.getWelfare().getIcon_tag_copy(),
                info.getWelfare().getPopo_window_copy(),
                new DialogCallBackWrap() {
                    @Override
                    public void onLeftClick(Dialog dialog, ButtonBean button) {
                        call.onLeftClick();
                    }

                    @Override
                    public void onRightClick(Dialog dialog, ButtonBean button) {
                        call.onRightClick();
                    }
                });
        dialog.show();
    }

}
