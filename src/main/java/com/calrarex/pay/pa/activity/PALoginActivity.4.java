package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.calrarex.pay.R;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.utils.LogUtil;
import com.calrarex.pay.utils.JVerificationUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class PALoginActivity extends Activity implements OnClickListener {

	private Context context;
	private FrameLayout mainLayout;
	private LayoutInflater inflater;

	private TextView titleText;
	private ImageView iv_back;
	private ImageView adview;

	TextView regetVerifyCode;   // 重新获取验证码
	TextView verifyCode;		// 验证码
	TextView verityCodeButn;

	public static String bbs_id;




	class MyCount3 extends CountDownTimer {

		String begin;
		String end;

		public MyCount3(long millisInFuture, long countDownInterval, String begin, String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end = end;
		}

		@Override
		public void onFinish() {
			regetVerifyCode.setText("获取验证码");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			regetVerifyCode.setText("重新获取: (" + millisUntilFinished / 1000
					+ ")");
		}
	}

	// 账号列表
	private void addLocalAccount( FindAccountResponse accountResponse, String title){
		mainLayout.removeAllViews();
		View view = inflater.inflate(R.layout.papasdk_login_account_list_include, null);
		ListView accountListview = (ListView) view.findViewById(R.id.accountListview);
		LinearLayout noDataLay = (LinearLayout) view.findViewById(R.id.no_data_lay);

		titleText = (TextView) view.findViewById(R.id.titleText);
		iv_back= (ImageView) view.findViewById(R.id.iv_back);
		adview = (ImageView) view.findViewById(R.id.adview);

		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		adview.setVisibility(View.GONE);

		if(accountResponse != null && accountResponse.getUser_info() != null && accountResponse.getUser_info().size() > 0){
			accountListview.setVisibility(View.VISIBLE);
			accountListview.setAdapter(new UserAdapter(accountResponse.getUser_info()));
		}else{
			accountListview.setVisibility(View.GONE);
			noDataLay.setVisibility(View.VISIBLE);
		}

		Button imei = (Button) view.findViewById(R.id.imei);
		Button phone = (Button) view.findViewById(R.id.phone);
		if (iv_back != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
			params.leftMargin = (int) getResources().getDimension(R.dimen.wdp56);
			titleText.setLayoutParams(params);
			iv_back.setVisibility(View.VISIBLE);
			iv_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
					params.leftMargin = (int) getResources().getDimension(R.dimen.wdp56);
					titleText.setLayoutParams(params);
					iv_back.setVisibility(View.GONE);
					addForgetPass("");
				}
			});
		}

		/**
		 * 通过IMEI找回
		 * 
		 */
		imei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFindAccountByImei();

			}
		});
		/**
		 * 通过手机号找回
		 * 
		 */
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFindAccountByPhone();
			}
		});

		mainLayout.addView(view);
	}




	/*
	 *  手机找回账号
	 */
	private void addFindAccountByPhone() {
		mainLayout.removeAllViews();
		View view = inflater.inflate(R.layout.papasdk_login_phone_find_account_include, null);
		final EditText verifyCodeEdit = (EditText) view.findViewById(R.id.verifyCodeEdit);
		final EditText phoneEdit = (EditText) view.findViewById(R.id.phoneEdit);
		verityCodeButn = (TextView) view.findViewById(R.id.verityCodeButn);
		final Button findAccount = (Button) view.findViewById(R.id.findAccount);
		Button imei = (Button) view.findViewById(R.id.imei);
		Button history = (Button) view.findViewById(R.id.history);


		titleText = (TextView) view.findViewById(R.id.titleText);
		iv_back= (ImageView) view.findViewById(R.id.iv_back);
		adview = (ImageView) view.findViewById(R.id.adview);

		titleText.setText("手机找回账号");
		titleText.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		adview.setVisibility(View.GONE);


		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addForgetPass("");
			}
		});

		verityCodeButn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString();
				if (verityCodeButn.getText().toString().contains("重新获取")) {
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.getInstance(context).showToastSystem("手机号为空");
					return;

				} else {
					startGetCode2(phone, "5", null);
				}
			}

		});
		findAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString();
				String verifyC = verifyCodeEdit.getText().toString();
				if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(verifyC)) {
					ToastUtils.getInstance(context).showToastSystem("手机号码、动态密码不能为空");
					return;
				}
				startFindAccountBYPhone(phone, verifyC);

			}
		});
		history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imei = PPayCenter.getImei();
				startFindAccountBYImei(imei, "sdkx");
			}
		});

		imei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFindAccountByImei();
			}
		});

		mainLayout.addView(view);
	}

	/*
	 * IMEI找回账号
	 */
	private void addFindAccountByImei() {
		mainLayout.removeAllViews();
		titleText.setText("IMEI找回账号");
		View view = inflater.inflate(R.layout.papasdk_login_find_account_include, null);
		final EditText imeiNumber = (EditText) view.findViewById(R.id.imeiNumber);
		final EditText verifyCode = (EditText) view.findViewById(R.id.verifyCode);
		final TextView verityCodeButn = (TextView) view.findViewById(R.id.verityCodeButn);
		final Button findAccount = (Button) view.findViewById(R.id.findAccount);
		Button phone = (Button) view.findViewById(R.id.phone);
		Button history = (Button) view.findViewById(R.id.history);
		TextView backlogin = (TextView) view.findViewById(R.id.backlogin);
		findAccount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imeiNumb = imeiNumber.getText().toString();
				String verifyCo = verifyCode.getText().toString();
				if (TextUtils.isEmpty(imeiNumb) || TextUtils.isEmpty(verifyCo)) {
					ToastUtils.getInstance(context).showToastSystem(
							"IMEI码、验证码不能为空");
					return;
				}
				if(checkImei(imeiNumb)){
					startFindAccountBYImei(imeiNumb, verifyCo);
				}
			}
		});

		verityCodeButn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startGetVerify(verityCodeButn);
			}
		});
		phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addFindAccountByPhone();
			}
		});
		history.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String imei = PPayCenter.getImei();
				startFindAccountBYImei(imei, "sdkx");
			}
		});

		backlogin.setOnClickListener(this);

		mainLayout.addView(view);
		startGetVerify(verityCodeButn);
	}


	/*
	 * 绑定手机号-1
	 */
	private void addBindPhone(final AccountBean accountBean) {
		mainLayout.removeAllViews();
		titleText.setText("绑定手机");
		View view = inflater.inflate(R.layout.papasdk_login_bind_phone_step_1_include, null);
		final EditText phoneNumber = (EditText) view.findViewById(R.id.phoneNumber);
		final Button bind = (Button) view.findViewById(R.id.bind);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		bind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneNumber.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.getInstance(context)
							.showToastSystem("手机号码不能为空");
					return;
				}
				startGetCode(phone, "4", accountBean);

			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mainLayout.addView(view);
	}

	/*
	 * 绑定手机-2
	 */
	private void addBindPhoneFinish(final String phone, final AccountBean info) {
		mainLayout.removeAllViews();
		titleText.setText("绑定手机");
		View view = inflater.inflate(R.layout.papasdk_login_bind_phone_step_2_include, null);
		final TextView showText = (TextView) view.findViewById(R.id.showText);
		final EditText verifyCode = (EditText) view.findViewById(R.id.verifyCode);
		regetVerifyCode = (TextView) view.findViewById(R.id.regetVerifyCode);
		final Button startGame = (Button) view.findViewById(R.id.startGame);
		showText.setText("已向你的号码" + phone + "发送验证码");

		final MyCount3 countDownTimer = new MyCount3(1000 * 30, 1000, "重新获取", "获取验证码");


		regetVerifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (regetVerifyCode.getText().toString().contains("重新获取")) {
					return;
				}
				startGetCodeBindPhone(phone, "4", info);
				countDownTimer.start();
			}
		});

		startGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String verCode = verifyCode.getText().toString();
				if (TextUtils.isEmpty(verCode) || verCode.length() < 5) {
					ToastUtils.getInstance(context)
							.showToastSystem("请正确填写验证码");
					return;
				}
				startFinishBind(phone, verCode, info);
			}
		});
		mainLayout.addView(view);
		countDownTimer.start();
	}

	/*
	 * 使用极光认证返回的手机号token登录
	 */
	public void loginFromJverificationAccount( AccountBean accountBean) {
		JverificationLoginRequest request = new JverificationLoginRequest();
		request.setAd_id(MetaUtils.getQdCode(context));
		request.setApp_key(PPayCenter.getAppKey());
		request.setImei(PPayCenter.getImei());
		request.setMac(PPayCenter.getMac());
		request.setToken(accountBean.getToken());
		request.setMobile(accountBean.getMobile());
		request.setUid(accountBean.getUid());

		showLoadingDialog();
		RPCClient.jverificationMobileTokenLogin(request, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				dismisDialog();
				try {
					AccountCommonResponse response = (AccountCommonResponse) obj;

					if (response != null && response.getError() == 0) {
						if (((LoginResponse) response.getData())
								.isIs_success()) {
							UserInfo userinfo = ((LoginResponse) response
									.getData())
									.getUser_info();

							//调用SDK游戏登录接口
							if (userinfo != null) {
								startGame(PALoginActivity.this, userinfo);
							}

							if (!TextUtils.isEmpty(((LoginResponse) response.getData()).getUser_info().getBbs_id())) {
								bbs_id = ((LoginResponse) response.getData()).getUser_info().getBbs_id();
							}

							Map<String, AccountBean> historyMap = PrefUtil.getInstance(context).getAllAccountHistory();

							if (historyMap == null) {
								historyMap = new HashMap<String, AccountBean>();
							}
							if (historyMap.containsKey(userinfo.getAccount())) {
								historyMap.remove(userinfo.getAccount());
							}
							AccountBean account = ((LoginResponse) response.getData()).getUser_info().getAccountBean(); //获取账号
							account.setLastLoginTime(System.currentTimeMillis());
							historyMap.put(userinfo.getAccount(), account);
							PrefUtil.getInstance(context).setAllAccountHistory(historyMap);

							PrefUtil.getInstance(context).setLastAccount(account);
							AccountUtil.getInstance(context).setAccountToSdcard(account);

							JVerificationUtil.getInstance().setJverificationState(context);
						} else {

							Toast.makeText(context,((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
						}

					} else {
						LogUtil.v("3----" + ((LoginResponse) response.getData()).getError_msg());
						Toast.makeText(	context,((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}

			}

			@Override
			public void onFailed(Exception exception) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem( "连接服务器失败");
			}
		});
	}


	/**
	 * 使用JiGuang的一键登陆SDK,调用登陆接口
	 * */
	private void jverificationTokenLogin(final String loginToken) {
		JverificationLoginRequest mRequest = new JverificationLoginRequest();
		mRequest.setAd_id(MetaUtils.getQdCode(context));
		mRequest.setApp_key(PPayCenter.getAppKey());
		mRequest.setImei(PPayCenter.getImei());
		mRequest.setMac(PPayCenter.getMac());
		mRequest.setLogin_token(loginToken);

		showLoadingDialog();
		RPCClient.jverificationLogin(mRequest, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				dismisDialog();
				try {
					AccountCommonResponse response = (AccountCommonResponse) obj;

					if (response != null && response.getError() == 0) {

						Log.d("jverificationLogin", ((LoginResponse) response.getData()).toString());
						if (((LoginResponse) response.getData()).isIs_success()) {
							final UserInfo userinfo = ((LoginResponse) response.getData()).getUser_info();

							//调用SDK游戏登录接口
							if (userinfo != null) {
								PALoginActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										JVerificationInterface.dismissLoginAuthActivity();
										startGame(PALoginActivity.this, userinfo);
									}
								});
							}

							if (!TextUtils.isEmpty(((LoginResponse) response.getData()).getUser_info().getBbs_id())) {
								bbs_id = ((LoginResponse) response.getData()).getUser_info().getBbs_id();
							}
							Map<String, AccountBean> historyMap = PrefUtil.getInstance(context).getAllAccountHistory();
							if (historyMap == null) {
								historyMap = new HashMap<String, AccountBean>();
							}
							if (historyMap.containsKey(userinfo.getAccount())) {
								historyMap.remove(userinfo.getAccount());
							}
							AccountBean account = ((LoginResponse) response.getData()).getUser_info().getAccountBean(); //获取账号
							account.setLastLoginTime(System.currentTimeMillis());
							historyMap.put(userinfo.getAccount(), account);
							PrefUtil.getInstance(context).setAllAccountHistory(historyMap);

							PrefUtil.getInstance(context).setLastAccount(account);
							AccountUtil.getInstance(context).setAccountToSdcard(account);

						} else {
							Toast.makeText(context,((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
						}

					} else {
						LogUtil.v("3----" + ((LoginResponse) response.getData()).getError_msg());
						Toast.makeText(context,((LoginResponse) response.getData()).getError_msg(), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}

			}

			@Override
			public void onFailed(Exception exception) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem( "连接服务器失败");
			}
		});
	}

}
