/*
 * Runs an automatic login when the dialog is first created, using the account saved on the device,
 * and shows a full-screen loading view meanwhile. startLogin picks a tourist, phone-code, token
 * (account_type 5) or account/password request, saves the returned account, then fetches the host
 * menu and posts message 1 to the handler. The handler runs processLoginResult to choose the
 * follow-up screen, then hands the result to mLoginCallBac, which shows a welfare or real-name
 * dialog or calls startGame. Failures and the change-account button post messages 2 or 3, which
 * open PALoginActivity instead. The stop and alowIntent flags are shared across all these
 * callbacks.
 */
package com.calrarex.pay.pa.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.RealNameCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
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
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the three-argument constructor sets callBack, so only dialogs built that way can reach
 * startGame or the real-name failure path, both of which call callBack.onLoginFinish.
 */
public class PALoginDialog extends Dialog {

	/**
	 * Context given to the constructor; used to start activities and the float window service,
	 * read preferences and build requests.
	 */
	private Context context;
	/**
	 * User info from the last successful login; set by handler message 1 before processLoginResult
	 * and mLoginCallBac read it, and passed to AdManager in startGame.
	 */
	private UserInfo info;

	/**
	 * Forwards to the caller's callback; stays null with the one- and protected-constructor forms.
	 */
	private PPLoginCallBack callBack;
	/**
	 * Saved account loaded in the constructor; each successful login response replaces it with
	 * userinfo.getAccountBean(), so processLoginResult later reads the refreshed uid and token.
	 */
	private AccountBean accountBean = null;
	private boolean timeFinish = false;
	/**
	 * Once true, late login or menu responses and handler message 1 are ignored, and the
	 * change-account button does nothing; set by that button and by the no-auto-login path.
	 */
	private boolean stop = false;
	private int showPoPO=1;
	public static String[] touTiaoParmes;
	/**
	 * Receives the result after processLoginResult and decides the last step. A pop_window on the
	 * certification takes priority over a login_certification warning, and only when neither
	 * applies does startGame run directly.
	 */
	private PPLoginCallBack mLoginCallBac= new PPLoginCallBack() {
		@Override
		public void onLoginFinish(final LoginResult result) {
			// With no user info nothing happens, so the caller is not notified on this path.
			if (null != info){
				// Publishes the user info globally before any dialog so later actions can read it.
				PPayCenter.setUserInfo(info);
				final LoginWelfareInfo certification = info.getCertification();
				// Copies uid and token onto the certification object so dialogs and actions built
				// from it carry the logged-in identity.
				if (certification != null) {
					certification.setUid(info.getUid()+"");
					certification.setToken(info.getToken());
				}
				// The welfare window is shown over this dialog's own context and this dialog stays
				// open; the game starts here only if a button leads to a certification whose
				// onSuccess calls startGame.
				if (certification != null && certification.getPop_window() != null) {
					new PerfectDialogManger().showWarmDialogNew(getContext(), certification.getPop_window(), new DialogCallBackWrap() {
						@Override
						public void onCenterClick(Dialog dialog, ButtonBean buttonBean) {
							super.onCenterClick(dialog, buttonBean);
							// Passes a null parent because no earlier dialog exists in this chain.
							handleButtonAction(null, dialog, buttonBean, info);
							dialog.dismiss();
						}

						@Override
						public void onCloseClick(final Dialog dialog, ButtonBean buttonBean) {
							super.onCloseClick(dialog, buttonBean);
							handleButtonAction(null, dialog, buttonBean, info);
						}
					});
					StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.limitWindowUp);
				}else if (certification != null && certification.getRealname_authentication().isLogin_certification()){
					// The loading dialog is closed first, so the warning is attached to the
					// activity from PPayCenter instead of to this dialog.
					dismiss();
					// Serialised once so the centre button can carry the whole user info into the
					// certification action.
					final String jsonData = JsonMapper.getInstance().toJson(info);
					PopWindowInfoBean warnInfo = certification.getRealname_authentication().getCertification_config();
					new PerfectDialogManger().showWarmDialogNew(PPayCenter.getActivity(), warnInfo, new DialogCallBackWrap() {
						@Override
						public void onCenterClick(Dialog dialog, ButtonBean buttonBean) {
							// The JSON is set before super.onCenterClick so the wrapped handler
							// already sees it.
							buttonBean.setJsonData(jsonData);
							super.onCenterClick(dialog, buttonBean);
							handleButtonAction(null, dialog, buttonBean, info);
						}

						@Override
						public void onCloseClick(final Dialog dialog, ButtonBean buttonBean) {
							super.onCloseClick(dialog, buttonBean);
							handleButtonAction(null, dialog, buttonBean, info);
						}
					});
					StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.antiAddictionTips);
				}else {
					// Plain path with no welfare or real-name step; the game starts right away.
					startGame(PPayCenter.getActivity(), result);
				}
			}
		}
	};

	/**
	 * Leaves callBack and accountBean null, so startLogin takes the fallback path and opens
	 * PALoginActivity with a null autoLoginBean.
	 */
	protected PALoginDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;

	}
	/**
	 * Reads the saved account here rather than in startLogin, so the account is fixed when the
	 * dialog is built.
	 */
	public PALoginDialog(Context context, int theme,PPLoginCallBack loginCallBack) {
		super(context, theme);
		this.context = context;
		// loginCallBack is captured by the wrapper and must be non-null when the login finishes.
		this.callBack= new PPLoginCallBack() {
			@Override
			public void onLoginFinish(LoginResult result) {
				loginCallBack.onLoginFinish(result);
			}
		};
		accountBean = AccountUtil.getInstance(context).getAccountData();
	}

	/**
	 * Loads the saved account but sets no callback.
	 */
	public PALoginDialog(Context context) {
		super(context);
		this.context = context;
		accountBean = AccountUtil.getInstance(context).getAccountData();
	}
	/**
	 * Calls the caller's callback first, then starts the float window service, then runs ad
	 * processing with the current info.
	 */
	private void startGame(Context context, LoginResult result) {
		callBack.onLoginFinish(result);
		context.startService(new Intent(context, FloatWindowService.class));
		new AdManager(context).processAd(info);
	}

	/**
	 * Routes a button by its action. "certification" opens the real-name dialog, and "show_window"
	 * opens a nested pop window whose buttons call back in here with the current dialog as the new
	 * parent. Any other action does nothing. parentDialog is null at the top of the chain.
	 */
	private void handleButtonAction(Dialog parentDialog, final Dialog currentDialog, ButtonBean buttonBean, final UserInfo info) {
		if (ButtonAction.certification.equals(buttonBean.getAction())) {
			StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.goRrealName);
			// The real-name dialog is built on the activity, not on this dialog, because this
			// dialog may already be dismissed.
			final Dialog dialog = DialogUtils.createRealNameDialog(PPayCenter.getActivity(), buttonBean.getPop_window(), new RealNameCallBack() {
				@Override
				public void onSuccess(LoginRuleBean loginRuleBean) {
					// Closes the dialog that led here in a nested chain; at the top level there is
					// none.
					if (null != parentDialog)
						parentDialog.dismiss();
					// Attaches the rule returned by real-name verification and reruns
					// processLoginResult for its side effects on flags and screens, then starts
					// the game with whichever result it returned.
					info.setRule(loginRuleBean);
					LoginResult result = processLoginResult(info);
					startGame(PPayCenter.getActivity(), result);
				}

				@Override
				public void onCancel(Dialog dialog, ButtonBean buttonBean) {

				}

				@Override
				public void onFail(int result) {
					// Only failure code 1004 also closes this loading dialog; every failure code
					// is passed to the caller with code set to the value received.
					if (result == 1004)
						dismiss();
					LoginResult loginResult = new LoginResult();
					loginResult.setCode(result);
					loginResult.setMessage("登录失败");
					callBack.onLoginFinish(loginResult);
				}

				@Override
				public void onCommitSuccess(String message, String mobile) {
					// Closes the dialog that offered the certification button once the form is
					// submitted.
					currentDialog.dismiss();
				}
			});
			// The stat point is sent when the dialog actually appears, not when it is built.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.showRealName);
				}
			});
			dialog.show();

		} else if (ButtonAction.show_window.equals(buttonBean.getAction())) {
			// A window action without a pop_window is ignored.
			PopWindowInfoBean popWindow = buttonBean.getPop_window();
			if (null != popWindow) {
				// Enum valueOf throws if show_type is null or not the name of a WindowType
				// constant, and neither case is caught here.
				if (WindowType.valueOf(popWindow.getShow_type()) == WindowType.normal) {
					// Each button closes its tip and recurses with currentDialog as parent, so a
					// later certification success can close the window that opened the tip.
					Dialog dialog = DialogUtils.createAlertTipDialog(currentDialog.getContext(), popWindow, new DialogCallBackWrap() {
						@Override
						public void onLeftClick(Dialog dialog, ButtonBean buttonBean) {
							super.onLeftClick(dialog, buttonBean);
							dialog.dismiss();
							handleButtonAction(currentDialog, dialog, buttonBean, info);
						}

						@Override
						public void onRightClick(Dialog dialog, ButtonBean buttonBean) {
							super.onRightClick(dialog, buttonBean);
							dialog.dismiss();
							handleButtonAction(currentDialog, dialog, buttonBean, info);
						}

						@Override
						public void onCenterClick(Dialog dialog, ButtonBean buttonBean) {
							super.onCenterClick(dialog, buttonBean);
							dialog.dismiss();
							handleButtonAction(currentDialog, dialog, buttonBean, info);
						}
					});
					dialog.show();
				} else if (WindowType.valueOf(popWindow.getShow_type()) == WindowType.perfect) {
					// The perfect window gets a bare DialogCallBackWrap, so its buttons never
					// reach handleButtonAction.
					DialogUtils.createPerfectWarmDialogNew(currentDialog.getContext(), popWindow, new DialogCallBackWrap()).show();
				}
			}

		}
	}

	/**
	 * Builds the success result from accountBean and updates the unread-dot flags. It then either
	 * opens the notice activity and returns early, opens an H5 advert, turns this dialog into a
	 * message screen, or just dismisses. Each branch that leaves this dialog's content unchanged
	 * dismisses it.
	 */
	private LoginResult processLoginResult(UserInfo info) {

		LoginResult result = new LoginResult();
		// Reads accountBean, not info, so it relies on the login callback having already replaced
		// accountBean with the fresh account.
		result.setOpenUid(accountBean.getUid());
		result.setCode(1001);
		result.setMessage("登录成功1:" + accountBean.getAccount());
		result.setToken(accountBean.getToken());
		// Stores the unread count; for example an unread_count of "0" clears the message dot and
		// "3" sets it.
		if (info.getMsg() != null) {
			PPayCenter.setUserInfo(info);
			String unreadCount = info.getMsg().getUnread_count();
			PrefUtil.setUnread_count(context,unreadCount);
			if (info.getMsg().getUnread_count().equals("0")) {
				PALoginActivity.showMsgPoint = false;
			} else {
				PALoginActivity.showMsgPoint = true;
			}
		}

		// Runs after the message check and overwrites showMsgPoint, so the buoy-based answer
		// decides the dot while the stored unread count stays.
		if (PrefUtil.getInstance(context).isShowUnreadIcon(
				info.getBuoy())) {
			PALoginActivity.showMsgPoint = true;
		} else {
			PALoginActivity.showMsgPoint = false;
		}
		LoginRuleBean rule = info.getRule();
		if (null != rule) {
			// With play_game 1 a separate result built from info is handed to
			// PANoticeDialogActivity with showType 1. The method returns before the message and
			// advert branches, and the handler then skips mLoginCallBac.
			if (rule.getPlay_game() == 1) {
				// 不允许进入游戏，改为打开提示页
				LoginResult noticeResult = new LoginResult();
				noticeResult.setCode(1001);
				noticeResult.setMessage("登录成功");
				if (StringUtils.isNotEmpty(info.getUid())) {
					// parseInt throws NumberFormatException for a non-numeric uid; an empty uid
					// leaves openUid unset.
					noticeResult.setOpenUid(Integer.parseInt(info.getUid()));
				}
				noticeResult.setToken(info.getToken());
				Intent noticeIntent = new Intent(context, PANoticeDialogActivity.class);
				noticeIntent.putExtra("papaResult", noticeResult);
				noticeIntent.putExtra("showType", 1);
				context.startActivity(noticeIntent);
				dismiss();
				return noticeResult;
			}
		}
		// Only message show_type 2 with a non-empty h5_url opens the advert page.
		if (info != null && info.getMsg() != null
				&& info.getMsg().getMessage() != null && info.getMsg().getMessage().getShow_type() == 2
				&& StringUtils.isNotEmpty(info.getMsg().getMessage().getH5_url())) {

			String message = info.getMsg().getMessage().getH5_url();
			Intent mIntent = new Intent(context,
					AdvertActivity.class);
			// Passed as a string; a null login_ad gives "0", otherwise its show_millisecond, for
			// example "3000".
			mIntent.putExtra("show_time",
					""
							+ (info.getLogin_ad() == null ? 0 : info.getLogin_ad().getShow_millisecond()));
			mIntent.putExtra("message", message);
			context.startActivity(mIntent);
			dismiss();

		} else {
			// A missing message or an empty title means no message screen, so the loading dialog
			// just closes.
			if (info.getMsg() == null || info.getMsg().getMessage() == null
					|| TextUtils.isEmpty(info.getMsg().getMessage().getTitle())) {
				dismiss();
			} else {
				// Only an is_test value of "2" shows the message screen; any other value closes
				// the dialog.
				if (info.getMsg().getMessage().getIs_test().equals("2")) {
					// 仅剩一条未读消息时，通知刷新并隐藏红点
					if (info.getMsg().getUnread_count().equals("1")) {
						Intent intent = new Intent("com.calrarex.android.sdk.change");
						context.sendBroadcast(intent);
						PALoginActivity.showMsgPoint = false;
					}
					// Reports the message as shown; on success the server's unread count updates
					// the dot again, and a failure is ignored.
					ShowMsgRequest request = new ShowMsgRequest();
					request.setAppKey(PPayCenter.getAppKey());
					request.setAd_id(MetaUtils.getQdCode(context));
					request.setId(info.getMsg().getMessage().getId() + "");
					request.setImei(PPayCenter.getImei());
					request.setUid(info.getUid());
					RPCClient.showMsg(request, new HttpCallback() {
						@Override
						public void onSuccess(Object object) {
							try {
								// A cast or null error in the response is caught and only printed,
								// leaving the flag as it was.
								AccountCommonResponse response = (AccountCommonResponse) object;
								if (response.getError() == 0) {
									if (((ShowMsgResponse) response.getData()).isIs_success()) {
										if (((ShowMsgResponse) response.getData()).getUserInfo().getUnread_count().equals("0")) {
											PALoginActivity.showMsgPoint = false;
										} else {
											PALoginActivity.showMsgPoint = true;
										}
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(Exception e) {
						}
					});
					StatFactory.mandatoryMsgShow(context);
					StatFactory.showMsg(context, info.getMsg().getMessage()
							.getSk_id());
					// Replaces the loading view in this same dialog, which stays open until a
					// button is pressed while the handler still passes the result on to
					// mLoginCallBac.
					setContentView(R.layout.papasdk_login_final_tip);
					TextView titleView = (TextView) this.findViewById(R.id.titleText);
					titleView.setText(info.getMsg().getMessage().getTitle());
					TextView contentView = (TextView) findViewById(R.id.txt_1);
					String richText = info.getMsg().getMessage().getRich_text();
					// A null rich_text leaves the layout's default text.
					if (richText != null) {
						contentView.setText(StringUtils.fromHtml(richText),
								TextView.BufferType.SPANNABLE);
					}
					Button close = (Button) findViewById(R.id.btn_1);
					close.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
					Button commit = (Button) findViewById(R.id.btn_2);
					// Guards the chained getters; an empty url_v23 hides the second button, so
					// only close remains.
					try {
						String rbtn_copywriting = info.getMsg().getMessage()
								.getRbtn_copywriting();
						if (StringUtils.isNotEmpty(rbtn_copywriting)) {
							commit.setText(rbtn_copywriting);
						}
						if (StringUtils.isEmpty(info.getMsg().getMessage()
								.getUrl_v23())) {
							commit.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Records the message's sk_id globally before opening url_v23, then closes the
					// dialog.
					commit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							StatFactory.clickMandatoryMsgToSee(context);
							StatFactory.clickMsg(context, info.getMsg()
									.getMessage().getSk_id());
							PPayCenter.sk_id = info.getMsg().getMessage()
									.getSk_id();
							IntentUtil.getInstance(context).start(context,
									info.getMsg().getMessage().getUrl_v23());
							dismiss();
						}
					});
				} else {
					dismiss();
				}
			}
		}
		// Reached by every branch except play_game 1, and returns the result built from
		// accountBean.
		return result;
	}


	/**
	 * Login starts when the dialog is first created on show, not in the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLogin();
	}

	/**
	 * Created with no looper argument, so it runs on the thread that built the dialog. Message 1
	 * carries a successful UserInfo. Message 2 falls back to PALoginActivity with the saved
	 * account, and message 3 opens it without one for a manual account change.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Drops a success that arrives after the user pressed change account.
				if (stop) {
					return;
				}
				// Stored in the field first because mLoginCallBac and startGame read info rather
				// than the message.
				info = (UserInfo) msg.obj;
				LoginResult result = processLoginResult( info);
				if (null != info.getRule() && info.getRule().getPlay_game() == 1) return;// 提示页关闭时交出登录结果
				mLoginCallBac.onLoginFinish(result);
			} else if (msg.what == 2) {
				dismiss();
				// alowIntent is cleared before starting, so when several fallbacks are posted only
				// the first armed one opens the activity.
				if(alowIntent){
					alowIntent = false;
					Intent intent = new Intent(context,
							PALoginActivity.class);
					intent.putExtra("autoLoginBean", accountBean);
					context.startActivity(intent);
				}

			} else if (msg.what == 3) {
				dismiss();
				if(alowIntent){
					alowIntent = false;
					Intent intent = new Intent(context,
							PALoginActivity.class);
					context.startActivity(intent);
				}

			}
		}
	};


	/**
	 * Delays the fallback by 500 ms, so the failure toast shows before the login activity opens.
	 */
	private void	intent(){
		handler.sendEmptyMessageDelayed(2, 500);
	}

	/**
	 * Armed just before message 2 or 3 is posted; the handler consumes it so each arming opens
	 * PALoginActivity at most once.
	 */
	private boolean alowIntent = false;
	int accountIndex = 0;
	TextView loginMessage = null;
	private PopupWindow mPopWindow = null;
	/**
	 * Shows the loading view, checks whether auto-login is possible and dispatches to one of four
	 * login requests. Each request's callbacks end either in handler message 1 after the menu
	 * fetch or in intent().
	 */
	private void startLogin() {
		RPCClient.statisticStartSDK(context);

		LayoutInflater loginInflater = LayoutInflater
				.from(context);
		View view = loginInflater.inflate(
				R.layout.papasdk_login_loding_layout, null);
		loginMessage = (TextView) view.findViewById(R.id.loginMessage);
		setContentView(view);
		final ImageView adView = (ImageView) view.findViewById(R.id.adview);
		// Without an icon response the bundled notice icon is shown; otherwise ImageLoader gets
		// both the bundled icon and full_logo.
		ResourceIconResponse ric = RPCClient.getIconResponce(context);
		if (ric == null) {
			adView.setImageDrawable(context.getResources().getDrawable(R.drawable.papasdk_papa_notice_icon));
		}else {
			ImageLoader.loadAsBitmap(adView, R.drawable.papasdk_papa_notice_icon, ric.getFull_logo());

		}
		// Sizes the window to the full default display, anchored top-left and without dimming.
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		int h = wm.getDefaultDisplay().getHeight();
		wl.width = w;
		wl.height = h;
		window.setAttributes(wl);
		// Not cancelable, so back cannot skip the login; only the outcomes or the change-account
		// button close it.
		setCancelable(false);
		showPoPO=1;
		final Button changeBtn = (Button) view.findViewById(R.id.changeAccount);
		// Posts message 3 immediately and sets stop so in-flight login responses are dropped; the
		// stop check lets it act only once.
		changeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stop) {
					return;
				}
				alowIntent =true;
				showPoPO=2;
				handler.sendEmptyMessage(3);
				stop = true;

			}
		});
		// Auto-login is skipped when there is no saved account, auto-login is off, or both
		// password and phone code are empty on an account whose type is not 5.
		boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();
		if (accountBean == null || !autoLogin || (StringUtils.isEmpty(accountBean.getPass())
				&& StringUtils.isEmpty(accountBean.getPhoneCode())&&accountBean.getAccount_type() != 5)) {
			alowIntent =true;
			intent();
			// stop makes the change-account button inert once the fallback is scheduled.
			stop = true;
			return;
		}

		String account = "";
		// A saved mobile is shown masked in preference to the account name.
		if (StringUtils.isNotEmpty(accountBean.getMobile())) {
			account = StringUtils.replacePhoneNumber(accountBean.getMobile());
		} else {
			account = accountBean.getAccount();
		}
		loginMessage.setText(account + " "
				+ getContext().getString(R.string.login_dsc));
		// Branch order matters: account_type 2 wins over isFromPhone, and isFromPhone wins over
		// type 5.
		if (accountBean.getAccount_type() == 2) {
			TouristLoginRequest request = new TouristLoginRequest();
			request.setApp_key(PPayCenter.getAppKey());
			request.setAd_id(MetaUtils.getQdCode(context));
			request.setDevice_type(PPayCenter.getVendor());
			request.setNetwork_type(PPayCenter.getCurrentNetType(context) + "");
			request.setPassword(accountBean.getPass());
			// 游客的登录类型为4
			request.setReg_type("4");
			request.setMac(PPayCenter.getMac());
			request.setImei(PPayCenter.getImei());
			request.setNew_imei(MetaUtils.getIDFinal());
			// The network check comes after the request is built; offline, the fallback is
			// scheduled and a toast shown.
			if (!NetWorkUtils.isNetworkConnected(context)){
				alowIntent =true;
				intent();
				ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置");
				return;
			}
			StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
			RPCClient.touristLogin(request, new HttpCallback() {
				@Override
				public void onSuccess(Object object) {
					StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
					if (stop) {
						return;
					}
					try {
						AccountCommonResponse response = (AccountCommonResponse) object;
						// Success needs error 0, non-null data and is_success; anything else shows
						// the server error message or a default and falls back.
						if (response != null && response.getError() == 0
								&& response.getData() != null
								&& ((LoginResponse) response.getData()).isIs_success()) {
							Map<String, AccountBean> all = PrefUtil
									.getInstance(context)
									.getAllAccountHistory();
							// The account history starts empty if none is saved yet.
							if (all == null) {
								all = new HashMap<String, AccountBean>();
							}
							UserInfo userinfo = ((LoginResponse) response.getData()).getUser_info();
							if (userinfo != null) {
								// Copies the saved password onto the returned info before the new
								// accountBean is derived from it, so the stored account keeps the
								// password.
								userinfo.setPassword(accountBean.getPass());
								accountBean = userinfo.getAccountBean();
								AccountUtil.getInstance(context).saveAccountData(accountBean);
								BuoyBean buoy = userinfo.getBuoy();
								PrefUtil.getInstance(context).setBuoy(buoy);
								// Removes and re-adds the entry under the account name with a
								// fresh last-login time.
								if (all.containsKey(userinfo.getAccount())) {
									all.remove(userinfo.getAccount());
								}
								accountBean.setLastLoginTime(System.currentTimeMillis());
								all.put(userinfo.getAccount(),
										accountBean);
								PrefUtil.getInstance(context)
										.setAllAccountHistory(all);
								PrefUtil.getInstance(context).setLastAccount(accountBean);
								// Saved a second time after the timestamp, so the stored copy
								// includes the last login time.
								AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
								AccountUtil.getInstance(context).saveAccountData(accountBean);
							}

							if (((LoginResponse) response
									.getData()).getUser_info() != null
									&& !TextUtils.isEmpty(((LoginResponse) response
									.getData()).getUser_info()
									.getBbs_id())) {
								PALoginActivity.bbs_id = ((LoginResponse) response
										.getData()).getUser_info()
										.getBbs_id();
							}
							// The menu request uses the refreshed uid and token; only a successful
							// menu fetch posts message 1, and a failure falls back.
							SdkBaseRequest request = new SdkBaseRequest();
							request.setUid(accountBean.getUid() + "");
							request.setToken(accountBean.getToken());
							request.setApp_key(PPayCenter.getAppKey());
							RPCClient.getHostMenu(request,
									new HttpCallback<SdkMenuBean>() {

										@Override
										public void onSuccess(SdkMenuBean object) {
											Message msg = new Message();
											msg.what = 1;// 说明成功
											msg.obj = userinfo;
											PALoginDialog.this.handler.sendMessageDelayed(msg, 1000);   //延迟1秒
											PrefUtil.getInstance(context)
													.setHostMenu(object);// 菜单
										}

										@Override
										public void onFailed(Exception e) {
											alowIntent = true;
											ToastUtils.getInstance(context).showToastSystem("自动登录失败");
											intent();
										}
									});

						} else {
							alowIntent =true;
							if (response != null && response.getData() != null){

								// Shows the server's error_msg, with the default text passed as
								// the second argument.
								ToastUtils.getInstance(context).showError(((LoginResponse)response.getData()).getError_msg(),"自动登录失败");
							}else {
								ToastUtils.getInstance(context).showToastSystem("自动登录失败");
							}

							intent();
						}

					} catch (Exception e) {
						e.printStackTrace();
						alowIntent =true;
						ToastUtils.getInstance(context).showToastSystem("自动登录失败");
						intent();
					}
				}

				@Override
				public void onFailed(Exception e) {
					if (stop) {
						return;
					}
					ToastUtils.getInstance(context).showToastSystem("自动登录失败");
					alowIntent =true;
					intent();

				}
			});

		} else if (accountBean.isFromPhone()) {

			// Phone-code accounts log in again with the saved mobile and code.
			startPhoneLoginRegin(loginMessage, accountBean.getMobile(),
					accountBean.getPhoneCode());

		} else if ((accountBean.getAccount_type() == 5)){

			jverificationLogin();

		} else {

			// Account/password login for every remaining account type.
			LoginRequest request = new LoginRequest();
			request.setAccount(accountBean.getAccount());
			request.setAd_id(MetaUtils.getQdCode(context));
			request.setPassword(accountBean.getPass());
			request.setAppKey(PPayCenter.getAppKey());

			request.setImei(PPayCenter.getImei());
			request.setMac(PPayCenter.getMac());
			if (!NetWorkUtils.isNetworkConnected(context)){
				alowIntent =true;
				intent();
				ToastUtils.getInstance(context).showToastSystem("没有网络，请检查网络设置");
				return;
			}
			StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
			RPCClient.login(request, new HttpCallback<AccountCommonResponse<LoginResponse>>() {
				@Override
				public void onSuccess(AccountCommonResponse<LoginResponse> object) {
					StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
					if (stop) {
						return;
					}
					try {
						AccountCommonResponse<LoginResponse> response = object;
						// A null data object throws inside the try and lands in the catch
						// fallback.
						if (response.getError() == 0
								&& response.getData().isIs_success()) {
							Map<String, AccountBean> all = PrefUtil
									.getInstance(context)
									.getAllAccountHistory();
							if (all == null) {
								all = new HashMap<String, AccountBean>();
							}

							UserInfo userinfo = response.getData().getUser_info();
							if (userinfo != null) {
								userinfo.setPassword(accountBean.getPass());
								accountBean = userinfo.getAccountBean();
								AccountUtil.getInstance(context)
										.saveAccountData(accountBean);
								BuoyBean buoy = userinfo.getBuoy();
								PrefUtil.getInstance(context).setBuoy(buoy);
								accountBean.setLastLoginTime(System
										.currentTimeMillis());
								// put replaces an existing entry with the same account name.
								all.put(userinfo.getAccount(), accountBean);
								PrefUtil.getInstance(context)
										.setAllAccountHistory(all);
								PrefUtil.getInstance(context).setLastAccount(
										accountBean);
								AccountUtil.getInstance(context)
										.setAccountToSdcard(accountBean);
								AccountUtil.getInstance(context)
										.saveAccountData(accountBean);
							}

							if (response.getData().getUser_info() != null
									&& !TextUtils.isEmpty(response.getData()
									.getUser_info().getBbs_id())) {
								PALoginActivity.bbs_id = response.getData().getUser_info()
										.getBbs_id();
							}
							SdkBaseRequest request = new SdkBaseRequest();
							// If userinfo is null this throws, and the catch turns it into the
							// fallback.
							request.setUid(userinfo.getUid() + "");
							request.setToken(userinfo.getToken());
							request.setApp_key(PPayCenter.getAppKey());
							RPCClient
									.getHostMenu(request,
											new HttpCallback<SdkMenuBean>() {

												@Override
												public void onSuccess(final SdkMenuBean object) {
													// A 1000 ms post followed by a zero-delay message
													// gives the same one-second wait as the tourist
													// path.
													PALoginDialog.this.handler.postDelayed(new Runnable() {
														public void run() {
															Message msg = new Message();
															msg.what = 1;// 说明成功
															msg.obj = userinfo;
															PALoginDialog.this.handler.sendMessageDelayed(msg, 0);
														}
													}, 1000);   //延迟1秒
													PrefUtil.getInstance(context).setHostMenu(object);// 菜单
												}

												@Override
												public void onFailed(Exception e) {
													alowIntent = true;
													ToastUtils.getInstance(context).showToastSystem("自动登录失败");
													intent();
												}
											});

						} else {
							alowIntent =true;
							if (response != null && response.getData() != null){

								ToastUtils.getInstance(context).showError(response.getData().getError_msg(),"自动登录失败");
							}else {
								ToastUtils.getInstance(context).showToastSystem("自动登录失败");
							}
							intent();
						}

					} catch (Exception e) {
						e.printStackTrace();
						alowIntent =true;
						ToastUtils.getInstance(context).showToastSystem("自动登录失败");
						intent();
					}
				}

				@Override
				public void onFailed(Exception e) {
					if (stop) {
						return;
					}
					ToastUtils.getInstance(context).showToastSystem("自动登录失败");
					alowIntent =true;
					intent();

				}
			});

		}

	}

	/**
	 * Token login for account_type 5, sending the saved token, mobile and uid instead of a
	 * password. It follows the same save, menu fetch and handler flow as the other paths, but sets
	 * no last-login time.
	 */
	private void jverificationLogin() {
		final JverificationLoginRequest request = new JverificationLoginRequest();
		request.setAd_id(MetaUtils.getQdCode(this.context));
		request.setApp_key(PPayCenter.getAppKey());
		request.setImei(PPayCenter.getImei());
		request.setMac(PPayCenter.getMac());
		request.setToken(accountBean.getToken());
		request.setMobile(accountBean.getMobile());
		request.setUid(accountBean.getUid());
		request.setDevice_type(PPayCenter.getVendor());
		request.setNetwork_type(PPayCenter.getCurrentNetType(this.context) + "");
		if (!NetWorkUtils.isNetworkConnected(this.context)){
			alowIntent =true;
			intent();
			ToastUtils.getInstance(this.context).showToastSystem("没有网络，请检查网络设置");
			return;
		}
		StringUtils.printLog(RPCClient.isDebug, "xx", "time8  " + System.currentTimeMillis());
		RPCClient.jverificationMobileTokenLogin(request, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
				if (stop) {
					return;
				}
				try {
					AccountCommonResponse response = (AccountCommonResponse) object;
					// A null data object or a failed cast throws and is caught below as a failed
					// login.
					if (response.getError() == 0&& ((LoginResponse) response.getData()).isIs_success()) {
						Map<String, AccountBean> all = PrefUtil.getInstance(context).getAllAccountHistory();
						if (all == null) {
							all = new HashMap<String, AccountBean>();
						}
						UserInfo userinfo = ((LoginResponse) response.getData()).getUser_info();
						if (userinfo != null) {
							userinfo.setPassword(accountBean.getPass());
							accountBean = userinfo
									.getAccountBean();
							BuoyBean buoy = userinfo.getBuoy();
							PrefUtil.getInstance(context).setBuoy(buoy);
							if (all.containsKey(userinfo.getAccount())) {
								all.remove(userinfo.getAccount());
							}
							all.put(userinfo.getAccount(), accountBean);
							PrefUtil.getInstance(context).setAllAccountHistory(all);
							PrefUtil.getInstance(context).setLastAccount(accountBean);
							AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
							AccountUtil.getInstance(context).saveAccountData(accountBean);
						}
						if (((LoginResponse) response.getData()).getUser_info() != null
								&& !TextUtils.isEmpty(((LoginResponse) response.getData()).getUser_info().getBbs_id())){
							PALoginActivity.bbs_id = ((LoginResponse) response.getData()).getUser_info().getBbs_id();
						}
						SdkBaseRequest request = new SdkBaseRequest();
						request.setUid(userinfo.getUid() + "");
						request.setToken(userinfo.getToken());
						request.setApp_key(PPayCenter.getAppKey());
						RPCClient.getHostMenu(request,
								new HttpCallback<SdkMenuBean>() {

									@Override
									public void onSuccess(final SdkMenuBean object) {
										// This local Handler binds to the looper of the thread
										// running the callback and only delays the post to the
										// dialog's handler.
										Handler handler = new Handler();
										handler.postDelayed(new Runnable() {
											public void run() {
												Message msg = new Message();
												msg.what = 1;// 说明成功
												msg.obj = userinfo;
												PALoginDialog.this.handler.sendMessageDelayed(msg, 0);
											}
										}, 1000);   //延迟1秒
										PrefUtil.getInstance(context).setHostMenu(object);// 菜单
									}

									@Override
									public void onFailed(Exception e) {
										alowIntent = true;
										ToastUtils.getInstance(context).showToastSystem("自动登录失败");
										intent();
									}
								});

					} else {
						// Unlike the password paths, no server error message is shown here.
						alowIntent =true;
						ToastUtils.getInstance(context).showToastSystem("自动登录失败");
						intent();
					}

				} catch (Exception e) {
					e.printStackTrace();
					alowIntent =true;
					ToastUtils.getInstance(context).showToastSystem("自动登录失败");
					intent();
				}
			}

			@Override
			public void onFailed(Exception e) {
				if (stop) {
					return;
				}
				ToastUtils.getInstance(context).showToastSystem("自动登录失败");
				alowIntent =true;
				intent();
			}
		});
	}


	/**
	 * Sends the mobile with the phone code as password and reg type "4"; this path has no network
	 * check before the request.
	 */
	private void startPhoneLoginRegin(TextView loginMessage, String moble,
			final String phoneCode) {
		MobileLoginRequest request = new MobileLoginRequest();
		request.setMobile(moble);
		request.setPassword(phoneCode);
		request.setImei(PPayCenter.getImei());
		request.setDeviceType(PPayCenter.getVendor());
		request.setNetworktype(PPayCenter.getCurrentNetType(context) + "");
		request.setAppKey(PPayCenter.getAppKey());
		request.setMac(PPayCenter.getMac());
		request.setRegType("4");
		request.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.mobileRegisterLogin(request, new HttpCallback<AccountCommonResponse<LoginResponse>>() {

			@Override
			public void onSuccess(AccountCommonResponse<LoginResponse> object) {
				StringUtils.printLog(RPCClient.isDebug, "xx", "time7  " + System.currentTimeMillis());
				if (stop) {
					return;
				}
				try {
					AccountCommonResponse<LoginResponse> response = object;
					if (response.getError() == 0
							&& response.getData().isIs_success()) {

						UserInfo userinfo = response.getData().getUser_info();
						if (userinfo != null) {
							// Marks the account as from phone with its code and mobile, so the
							// next startup takes the isFromPhone branch again.
							userinfo.setFromPhone(true);
							userinfo.setPhoneCode(phoneCode);
							userinfo.setMobile(moble);
							userinfo.setPassword(accountBean.getPass());
							accountBean = userinfo
									.getAccountBean();
							AccountUtil.getInstance(context)
									.saveAccountData(accountBean);
							BuoyBean buoy = userinfo.getBuoy();
							PrefUtil.getInstance(context).setBuoy(buoy);
						}

						// Runs even when userinfo is null, and then stamps and saves the old
						// accountBean; this path does not update the account history map.
						accountBean.setLastLoginTime(System.currentTimeMillis());
						PrefUtil.getInstance(context).setLastAccount(accountBean);
						AccountUtil.getInstance(context).setAccountToSdcard(accountBean);
						if (response.getData().getUser_info() != null
								&& !TextUtils.isEmpty(response.getData()
								.getUser_info().getBbs_id())) {
							com.calrarex.pay.pa.activity.PALoginActivity.bbs_id = response.getData()
									.getUser_info().getBbs_id();
						}

						SdkBaseRequest request = new SdkBaseRequest();
						request.setUid(userinfo.getUid() + "");
						request.setToken(userinfo.getToken());
						request.setApp_key(PPayCenter.getAppKey());
						RPCClient.getHostMenu(request, new HttpCallback<SdkMenuBean>() {
							@Override
							public void onSuccess(final SdkMenuBean object) {
								// A new Handler on the callback's thread delays the hand-off by
								// one second, then messages the dialog's handler.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										Message msg = new Message();
										msg.what = 1;// 说明成功
										msg.obj = userinfo;
										PALoginDialog.this.handler.sendMessageDelayed(msg, 0);
									}
								}, 1000);   //延迟1秒
								PrefUtil.getInstance(context).setHostMenu(object);// 菜单
							}

							@Override
							public void onFailed(Exception e) {
								alowIntent = true;
								ToastUtils.getInstance(context).showToastSystem("自动登录失败");
								intent();
							}
						});

					} else {
						alowIntent =true;
						ToastUtils.getInstance(context).showToastSystem("自动登录失败");
						intent();
					}

				} catch (Exception e) {
					e.printStackTrace();
					alowIntent =true;
					ToastUtils.getInstance(context).showToastSystem("自动登录失败");
					intent();
				}
			}

			@Override
			public void onFailed(Exception e) {
				if (stop) {
					return;
				}
				ToastUtils.getInstance(context).showToastSystem("自动登录失败");
				alowIntent =true;
				intent();

			}
		});
	}

}
