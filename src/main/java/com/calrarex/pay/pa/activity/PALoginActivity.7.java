package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.calrarex.pay.callback.RealNameCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.WindowType;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dialog.PerfectDialogManger;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.GetVerificationCodeRequest;
import com.calrarex.pay.pa.dto.InquiryAccountRequest;
import com.calrarex.pay.pa.dto.InquiryAccountResponse;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.Msg;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.ThirdRegisterInstantRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AdManager;
import com.calrarex.pay.pa.utils.AdUtil;
import com.calrarex.pay.statistics.StatisticsFactory;
import java.util.HashMap;
import java.util.Map;

public class PALoginActivity extends Activity implements View.OnClickListener{
    private Context context;
    public static boolean showMsgPoint;

    public static String bbs_id;
    MyCount4 myCount;

    /**
     * 倒计时，更新获取验证码按钮的文字
     */
    class MyCount4 extends CountDownTimer {
        String begin;
        String end;

        public MyCount4(long millisInFuture, long countDownInterval, String begin, String end) {
            super(millisInFuture, countDownInterval);
            this.begin = begin;
            this.end = end;
        }

        @Override
        public void onFinish() {
            verifyCode.setText(end);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so the count reads 29 down to 0 and never
            // shows 30.
            verifyCode.setText("重新获取: (" + millisUntilFinished / 1000L + ")");
        }
    }

    private void startGetPhonePass(final String phone) {
        DynamicPassRequest request=new DynamicPassRequest();
        request.setMobile(phone);
        request.setMac(PPayCenter.getMac());
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        showLoadingDialog();
        request.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getDynamicPass(request, new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                // The loading dialog is closed before the response is parsed, so it closes on
                // every outcome, including the catch path.
                dismisDialog();
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        VerifyCodeResponse data=(VerifyCodeResponse) res.getData();
                        if(data.isIs_success()){
                            ToastUtils.getInstance(context).showToastSystem("发送成功");
                            addPhoneCodeView(phone);
                            // Thirty seconds in one-second ticks; onTick shows whole seconds left,
                            // so 29600 ms shows "(29)". onFinish then restores the button label to
                            // the last argument.
                            myCount=new MyCount4(30000, 1000,"重新获取","获取动态密码");
                            myCount.start();
                        }else{
                            if(StringUtils.isNotEmpty(data.getError_msg())){
                                ToastUtils.getInstance(context).showToastSystem(data.getError_msg());
                            }else{
                                ToastUtils.getInstance(context).showToastSystem("发送失败，请重试");
                            }
                        }
                    }else{
                        // Any failed cast or null data on this path lands in the catch below,
                        // which shows the generic connection-failure toast instead.
                        ToastUtils.getInstance(context).showToastSystem(((VerifyCodeResponse)res.getData()).getError_msg());
                    }
                }catch(Exception e){
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception error) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
            
        });
    }
    
    private void startFinishBind(String phone,String pword,AccountBean bean) {
        BindMobileRequest request=new BindMobileRequest();
        request.setMobile(phone);
        request.setCode(pword);
        request.setImei(PPayCenter.getImei());
        request.setAppKey(PPayCenter.getAppKey());
        request.setToken(bean.getToken());
        request.setUid(bean.getUid()+"");
        showLoadingDialog();
        request.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.bindMobile(request, new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                dismisDialog();
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        VerifyCodeResponse data=(VerifyCodeResponse) res.getData();
                        if(data.isIs_success()){
                            Toast.makeText(context, "完成绑定", 1).show();
                            finish();
                        }else{
                            ToastUtils.getInstance(context).showToastSystem(data.getError_msg());
                        }
                    }
                }catch(Exception e){
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception error) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("绑定失败");
            }
            
        });
    }
    
    private void startGetVerify(TextView v) {
        GetVerificationCodeRequest request=new GetVerificationCodeRequest();
        request.setImei(PPayCenter.getImei());
        request.setAppKey(PPayCenter.getAppKey());
        // The length goes to the server as the string "4". The returned code is written straight
        // into the given view.
        request.setLength("4");
        showLoadingDialog();
        request.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.getVerificationCode(request, new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                dismisDialog();
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        LoginResponse data=(LoginResponse) res.getData();
                        if(data.isIs_success()){
                            UserInfo userInfo=data.getUser_info();
                            v.setText(userInfo.getCode());
                        }
                    }else{
                        ToastUtils.getInstance(context).showToastSystem(((LoginResponse)res.getData()).getError_msg());
                    }
                }catch(Exception e){
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception error) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
            
        });
    }

    private void registerGetaccount(final EditText name,final EditText p) {
        InquiryAccountRequest request=new InquiryAccountRequest();
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setAd_id(MetaUtils.getQdCode(context));
        showLoadingDialog();
        RPCClient.inquiryAccount(request, new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                dismisDialog();
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        InquiryAccountResponse data=(InquiryAccountResponse) res.getData();
                        // On success both fields are filled from the server-issued account, so the
                        // user can submit them unchanged.
                        if(data.isIs_success()){
                            UserInfo userInfo=data.getUser_info();
                            name.setText(userInfo.getAccount());
                            p.setText(userInfo.getPassword());
                        }else{
                            ToastUtils.getInstance(context).showToastSystem(((InquiryAccountResponse)res.getData()).getError_msg());
                        }
                    }else{
                        ToastUtils.getInstance(context).showToastSystem(((InquiryAccountResponse)res.getData()).getError_msg());
                    }
                }catch(Exception e){
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception error) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
            
        });
    }
    

    private void startLoginThird(String thirdId,String thirdType,String gender,String icon,String nickname) {
        ThirdRegisterInstantRequest request=new ThirdRegisterInstantRequest();
        request.setAccount(nickname);
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());
        request.setAvatarSrc(icon);
        request.setGender(gender);
        request.setMac(PPayCenter.getMac());
        request.setPassword("");
        request.setRegType(thirdType);
        request.setUniqueId(thirdId);
        request.setAd_id(MetaUtils.getQdCode(context));
        RPCClient.thirdRegisterLogin(request, new HttpCallback(){
            @Override
            public void onSuccess(Object result) {
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        // bbs_id is static and only overwritten by a non-empty value, so an empty
                        // reply keeps the previous one.
                        if(!TextUtils.isEmpty(((RegisterInstantResponse)res.getData()).getUser_info().getBbs_id())){
                            bbs_id=((RegisterInstantResponse)res.getData()).getUser_info().getBbs_id();
                        }
                    }else{
                        ToastUtils.getInstance(context).showToastSystem(((RegisterInstantResponse)res.getData()).getError_msg());
                    }
                }catch(Exception e){
                    ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
                }
            }

            @Override
            public void onFailed(Exception error) {
                dismisDialog();
                ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
            }
            
        });
    }
    private LoginResult loginResultSub;
    private void onSaveUserData(UserInfo info) {
        AdUtil.requestData(PPayCenter.getActivity());
        AccountBean b=new AccountBean();
        b.setUserName(info.getAccount());
        b.setRegisterTime(System.currentTimeMillis());
        b.setFromPhone(info.isFromPhone());
        b.setGameName("");
        b.setLastLoginTime(System.currentTimeMillis());
        // A missing stored map starts a new one. Entries are keyed by uid, so saving an existing
        // uid replaces its entry, registerTime included.
        Map<String, AccountBean> aaData=PrefUtil.getInstance(PPayCenter.getActivity()).getAllAccount();
        if(aaData==null){
            aaData=new HashMap<String, AccountBean>();
        }
        aaData.put(info.getUid(), b);
        PrefUtil.getInstance(PPayCenter.getActivity()).setAllAccount(aaData);
        AccountBean a=info.getAccountBean();
        a.setLastLoginTime(System.currentTimeMillis());
        AccountUtil.getInstance(PPayCenter.getActivity()).saveAccountData(a);
        PrefUtil.getInstance(PPayCenter.getActivity()).setLastAccount(a);
        BuoyBean buoy = info.getBuoy();
        PrefUtil.getInstance(PPayCenter.getActivity()).setBuoy(buoy);
        addAccount(a);
    }

    /**
     * 登录全部成功走的逻辑，onPerfectFinish()
     * @param context
     * @param info
     */
    private void onPerfectFinish(Context context,UserInfo info) {
    	//保存信息
    	onSaveUserData(info);
    	AccountBean a = info.getAccountBean();
    	loginResultSub=new LoginResult();
        loginResultSub.setCode(1001);
        loginResultSub.setMessage("登录成功2"+info.getAccountBean().getAccount());
        // This reads the rule from PPayCenter's user info, not from info. startGame stores info
        // there before any path reaches this point.
        loginResultSub.setRealNameStatus(PPayCenter.getUserInfo().getRule().getAutonym()); 
        
        // Integer.parseInt throws on a non-numeric uid. The empty case is guarded, so an empty uid
        // leaves openUid unset.
        if(StringUtils.isNotEmpty(info.getUid())){
            StatisticsFactory.getInstance().onRegisterEvent();
            loginResultSub.setOpenUid(Integer.parseInt(info.getUid()));
        }
        loginResultSub.setToken(info.getToken());

		//启动浮标服务
        startService(new Intent(context, FloatWindowService.class));

        
        boolean show = PrefUtil.getInstance(context).getPapaNoticeFirst();//判断是否是第一次弹公告窗口
        Msg msg = info.getMsg();
        
        if (msg != null) {
        	// The unread count is stored here, but showMsgPoint is overwritten unconditionally
        	// just below. Its final value depends only on the buoy check.
        	PrefUtil.setUnread_count(context,info.getMsg().getUnread_count());
        	if (msg.getUnread_count().equals("0")) {
        		showMsgPoint = false;
        	}else {
        		showMsgPoint = true;
        	}
        }
        
        if (PrefUtil.getInstance(context).isShowUnreadIcon(info.getBuoy())) {
			showMsgPoint = true;
		} else {
			showMsgPoint = false;
		}
        
        
        LoginRuleBean rule = info.getRule();
        // When play_game is 1, the notice activity takes over and carries the result. A null rule
        // skips this branch.
        if (rule!=null&&rule.getPlay_game() == 1) {
        	Intent intent = new Intent(this, PANoticeDialogActivity.class);
        	intent.putExtra("papaResult", loginResultSub);
        	intent.putExtra("showType", 1);
        	startActivity(intent);
        	finish();
		} else if (show) {
        	 PrefUtil.getInstance(context).setPapaNoticeFirst(false);
        	 showFinalLoginTip(info,false);
		} else {
        	 showFinalLoginTip(info,false);
		}
        
        
        // The host menu is requested on every path, even after finish(). On failure the previously
        // stored menu is kept.
        SdkBaseRequest request = new SdkBaseRequest();
        request.setUid(a.getUid()+"");
        request.setToken(a.getToken());
        request.setApp_key(PPayCenter.getAppKey());
		RPCClient.getHostMenu(request, new HttpCallback<SdkMenuBean>() {
			@Override
			public void onSuccess(SdkMenuBean  bean) {
				PrefUtil.getInstance(context).setHostMenu(bean);
			}
			@Override
			public void onFailed(Exception error) {
				
			}
        });
		// Ads use PPayCenter's activity rather than this one, which may already be finishing.
		new AdManager(PPayCenter.getActivity()).processAd(info);
    }
    
    /**
     * 登录后根据限制弹窗和实名认证配置决定是否弹窗，否则直接完成登录
     */
   private void startGame(final Context context, final UserInfo info){
        if (info != null) {
            // This must run before onPerfectFinish, which reads the rule back from PPayCenter.
            PPayCenter.setUserInfo(info);
            final LoginWelfareInfo certification = info.getCertification();
            if (null != certification) {
                certification.setUid(info.getUid()+"");
                certification.setToken(info.getToken());
            }
            // Serialized once here so every button handed back by the dialogs carries the same
            // snapshot of info.
            final String jsonData = JsonMapper.getInstance().toJson(info);
            // A limit pop-up takes precedence over forced real-name verification. Only when
            // neither applies does login complete immediately.
            if (null != certification && null != certification.getPop_window()) {
                    // The dialog is built on PPayCenter's activity, not this one, so it can still
                    // show after this activity finishes.
                    finish();//弹出弹窗,隐藏当前Activity
                    new PerfectDialogManger().showWarmDialogNew(PPayCenter.getActivity(), certification.getPop_window(), new DialogCallBackWrap() {
                        @Override
                        public void onCenterClick(Dialog dialogSelf, ButtonBean b) {
                            b.setJsonData(jsonData);//设置界面返回参数
                            super.onCenterClick(dialogSelf, b);
                            PALoginActivity.this.handleButtonAction(null, dialogSelf, b, info);
                        }

                        @Override
                        public void onCloseClick(Dialog dialogSelf, ButtonBean b) {
                            super.onCloseClick(dialogSelf, b);
                            PALoginActivity.this.handleButtonAction(null, dialogSelf, b, info);
                        }
                    });
                // In the dialog branches, user data is saved now, but onPerfectFinish is deferred
                // until real-name verification succeeds in handleButtonAction.
                onSaveUserData(info);
                StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.limitWindowUp);
            } else if (null != certification && certification.getRealname_authentication().isLogin_certification()) {//进行强制登录验证
                finish();//弹出弹窗,隐藏当前Activity
                final PopWindowInfoBean certification_config = certification.getRealname_authentication().getCertification_config();
                new PerfectDialogManger().showWarmDialogNew(PPayCenter.getActivity(), certification_config, new DialogCallBackWrap() {
                    @Override
                    public void onCenterClick(Dialog dialogSelf, ButtonBean b) {
                        b.setJsonData(jsonData);//设置界面返回参数
                        super.onCenterClick(dialogSelf, b);
                        PALoginActivity.this.handleButtonAction(null, dialogSelf, b, info);
                    }

                    @Override
                    public void onCloseClick(Dialog dialogSelf, ButtonBean b) {
                        super.onCloseClick(dialogSelf, b);
                        PALoginActivity.this.handleButtonAction(null, dialogSelf, b, info);
                    }
                });
                onSaveUserData(info);
                StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.antiAddictionTips);
            } else {
                //保存信息,启动悬浮框等,完成登陆操作
                onPerfectFinish(context, info);
            }
        }
    }

    /**
     * parentDialog is null for buttons from the first login dialog. For nested alerts it is the
     * dialog that opened the alert, so a later real-name success can close it.
     */
    private void  handleButtonAction(final Dialog parentDialog, final Dialog dialog, ButtonBean b, final UserInfo info){
        // Actions other than certification and show_window are ignored here.
        if (ButtonAction.certification.equals(b.getAction())){ //实名认证
            StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.goRrealName);
            Dialog createRealNameDialog = DialogUtils.createRealNameDialog(PPayCenter.getActivity(), b.getPop_window(), new RealNameCallBack() {
                @Override
                public void onSuccess(LoginRuleBean rule) {
                    // The dialog that triggered verification is closed, the new rule is attached
                    // to info, and login then completes as if no dialog had been needed.
                    if (null != parentDialog)parentDialog.dismiss();
                    info.setRule(rule);
                    PALoginActivity.this.onPerfectFinish(PPayCenter.getActivity(), info);
                }

                @Override
                public void onCancel(Dialog d, ButtonBean btn) {
                }

                @Override
                public void onFail(int errorCode) {
                }

                @Override
                public void onCommitSuccess(String realName, String idCardNo) {
                    // Closes the dialog whose button opened the real-name form. The form itself is
                    // left to its own handling.
                    dialog.dismiss();
                }
            });
            createRealNameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    StatFactory.sendCommentPoint(PPayCenter.getActivity(),StatActEvent.showRealName);
                }
            });
            createRealNameDialog.show();
        }else if(ButtonAction.show_window.equals(b.getAction())){   //弹窗
            PopWindowInfoBean pop_window = b.getPop_window();
            if (null != pop_window) {
                // show_type must name a WindowType constant; valueOf throws
                // IllegalArgumentException for anything else. Types other than normal and perfect
                // show nothing.
                if(WindowType.valueOf(pop_window.getShow_type()) == WindowType.normal){//警告弹窗
                    DialogUtils.createAlertTipDialog(dialog.getContext(), pop_window, new DialogCallBackWrap() {
                        @Override
                        public void onLeftClick(Dialog dialogSelf, ButtonBean b) {
                            super.onLeftClick(dialogSelf, b);
                            dialogSelf.dismiss();
                            // Each alert button recurses with the current dialog as the parent. A
                            // chain of alerts can therefore end in real-name verification that
                            // closes its opener.
                            PALoginActivity.this.handleButtonAction(dialog, dialogSelf, b, info);
                        }

                        @Override
                        public void onRightClick(Dialog dialogSelf, ButtonBean b) {
                            super.onRightClick(dialogSelf, b);
                            dialogSelf.dismiss();
                            PALoginActivity.this.handleButtonAction(dialog, dialogSelf, b, info);
                        }

                        @Override
                        public void onCenterClick(Dialog dialogSelf, ButtonBean b) {
                            super.onCenterClick(dialogSelf, b);
                            dialogSelf.dismiss();
                            PALoginActivity.this.handleButtonAction(dialog, dialogSelf, b, info);
                        }
                    }).show();
                }else if (WindowType.valueOf(pop_window.getShow_type()) == WindowType.perfect){//暖弹窗
                    // The plain callback wrapper means this dialog's buttons trigger no further
                    // action from here.
                    DialogUtils.createPerfectWarmDialogNew(dialog.getContext(), pop_window, new DialogCallBackWrap()).show();

                }
            }
        }
    }
    
    
}
