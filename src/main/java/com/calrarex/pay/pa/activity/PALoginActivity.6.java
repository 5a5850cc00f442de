package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.FindAccountByMobileRequest;
import com.calrarex.pay.pa.dto.FindAccountByiemiRequest;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.GetCodeByMobileRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterPasswordRequest;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import java.util.HashMap;
import java.util.Map;

public class PALoginActivity extends Activity implements View.OnClickListener {

	public static String bbs_id;

	private Context context;
	private Map<String, AccountBean> accountBeanMap;
	

	/**
	 * 通过手机验证码重置密码
	 * @param pass 新密码
	 * @param veryCode 验证码
	 * @param phone 手机号码
	 */
	public void startResetPass(final String pass,final String veryCode,final String phone){
		ResetPasswordRequest map = new ResetPasswordRequest();
		map.setCode(veryCode);
		map.setPassword(pass);
		map.setMobile(phone);
		map.setImei(PPayCenter.getImei());
		map.setAppKey(PPayCenter.getAppKey());

		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.resetPassword(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();

				try {
					AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) data;
					if (response.getError() == 0) {
						if (response.getData().isIs_success()) {
							ToastUtils.getInstance(context).showToastSystem("重置密码成功");
							//跳转到登录界面
							addLoginMainView(null, false);
						} else {
							if ("102".equals(response.getData().getError_code())) {
								addForgetPass(phone);
							}
							ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
						}
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});
	}

	/**
	 * 获取绑定手机的验证码
	 * @param phone 手机号码
	 * @param type 验证码类型
	 */
	private void startGetCodeBindPhone(String phone,final String type,final AccountBean accountBean){
		final VerifyCodeRequest map = new VerifyCodeRequest();
		map.setMobile(phone);
		map.setAppKey(PPayCenter.getAppKey());
		map.setImei(PPayCenter.getImei());
		map.setType(type);

		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.getVerifyCode(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();
				try {
					AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) data;
					if (response.getError() == 0) {
							ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});
	}
	
	

	/**
	 * 获取验证码，按类型处理发送成功后的界面
	 * @param phone 手机号码
	 * @param type 验证码类型
	 */
	private void startGetCode(final String phone,final String type,final AccountBean accountBean){
		final VerifyCodeRequest map = new VerifyCodeRequest();
		map.setMobile(phone);
		map.setAppKey(PPayCenter.getAppKey());
		map.setImei(PPayCenter.getImei());
		map.setType(type);
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.getVerifyCode(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();
				try {
					AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) data;
					if (response.getError() == 0) {
						if ("1".equals(type)) {

						} else if ("2".equals(type)) {
							MyCount count = new MyCount(30000, 1000, "重新获取", "获取验证码");
							count.start();
							ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
						} else if ("4".equals(type)) {
								ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
								addBindPhoneFinish(phone,accountBean);
						} else if ("6".equals(type)) {
								if (response.getData().isIs_success()) {
									ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
									addBindPhoneFinish(phone, accountBean);
								} else {
									if ("101".equals(response.getData().getError_code())) {// 绑定的手机号已经绑定了其他的账号
										Toast.makeText(PALoginActivity.this,
												"手机号已被绑定，请在账号->账号安全中绑定号码", 1).show();
										finish();
									} else {
										ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
									}

								}
						}
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});
	}


	/**
	 * 按手机号获取验证码
	 * @param phone 手机号码
	 * @param type 验证码类型
	 */
	private void startGetCode2(String phone,final String type,final UserInfo userInfo){
		final GetCodeByMobileRequest map = new GetCodeByMobileRequest();
		map.setMobile(phone);
		map.setAppKey(PPayCenter.getAppKey());
		map.setImei(PPayCenter.getImei());
		map.setType(type);
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.getCodeByMobile(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();
				try {
					AccountCommonResponse<VerifyCodeResponse> response = (AccountCommonResponse<VerifyCodeResponse>) data;
					if (response.getError() == 0) {
						if (type.equals("5")) {
							MyCount2 count = new MyCount2(30000, 1000, "重新获取", "获取验证码");
							count.start();
						}
						ToastUtils.getInstance(context).showToastSystem("验证码发送成功");
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});
	}

	/**
	 * 根据手机号和验证码查找绑定过的账号
	 * @param phone 手机号码
	 * @param verifyCode 验证码
	 */
	private void startFindAccountBYPhone(String phone,String verifyCode){
		FindAccountByMobileRequest map = new FindAccountByMobileRequest();
		map.setMobile(phone);
		map.setCode(verifyCode);
		map.setAppKey(PPayCenter.getAppKey());
		map.setImei(PPayCenter.getImei());
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.findAccountByMobile(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();

				try {
					AccountCommonResponse<FindAccountResponse> response = (AccountCommonResponse<FindAccountResponse>) data;
					if (response.getError() == 0) {
						FindAccountResponse loginResponse = (FindAccountResponse) response.getData();
						if (loginResponse.isIs_success()) {
							addLocalAccount(loginResponse, "曾经绑定过的AB游戏帐号");
						} else {
							ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
						}
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}

			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});

	}

	/**
	 * 根据IMEI查找回AB账号
	 * @param verify 验证码，"sdkx" 表示查找本机登录过的账号
	 */
	private void startFindAccountBYImei(String imei,final String verify){
		FindAccountByiemiRequest map = new FindAccountByiemiRequest();
		map.setImei(imei);
		map.setCode(verify);
		map.setDevice_id(PPayCenter.getAndroidId());
		map.setAppKey(PPayCenter.getAppKey());
		map.setImei(PPayCenter.getImei());
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.findAccountByIemi(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();

				try {
					AccountCommonResponse<FindAccountResponse> response = (AccountCommonResponse<FindAccountResponse>) data;
					if (response.getError() == 0) {
						FindAccountResponse loginResponse = (FindAccountResponse) response.getData();
							if ("sdkx".equals(verify)) {
								addLocalAccount(loginResponse, "本机曾登录过的帐号");
							} else {
								addLocalAccount(loginResponse, "IMEI码找回帐号");
							}
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}


			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});

	}

	/**
	 * 向服务器发送手机号登录请求
	 * @param phone 手机号码
	 * @param pass 验证码
	 * @param from 为 1 时登录失败后回到手机注册界面
	 */
	private void startPhoneLoginRegin(final String phone, final String pass,final int from){
		MobileLoginRequest map = new MobileLoginRequest();
		map.setMobile(phone);
		map.setPassword(pass);
		map.setImei(PPayCenter.getImei());
		map.setDeviceType(PPayCenter.getVendor());
		map.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
		map.setAppKey(PPayCenter.getAppKey());
		map.setMac(PPayCenter.getMac());
		map.setRegType("4");
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.mobileRegisterLogin(map, new HttpCallback<AccountCommonResponse<LoginResponse>>() {

			@Override
			public void onSuccess(AccountCommonResponse<LoginResponse> data) {
				dismisDialog();
				try {
					if (data.getError() == 0) {
						if (data.getData().isIs_success()) {

							if (!TextUtils.isEmpty(data.getData().getUser_info().getBbs_id())) {
								bbs_id = data.getData().getUser_info().getBbs_id();
							}
							UserInfo userInfo = data.getData().getUser_info();
							userInfo.setFromPhone(true);
							userInfo.setPhoneCode(pass);
							userInfo.setMobile(phone);
							if (userInfo != null) {
								//获得数据,判断用户是否需要设置密码
								if (userInfo.isNeed_set_pass()) {
									addPhoneReginFisrtSetPassword(phone, pass,userInfo);
								} else {
									//验证码登录成功
									startGame(PALoginActivity.this, userInfo);
									if(accountBeanMap == null){
										accountBeanMap = new HashMap<String, AccountBean>();
									}

									if(accountBeanMap.containsKey(userInfo.getAccount())){
										accountBeanMap.remove(userInfo.getAccount());
									}
									AccountBean bean=userInfo.getAccountBean();
									bean.setLastLoginTime(System.currentTimeMillis());
									accountBeanMap.put(userInfo.getAccount(),bean);
									PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
									PrefUtil.getInstance(context).setLastAccount(bean);
									AccountUtil.getInstance(context).setAccountToSdcard(bean);
								}
							} else {
								ToastUtils.getInstance(context).showToastSystem("用户信息获取失败");
							}
						}else {

							if(1 == from) {
								addPhoneRegin(phone);
							}
							ToastUtils.getInstance(context).showToastSystem(data.getData().getError_msg());
						}
					} else {
						//返回错误
						ToastUtils.getInstance(context).showToastSystem(data.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});

	}


	/**
	 * 手机号注册后向服务器提交首次设置的密码
	 * @param context 上下文
	 * @param code 验证码
	 * @param pass 新密码
	 */
	private void startPhoneLoginReginPassWord(final Context context, final Dialog dialog, final String phone, final String code, final String pass, final UserInfo userinfo){

		MobileRegisterPasswordRequest map = new MobileRegisterPasswordRequest();
		map.setAccount(userinfo.getAccount());
		map.setToken(userinfo.getToken());
		map.setUid(userinfo.getUid());
		map.setNew_password(pass);
		map.setCode(code);
		map.setImei(PPayCenter.getImei());
		map.setDevice_type(PPayCenter.getVendor());
		map.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
		map.setApp_key(PPayCenter.getAppKey());
		map.setMac(PPayCenter.getMac());
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.modify_password(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();
				try {
					AccountCommonResponse<LoginResponse> response = (AccountCommonResponse<LoginResponse>) data;
					if (response.getError() == 0) {

						if (response.getData().isIs_success()) {

							if (!TextUtils.isEmpty(response.getData().getUser_info().getBbs_id())) {
								bbs_id = response.getData().getUser_info().getBbs_id();
							}

							if(accountBeanMap == null){
								accountBeanMap = new HashMap<String, AccountBean>();
							}

							if(accountBeanMap.containsKey(userinfo.getAccount())){
								accountBeanMap.remove(userinfo.getAccount());
							}
							AccountBean bean=userinfo.getAccountBean();
							//更新当前用户密码
							bean.setPass(pass);
							bean.setLastLoginTime(System.currentTimeMillis());
							accountBeanMap.put(userinfo.getAccount(),bean);
							PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
							PrefUtil.getInstance(context).setLastAccount(bean);
							AccountUtil.getInstance(context).setAccountToSdcard(bean);

							if (userinfo != null) {
								userinfo.setPassword(pass);
								startGame(context, userinfo);
							}
							dialog.dismiss();
						}else {
							if ("102".equals(response.getData().getError_code())) {
								addPhoneRegin("");
							}
							ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());

						}
					} else {
						ToastUtils.getInstance(context).showToastSystem(response.getData().getError_msg());
					}
				} catch (Exception e) {
					ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				dismisDialog();
				ToastUtils.getInstance(context).showToastSystem("连接服务器失败");
			}
		});
	}
	

	/**
	 * 定义一个倒计时的内部类
	 */
	class MyCount extends CountDownTimer {
		String begin;
		String end;
		public MyCount(long millisInFuture, long countDownInterval,String begin,String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end  = end;
		}
		
		@Override
		public void onFinish() {
			verificationCodeGet.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verificationCodeGet.setText("重新获取: ("+millisUntilFinished / 1000+")");
		}	
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class MyCount2 extends CountDownTimer {
		String begin;
		String end;
		public MyCount2(long millisInFuture, long countDownInterval,String begin,String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end  = end;
		}

		@Override
		public void onFinish() {
			verityCodeButn.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verityCodeButn.setText("重新获取: ("+millisUntilFinished / 1000+")");
		}
	}
}
