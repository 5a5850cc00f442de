/*
 * Runs the whole SDK login flow inside one activity. It first tries one-click phone login through
 * the JVerification SDK. When that is unavailable or fails, it swaps account/password, phone-code,
 * recent-account, registration, password-recovery and phone-binding screens into the shared
 * mainLayout frame. Each add* method clears mainLayout and inflates its own screen, so widget
 * fields such as titleText, iv_back and verifyCode point at whichever screen last bound them. Each
 * start* method sends one RPCClient request behind a shared loading dialog, and successful logins
 * converge on startGame, which may show limit or real-name dialogs before onPerfectFinish saves
 * the account and loginFinish reports the result to the PPayCenter login callback.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftItemAdapter;
import com.calrarex.pay.adapter.GiftLoginItemAdapter;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.RealNameCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PapaCore;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.LoginWelfareInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.bean.WindowType;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dialog.PerfectDialogManger;
import com.calrarex.pay.pa.dialog.PhoneRegisterSetPasswordDialog;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.FindAccountByMobileRequest;
import com.calrarex.pay.pa.dto.FindAccountByiemiRequest;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.GetCodeByMobileRequest;
import com.calrarex.pay.pa.dto.GetVerificationCodeRequest;
import com.calrarex.pay.pa.dto.InquiryAccountRequest;
import com.calrarex.pay.pa.dto.InquiryAccountResponse;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterPasswordRequest;
import com.calrarex.pay.pa.dto.Msg;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.ThirdRegisterInstantRequest;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AdManager;
import com.calrarex.pay.pa.utils.AdUtil;
import com.calrarex.pay.pa.utils.LogUtil;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.JVerificationUtil;
import com.calrarex.pay.utils.SdkLog;
import com.calrarex.pay.widget.span.RoundBackgroundColorSpan;
import com.calrarex.pay.widget.vcview.VerificationCodeView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so screens can pass this for their agreement, policy, back-to-login
 * and close controls; onClick dispatches on the view id.
 */
public class PALoginActivity extends Activity implements OnClickListener {

	/** Countdown shown on the verification code button. */
	class PhoneLoginCountDown extends CountDownTimer {
		String begin;
		String end;

		public PhoneLoginCountDown(long millisInFuture, long countDownInterval, String begin, String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end = end;
		}

		@Override
		public void onFinish() {
			// Restores the label passed as end once the 30-second countdown started in
			// startGetPhonePass runs out.
			verifyCode.setText(end);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated by integer division; with 30000 ms and 1000 ms
			// ticks the first tick arrives just under 30000 ms and shows 29.
			verifyCode.setText("\u91cd\u65b0\u83b7\u53d6: (" + millisUntilFinished / 1000L + ")");
		}
	}

	private boolean isTourists = false;
	private boolean activityIsRuning = false;
	/**
	 * Values for loginType, which the buttons on the one-click auth page set before closing it.
	 */
	public static final int TYPE_LOGIN_DEFAULT = 0;
	public static final int TYPE_LOGIN_PHONE = 1;
	public static final int TYPE_LOGIN_ACCOUNT = 2;
	int loginType = TYPE_LOGIN_DEFAULT;
	/**
	 * Set once by the static block below when the class loads; it stays false if the lookup fails.
	 */
	private static boolean sIsMiui = false;
	private int statusBarHeight = 0;
	private boolean isFinished = false;
	static {
		// Reads a system property through reflection on the hidden SystemProperties class; any
		// exception is printed and leaves sIsMiui false.
		try {
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getDeclaredMethod("get", String.class);
			String versionName = (String) method.invoke(spClz, "ro.miui.ui.version.name");
			// True only for the exact strings V5, V6, V7 or V8; any other value, or a null result,
			// gives false.
			sIsMiui = ("V5".equals(versionName) || "V6".equals(versionName) || "V7".equals(versionName)
					|| "V8".equals(versionName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private FrameLayout mainLayout;
	private LinearLayout bottomRootView;
	private LayoutInflater inflater;
	/**
	 * Account name and stored password of the account shown on the recent-account screen; its
	 * login button reads them, and picking from the dropdown or deleting an account rewrites them.
	 */
	String changeName = "";
	String changePassword = "";
	/**
	 * Mobile and stored phone code of the account on screen, copied from beans whose isFromPhone
	 * is set or that carry a phone code without a password.
	 */
	String phoneNUmber = "";
	String phonecode = "";
	boolean isPhoneLogin = false;
	/**
	 * Last password typed on the one-key register screen; addAccount puts it on account beans that
	 * arrive with an empty password.
	 */
	String fastRegisterPass = "";
	/**
	 * Code button of the forget-password screen; ForgetPassCountDown writes its countdown here,
	 * and the click handler reads the label to block repeat requests.
	 */
	TextView verificationCodeGet;
	/**
	 * Time of the last accepted click, shared by the debounce checks of several screens, which
	 * ignore taps within 200 ms (300 ms on the phone screen's back arrow).
	 */
	long clickTime = 0;
	/**
	 * Last-login account from preferences and the account kept by AccountUtil on external storage;
	 * onCreate and addChangeAccountStepOne reload both from storage.
	 */
	private AccountBean accountlast;
	private AccountBean accountSdcard;
	/**
	 * Saved accounts keyed by account name. The dropdown names in list are looked up here, and
	 * every change is written back through setAllAccountHistory.
	 */
	private Map<String, AccountBean> accountBeanMap;
	/**
	 * Account passed in the autoLoginBean extra; when present, initLoginView reopens that
	 * account's screen instead of choosing one from history.
	 */
	private AccountBean autoLoginErrorBean;
	private Context context;
	/**
	 * Receiver of the final LoginResult in loginFinish; read once in onCreate from PPayCenter.
	 */
	private PPLoginCallBack loginCallBack;
	private ImageView adview;
	/**
	 * From the intentToBindPhone extra; addFirst then opens the bind-phone screen for a
	 * phone-origin account.
	 */
	private boolean intentTo;
	/**
	 * Tracks whether the moreUser toggle opened the dropdown, so the next tap closes it; reset on
	 * each screen build and on each item pick.
	 */
	private boolean isdropDown;
	private ImageView iv_back;
	/**
	 * Account names shown in the dropdown; AccountListSpinnerAdapter reads it by position, and its
	 * filter can replace the instance.
	 */
	private ArrayList<String> list;
	AutoCompleteTextView autoUsername;
	TextView tv_last_login_time;
	/**
	 * Account last picked from a dropdown; back buttons and failed logins prefer it over
	 * accountlast.
	 */
	private AccountBean selectAccount;
	private ImageView moreUser;
	/**
	 * Success result built in onPerfectFinish; showFinalLoginTip and the notice paths pass it on
	 * to loginFinish or loadNotice.
	 */
	private LoginResult loginResultSub;
	private TextView titleText;
	private AccountListSpinnerAdapter arrayAdapterphone;
	private AccountListSpinnerAdapter changeAccountAdapter;
	/**
	 * Countdown of the phone-code screen, kept in a field so that screen's back button can cancel
	 * it.
	 */
	PhoneLoginCountDown myCount;
	/**
	 * Resend button of bind-phone step two, written by BindPhoneCountDown.
	 */
	TextView regetVerifyCode;
	ImageView otherLoginIcon;
	/**
	 * Resend button of the phone-code screen, written by PhoneLoginCountDown.
	 */
	TextView verifyCode;
	/**
	 * Code button of the find-account-by-phone screen, written by FindAccountCountDown.
	 */
	TextView verityCodeButn;
	TextView loginMessage = null;
	UserInfo touristInfo = null;
	int tryCount = 0;
	/**
	 * Set when one-click login starts and cleared when it falls back to the normal screens.
	 */
	boolean jverificationLoing = false;
	boolean hasLoginLayer = false;
	/**
	 * Whether the unread-message dot should show; set in onPerfectFinish and updated by the
	 * showMsg reply. Static, so other SDK screens can read it after this activity finishes.
	 */
	public static boolean showMsgPoint = false;
	public static String[] mGuang = null;
	/**
	 * bbs_id from the latest successful login reply that carried one; static so it outlives the
	 * activity.
	 */
	public static String bbs_id = null;
	/**
	 * Allows one pass through the one-click checks. It is cleared when getToken or preLogin fails,
	 * so the re-entry into initJerificationState goes straight to the fallback screens.
	 */
	boolean jerState = true;
	/**
	 * Loads the stored accounts, builds the first screen, then starts the one-click check.
	 * addFirst must run before initJerificationState, because every fallback screen draws into the
	 * mainLayout, bottomRootView and inflater that addFirst binds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null unless a caller passes autoLoginBean after a failed automatic login.
		autoLoginErrorBean = (AccountBean) getIntent().getSerializableExtra("autoLoginBean");
		Window window = getWindow();
		View decorView = window.getDecorView();

		// Lets content draw behind the status bar; together with the transparent bar colour set
		// below, the screen appears edge to edge.
		decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}

		// The orientation comes from PPayCenter.screenType (1 for sensor portrait, 2 for sensor
		// landscape, anything else leaves it alone). On Android 8.0 (API O) no orientation is
		// requested at all.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if (PPayCenter.screenType == 1) {
				setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else if (PPayCenter.screenType == 2) {
				setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		context = PALoginActivity.this;
		// Cleared so showLoadingDialog builds its dialog on this activity until onDestroy sets the
		// flag again.
		isFinished = false;
		loginCallBack = PPayCenter.getLoginCallBack();
		accountlast = PrefUtil.getInstance(context).getLastAccount();
		accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
		accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
		// A null history becomes an empty map so addFirst can merge accounts into it.
		if (accountBeanMap == null) {
			accountBeanMap = new HashMap<>();
		}
		addFirst();
		// One-click login first; where the device does not allow it, it falls back to initLoginView.
		initJerificationState(context);
		RPCClient.statisticStartSDK(context);
	}

	/**
	 * Reads the internal status_bar_height dimension by reflection and caches the pixel size. A
	 * failed lookup leaves 0, so the next call tries again.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object dimens = c.newInstance();
				Field field = c.getField("status_bar_height");
				int resId = (Integer) field.get(dimens);
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	/**
	 * Dismisses the loading dialog and marks the activity finished, so a later showLoadingDialog
	 * call builds a new dialog on PPayCenter's activity rather than on this destroyed one.
	 */
	@Override
	protected void onDestroy() {
		dismisDialog();
		loadingDialog = null;
		isFinished = true;
		super.onDestroy();
	}
	Dialog loadingDialog;
	/**
	 * Builds the dialog once and reuses it. If this activity is already finishing, it is built on
	 * PPayCenter's activity, because request callbacks can fire after finish. Showing is skipped
	 * when it is already visible, so overlapping requests share one dialog.
	 */
	private void showLoadingDialog() {
		if (loadingDialog == null) {
			if (isFinished || (this.isFinishing())) {
				loadingDialog = DialogUtils.createLoadingDialog(PPayCenter.getActivity(), "");
			} else {
				loadingDialog = DialogUtils.createLoadingDialog(context, "");
			}
		}
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}
	/**
	 * Only dismisses; the dialog stays cached for the next request.
	 */
	private void dismisDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * True when history has entries; with empty or null history, true only if an external-storage
	 * account exists.
	 */
	private boolean hasAccount() {
		if (accountBeanMap == null || accountBeanMap.size() == 0) {
			return accountSdcard == null ? false : true;

		}
		return true;
	}
	/**
	 * Replaces the whole content view with the login-type selection page, which detaches
	 * mainLayout. The phone and account icons therefore restore mainLayout's root view before
	 * drawing into it.
	 */
	private void addTouristLoginMainView() {
		int layoutRes = R.layout.papasdk_login_type_select;
		setContentView(layoutRes);
		// bottomRootView belongs to the detached main layout; hiding it keeps the welfare strip
		// off when that layout comes back.
		bottomRootView.setVisibility(View.GONE);
		TextView agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goagreementWeb();
			}
		});
		ImageView phoneLoginIcon = (ImageView) findViewById(R.id.txt_2);
		ImageView accountLoginIcon = (ImageView) findViewById(R.id.txt_3);
		ImageView quickGameIcon = (ImageView) findViewById(R.id.txt_1);
		otherLoginIcon = (ImageView) findViewById(R.id.txt_4);
		ImageView titleIcon = (ImageView) findViewById(R.id.titleIcon);
		// The brand logo comes from the cached icon response; without one, the bundled title image
		// is used.
		final ResourceIconResponse brandInfo = RPCClient.getIconResponce(context);
		if (brandInfo == null) {
			titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_ic_login_first_title));
		} else {
			ImageLoader.loadAsBitmap(titleIcon, R.drawable.papa_sdk_ic_login_first_title, brandInfo.getBrand_logo());
		}

		if (quickGameIcon != null) {
			quickGameIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores taps within 200 ms of the last accepted click, so a double tap
					// starts only one tourist login.
					if ((System.currentTimeMillis() - clickTime) < 200) {
						return;
					}
					clickTime = System.currentTimeMillis();
					StatFactory.clickFastGameIcon(context);
					startTouristLogin();
				}
			});
		}

		if (phoneLoginIcon != null) {
			phoneLoginIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((System.currentTimeMillis() - clickTime) < 200) {
						return;
					}
					clickTime = System.currentTimeMillis();
					StatFactory.clickMobileIcon(context);
					// This page replaced the content view; the phone screen draws into mainLayout.
					setContentView(mainLayout.getRootView());
					addPhoneRegin("");
				}
			});

		}
		if (accountLoginIcon != null) {
			accountLoginIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatFactory.clickPapaIcon(context);
					final AccountBean bean;
					// Prefers the last-login account, then the external-storage one; with neither,
					// the login form opens empty.
					if (accountlast != null) {
						bean = accountlast;
					} else if (accountSdcard != null) {
						bean = accountSdcard;
					} else {
						bean = null;
					}
					setContentView(mainLayout.getRootView());
					addLoginMainView(bean, false);
				}
			});

		}
		// Any welfare info, whatever its type, swaps in the gift badge.
		final WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		if (welfareInfo != null) {
			ImageView gift = findViewById(R.id.iv_gift);

			gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));

		}

	}
	/**
	 * Wires the third-party entry icon to addThirdType once addTouristLoginMainView or
	 * addChangeAccountStepTwo has bound it.
	 */
	private void initThirdLogin() {
		BuoyBean buoy = PrefUtil.getInstance(PALoginActivity.this).getBuoy();
		if (buoy != null) {
			try {
				buoy.getThird_login_status();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// otherLoginIcon is bound by addTouristLoginMainView and addChangeAccountStepTwo. Before that
		// it is null and no listener is set.
		if (otherLoginIcon != null) {
			otherLoginIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addThirdType();
				}
			});
		}
	}

	/**
	 * Shows the welfare strip only when welfare info has a coupon or a gift; getGiftView then
	 * picks the content by the type string.
	 */
	private void setBottomContent() {
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		if (welfareInfo == null || (welfareInfo.getCoupon() == null && welfareInfo.getGift() == null)) {
			bottomRootView.setVisibility(View.GONE);
		} else {
			bottomRootView.setVisibility(View.VISIBLE);
			bottomRootView.addView(getGiftView());
		}
	}

	/**
	 * Builds the bottom welfare strip. Type gift shows an icon, a name and a horizontal item list;
	 * type coupon shows text and amount; any other type gives an empty View. Welfare info is read
	 * without a null check, so it relies on the check in setBottomContent.
	 */
	private View getGiftView() {
		View view = null;
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();

		// The constant is compared first, so a null type falls through to the empty View instead
		// of throwing.
		if ("gift".equals(welfareInfo.getType())) {
			view = LayoutInflater.from(context).inflate(R.layout.papasdk_gift_view, null);
			ImageView iconImgView = view.findViewById(R.id.gift_icon);
			TextView giftNameView = view.findViewById(R.id.gift_name);
			ImageLoader.load(iconImgView, welfareInfo.getGift().getIcon());
			giftNameView.setText(welfareInfo.getGift().getName());
			RecyclerView recyclerView_gift = view.findViewById(R.id.recylerView_gift);
			LinearLayoutManager linearLayout = new LinearLayoutManager(context);
			linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView_gift.setLayoutManager(linearLayout);
			recyclerView_gift.setAdapter(new GiftItemAdapter(context, welfareInfo.getGift().getList()));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);


		} else if ("coupon".equals(welfareInfo.getType())) {
			view = LayoutInflater.from(this).inflate(R.layout.papasdk_coupon_view, null);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView tv_num = view.findViewById(R.id.tv_num);
			TextView tv_name = view.findViewById(R.id.tv_name);
			tv_name.setText(welfareInfo.getCoupon().getText());
			tv_num.setText(welfareInfo.getCoupon().getMoney());
		} else {
			view = new View(this);
		}
		return view;
	}
	/**
	 * Builds the custom view for the one-click auth page. Null welfare info or an unknown type
	 * gives an empty View. Only the gift layout carries the phone and account buttons that
	 * setPortrait looks up.
	 */
	private View getJverGiftView() {
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		if (welfareInfo == null) {
			return new View(this);
		}
		View view = null;
		if ("gift".equals(welfareInfo.getType())) {
			view = LayoutInflater.from(this).inflate(R.layout.papasdk_jverify_layer, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			RecyclerView recyclerView_gift = view.findViewById(R.id.recylerView_gift);
			ImageView giftIcon = view.findViewById(R.id.gift_icon);
			TextView gift_name = view.findViewById(R.id.gift_name);
			ImageLoader.load(giftIcon, welfareInfo.getGift().getIcon());
			gift_name.setText(welfareInfo.getGift().getName());
			GiftLoginItemAdapter adapter = new GiftLoginItemAdapter(PALoginActivity.this, welfareInfo.getGift().getList(), R.layout.papasdk_jverify_gift_item);
			recyclerView_gift.setAdapter(adapter);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
			linearLayoutManager.offsetChildrenHorizontal(10);
			recyclerView_gift.setLayoutManager(linearLayoutManager);
		} else if ("coupon".equals(welfareInfo.getType())) {
			view = LayoutInflater.from(this).inflate(R.layout.papasdk_coupon_view, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView tv_num = view.findViewById(R.id.tv_num);
			TextView tv_name = view.findViewById(R.id.tv_name);
			tv_name.setText(welfareInfo.getCoupon().getText());
			tv_num.setText(welfareInfo.getCoupon().getMoney());
		} else {
			view = new View(this);
		}
		return view;
	}
	/**
	 * Sets the main layout and binds the shared mainLayout, bottomRootView and inflater that every
	 * later screen needs. It then merges the known accounts into history and opens the first
	 * screen.
	 */
	private void addFirst() {
		int layoutRes = R.layout.papasdk_papa_login_main;
		setContentView(layoutRes);
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
		inflater = LayoutInflater.from(this);
		intentTo = getIntent().getBooleanExtra("intentToBindPhone", false);
		AccountUtil util = AccountUtil.getInstance(PALoginActivity.this);
		// The AccountUtil account is merged first, then accountlast, then accountSdcard. Each put
		// replaces any entry with the same account name, so when all three share a name, the
		// external-storage bean is the one kept.
		AccountBean accountBean = util.getAccountData();
		if (accountBean != null) {
			if (accountBeanMap.containsKey(accountBean.getAccount())) {
				accountBeanMap.remove(accountBean.getAccount());
			}
			accountBeanMap.put(accountBean.getAccount(), accountBean);
		}

		if (accountlast != null) {
			if (accountBeanMap.containsKey(accountlast.getAccount())) {
				accountBeanMap.remove(accountlast.getAccount());
			}
			accountBeanMap.put(accountlast.getAccount(), accountlast);
		}

		if (accountSdcard != null) {
			if (accountBeanMap.containsKey(accountSdcard.getAccount())) {
				accountBeanMap.remove(accountSdcard.getAccount());
			}
			accountBeanMap.put(accountSdcard.getAccount(), accountSdcard);
		}

		// The merged history is written back before any screen rereads it from preferences.
		PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
		// Picks the first non-null of the AccountUtil account, accountlast and accountSdcard as
		// the account to show.
		AccountBean accountTmp = accountBean;
		if (accountTmp == null) {
			accountTmp = accountBean;
		}
		if (accountTmp == null) {
			accountTmp = accountlast;
		}
		if (accountTmp == null) {
			accountTmp = accountSdcard;
		}

		// Bind-phone opens only when the caller asked for it and the chosen account isFromPhone;
		// otherwise the login form opens, prefilled with that account or empty.
		if (intentTo && accountTmp != null && accountTmp.isFromPhone()) {
			addBindPhone(accountTmp);
		} else {
			addLoginMainView(accountTmp, false);
		}
		setBottomContent();
	}

	/**
	 * Variant of addFirst using the plan-4 layout with an underlined tourist-login link. It skips
	 * the history merge and opens bind-phone for any AccountUtil account when intentToBindPhone is
	 * set.
	 */
	private void addFirstPlan4() {
		int layoutRes = R.layout.papasdk_papa_login_plan_4main;
		setContentView(layoutRes);
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		bottomRootView = findViewById(R.id.ll_bottom_root);
		inflater = LayoutInflater.from(this);
		intentTo = getIntent().getBooleanExtra("intentToBindPhone", false);
		AccountUtil util = AccountUtil.getInstance(PALoginActivity.this);
		AccountBean accountBean = util.getAccountData();
		TextView mTur = findViewById(R.id.tv_tur);
		mTur.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((System.currentTimeMillis() - clickTime) < 200) {
					return;
				}
				clickTime = System.currentTimeMillis();
				StatFactory.clickFastGameIcon(context);
				startTouristLogin();
			}
		});

		if (intentTo && accountBean != null) {
			addBindPhone(accountBean);
		} else {
			AccountBean accountTmp = accountlast;
			if (accountTmp == null) {
				accountTmp = accountSdcard;
			}
			addLoginMainView(accountTmp, false);
		}
		setBottomContent();
	}

	/**
	 * Resets the content view to the main layout and rebinds mainLayout and inflater before
	 * drawing the third-party screen, since the type-selection pages had replaced the content.
	 */
	private void addThirdType() {
		int layoutRes = R.layout.papasdk_papa_login_main;
		setContentView(layoutRes);
		mainLayout = findViewById(R.id.mainLayout);
		inflater = LayoutInflater.from(this);
		addThirdLoginView();
	}
	/**
	 * Only the phone-number link is wired here; it leads to the phone-code login screen.
	 */
	private void addThirdLoginView() {
		mainLayout.removeAllViews();
		int layoutRes = R.layout.papasdk_login_thrid_main_include;
		View root = inflater.inflate(layoutRes, null);
		mainLayout.addView(root);

		View loginByPhoneNum = root.findViewById(R.id.loginByPhoneNum);

		loginByPhoneNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addPhoneRegin("");
			}
		});
	}

    

    /**
     * Builds the account/password screen. A non-null accountBean prefills the username with its
     * mobile if set, else its account name, and fills its saved password unless isMixImput is
     * true. Rejected logins and auto-login errors pass true, so the password starts empty. Beans
     * whose account_type is 2 are not prefilled.
     */
    private void addLoginMainView(AccountBean accountBean,boolean isMixImput){
        mainLayout.removeAllViews();
        
        View loginView =inflater.inflate(R.layout.papasdk_login_main_include, null);
        autoUsername =  loginView.findViewById(R.id.username);
        EditText passEdit = loginView.findViewById(R.id.passEdit);
        TextView forgetPass = loginView.findViewById(R.id.forgetPass);
        Button onekeyRegin =loginView.findViewById(R.id.onekeyRegin);
        Button login = loginView.findViewById(R.id.login);
        ImageView iv_change_login_type =loginView.findViewById(R.id.iv_change_login_type);
        moreUser = loginView.findViewById(R.id.moreUser);
        titleText = loginView.findViewById(R.id.titleText);
        iv_back = loginView.findViewById(R.id.iv_back);
        adview  = loginView.findViewById(R.id.adview);
        final ImageView iv_agree = loginView.findViewById(R.id.iv_agree);
        // The agreement box starts ticked; unticking it blocks the login button with a toast.
        iv_agree.setSelected(true);
        iv_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_agree.setSelected(!iv_agree.isSelected());
            }
        });
        // This screen has no back arrow; leaving it is through the other buttons.
        iv_back.setVisibility(View.GONE);
        TextView tv_agreement = loginView.findViewById(R.id.tv_agreement);
        TextView tv_policy = loginView.findViewById(R.id.tv_policy);

        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        tv_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_policy.getPaint().setAntiAlias(true);

        tv_agreement.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
        // The welfare strip is hidden while this form is shown.
        bottomRootView.setVisibility(View.GONE);

        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);

        //广告图片
        if(iconResponce == null){
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        }else{
            ImageLoader.loadAsBitmap(adview,R.drawable.papa_sdk_logo_font,iconResponce.getTitle_logo());
        }
        if(accountBean!=null){
            if(accountBean.getAccount_type()!=2){
                // Phone-origin accounts also copy their mobile and stored phone code into the
                // shared phone fields.
                if(accountBean.isFromPhone()){
                    phoneNUmber = accountBean.getMobile();
                    phonecode = accountBean.getPhoneCode();
                }
                String mobile;
                // A stored mobile wins over the account name for display, and also overwrites
                // phoneNUmber.
                if(StringUtils.isNotEmpty(accountBean.getMobile())){
                    mobile = accountBean.getMobile();
                    phoneNUmber = mobile;
                }else{
                    mobile = accountBean.getAccount();
                }
                autoUsername.setText(mobile);
                autoUsername.setSelection(StringUtils.length(mobile));
                if(isMixImput){
                    passEdit.setText("");
                }else{
                    passEdit.setText(accountBean.getPass());
                }

                // Puts the cursor after any prefilled password.
                passEdit.setSelection(StringUtils.length(passEdit.getText().toString()));
            }
        }else{
            autoUsername.setText("");
            passEdit.setText("");
        }

        iv_change_login_type.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatFactory.clickMobileIcon(context);
                addPhoneRegin("");
            }
        });

        autoUsername.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        autoUsername.setDropDownVerticalOffset(3);
        autoUsername.setDropDownHorizontalOffset(0);
        // With a threshold of 99 characters, typing a normal name does not open the dropdown; it
        // opens through the moreUser toggle.
        autoUsername.setThreshold(99);
        forgetPass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addForgetPass("");
            }
        });
        onekeyRegin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addOnekeyRegin();
            }
        });
        isdropDown = false;
        moreUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle state is tracked in isdropDown because the view does not report whether
                // the toggle or the user closed it.
                if(!isdropDown){
                    autoUsername.showDropDown();
                    isdropDown = true;
                }else{
                    autoUsername.dismissDropDown();
                    isdropDown = false;
                }
            }
        });

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.v("e--------");
                // Login needs the agreement box ticked; otherwise it stops here with a toast.
                if (!iv_agree.isSelected()){
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请先阅读并同意协议政策");
                    return;
                }
                String account = autoUsername.getText().toString();
                String pass = passEdit.getText().toString();

                // A type-5 account whose userName equals the typed text logs in with its stored
                // token through loginFromJverificationAccount, so no password is needed.
                if(accountBean!=null && accountBean.getAccount_type() ==5 && account.equals(accountBean.getUserName())){
                    loginFromJverificationAccount(accountBean);
                    return;
                }
                if(TextUtils.isEmpty(account) ||TextUtils.isEmpty(pass)){
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请正确填写账号、密码");
                    return;
                }
                // from = 2 means a rejected password rebuilds this form with exactly what was
                // typed.
                startLogin(account,pass, 2);
            }
        });

        arrayAdapterphone=new AccountListSpinnerAdapter(this);
        // History is reread from preferences so the dropdown includes accounts saved by other
        // screens.
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }

        if(accountBeanMap == null){
            accountBeanMap = new HashMap<>();
        }else{
            // Builds the dropdown from history values, skipping keys that contain 游客 and empty
            // account names. contains() drops duplicates when several keys hold the same account
            // value.
            Iterator it =accountBeanMap.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                if(!key.contains("游客")){
                    String account = accountBeanMap.get(key).getAccount();
                    if(StringUtils.isNotEmpty(account)){
                        if(!list.contains(account))
                            list.add(account);
                    }
                }
            }
        }

        arrayAdapterphone.notifyDataSetChanged();
        if(list.size()==0){
            moreUser.setVisibility(View.GONE);
        }else{
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setAdapter(arrayAdapterphone);
        // moreUser is shown whenever history is non-empty, even if every entry was skipped above.
        // For example, history holding only a key with 游客 leaves list empty but the toggle
        // visible.
        if(accountBeanMap != null && accountBeanMap.size()!= 0){
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isdropDown = false;
                // The picked name is used as the history key; this matches because addFirst and
                // the login paths key entries by account name.
                AccountBean a = accountBeanMap.get(list.get(position));
                String mobile;
                if(StringUtils.isNotEmpty(a.getMobile())){
                    mobile = a.getMobile();
                }else{
                    mobile = a.getAccount();
                }
                selectAccount = a;
                autoUsername.setText(mobile);
                autoUsername.setSelection(StringUtils.length(mobile));
                passEdit.setText(a.getPass());
                passEdit.setSelection(StringUtils.length(passEdit.getText().toString()));
            }
        });
        mainLayout.addView(loginView);
    }

    /**
     * Builds the recent-account screen, which logs in with a stored account in one tap. The
     * account shown is accountlast, else accountSdcard, else the first history entry; a type-2
     * fallback from history is also saved as the last account. The login button routes by account
     * kind: phone-origin, tourist, token, or password.
     */
    private void addChangeAccountStepOne(){
        
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        View changePage = inflater.inflate(R.layout.papasdk_login_change_account, null);

        Button other = changePage.findViewById(R.id.textView3);
        titleText = changePage.findViewById(R.id.titleText);
        iv_back = changePage.findViewById(R.id.iv_back);
        adview =changePage.findViewById(R.id.adview);

        final ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);

        //广告图片
        if(iconResponce == null){
            adview.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_logo_font));
        }else{
            ImageLoader.loadAsBitmap(adview,R.drawable.papa_sdk_logo_font,iconResponce.getTitle_logo());
        }

        LinearLayout ll_show =changePage.findViewById(R.id.ll_show);

        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(System.currentTimeMillis() -clickTime <200){
                    return;
                }
                StatFactory.clickPapaIcon(context);
                addPhoneRegin("");
            }
        });

        autoUsername = changePage.findViewById(R.id.username);
        Button login = changePage.findViewById(R.id.login);
        moreUser = changePage.findViewById(R.id.moreUser);
        tv_last_login_time = changePage.findViewById(R.id.tv_last_login_time);
        // Reloads both from storage, because deleteAccount and the login paths may have changed
        // them since onCreate.
        accountlast = PrefUtil.getInstance(context).getLastAccount();
        accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();


        AccountBean mAccounBean = null;

        if(accountlast !=null){
            mAccounBean = accountlast;
        }else if(accountSdcard !=null){
            mAccounBean = accountSdcard;
        }else if(accountBeanMap !=null && accountBeanMap.size() >0){
            List<String> keys = new ArrayList<String>(accountBeanMap.keySet());
            // Takes whichever key the map iterates first; no ordering by login time is applied.
            String key = keys.iterator().next();
            mAccounBean = accountBeanMap.get(key);
            if(mAccounBean.getAccount_type() == 2){
                PrefUtil.getInstance(context).setLastAccount(mAccounBean);
            }
        }

        if(mAccounBean !=null){
            changeName= mAccounBean.getAccount();
            changePassword = mAccounBean.getPass();

            // Phone-origin accounts set isPhoneLogin and the shared phone fields; others clear
            // isPhoneLogin.
            if(mAccounBean.isFromPhone()){
                isPhoneLogin =true;
                phoneNUmber = mAccounBean.getMobile();
                phonecode = mAccounBean.getPhoneCode();
            }else{
                isPhoneLogin =false;
            }
            String name = mAccounBean.getAccount();
            if(StringUtils.isNotEmpty(mAccounBean.getMobile())){
                // A stored mobile is shown masked through replacePhoneNumber instead of the
                // account name.
                name = StringUtils.replacePhoneNumber(mAccounBean.getMobile());
            }

            // Appends two spaces and a two-character tag, and the badge span covers only those
            // last two characters. For the name abc, the text has length 7 and the span runs from
            // 5 to 7.
            SpannableString string = new SpannableString(name+"  最近");
            string.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#E8E9EA"),Color.parseColor("#666666"),(int)getResources().getDimension(R.dimen.spx_20),(int)getResources().getDimension(R.dimen.wdp36)),string.length()-2,string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            autoUsername.setText(string);
            tv_last_login_time.setText("最近登录时间" +" " + DateUtils.longToStrTimeYYMMDD(mAccounBean.getLastLoginTime()));

       }
        autoUsername.setDropDownBackgroundResource(R.drawable.papasdk_spinner_back_drawable);
        autoUsername.setDropDownVerticalOffset(3);
        autoUsername.setDropDownHorizontalOffset(0);
        // Threshold 1 here, so typing a single character opens the dropdown, unlike the password
        // form.
        autoUsername.setThreshold(1);
        
        isdropDown = false;
        moreUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isdropDown){
                    autoUsername.showDropDown();
                    isdropDown = true;
                }else{
                    autoUsername.dismissDropDown();
                    isdropDown = false;
                }
            }
        });
        changeAccountAdapter=new AccountListSpinnerAdapter(this);
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        if(list == null){
            list = new ArrayList<>();
        }else{
            list.clear();
        }

        if(accountBeanMap == null){
            accountBeanMap = new HashMap<>();
        }else{
            Iterator it =accountBeanMap.keySet().iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                String account = accountBeanMap.get(key).getAccount();
                if(StringUtils.isNotEmpty(account)){
                    if(!list.contains(account))
                        list.add(account);
                }
            }
        }


        changeAccountAdapter.notifyDataSetChanged();
        if(list.size()==0){
            moreUser.setVisibility(View.GONE);
        }else{
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setAdapter(changeAccountAdapter);

        login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The lookup happens before the debounce check. If changeName is not in history,
                // the last-login account from preferences is used instead.
                AccountBean a = accountBeanMap.get(changeName);
                if(System.currentTimeMillis() -clickTime <200){
                    return;
                }else{
                    clickTime = System.currentTimeMillis();
                }

                if(a==null){
                    a = PrefUtil.getInstance(context).getLastAccount();
                }

                // Phone-origin accounts log in again with their stored mobile and phone code. from
                // = 1 returns to the phone screen, prefilled, if that code is rejected.
                if(a != null && a.isFromPhone()){
                    PALoginActivity.this.startPhoneLoginRegin(a.getMobile(),a.getPhoneCode(), 1);
                }else{
                    // Names containing 游客 go through tourist login, which derives its own
                    // password.
                    if(changeName.contains("游客"))
                        startTouristLogin();
                    else {

                        // A type-5 pick logs in by token. Otherwise an empty stored password stops
                        // here and asks for a fresh login.
                        if (selectAccount != null && selectAccount.getAccount_type() == 5) {
                            loginFromJverificationAccount(selectAccount);
                        } else if (StringUtils.isEmpty(changePassword)) {
                            ToastUtils.getInstance(context).showToastSystem("请重新登录");
                            return;
                        } else {
                            // from = 1 means a rejected password rebuilds the password form for
                            // selectAccount or accountlast with the password cleared.
                            startLogin(changeName, changePassword, 1);
                        }
                    }
                }
            }
        });

        if(accountBeanMap != null && accountBeanMap.size()!= 0){
            moreUser.setVisibility(View.VISIBLE);
        }
        autoUsername.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        isdropDown = false;
                        // Shows the mobile if present, else the account name, and reloads
                        // changeName and changePassword from the picked account.
                        AccountBean a = accountBeanMap.get(list.get(position));
                        
                        String name = a.getAccount();
                        if(StringUtils.isNotEmpty(a.getMobile())){
                            name = a.getMobile();
                        }
                        autoUsername.setText(name);
                        changeName = a.getAccount();
                        changePassword = a.getPass();
                        selectAccount = a;
                        // An account with no password but a stored phone code is treated as a
                        // phone login, so the shared phone fields are filled.
                        if(StringUtils.isEmpty(changePassword) && StringUtils.isNotEmpty(a.getPhoneCode())){
                            isPhoneLogin =true;
                            phoneNUmber = a.getMobile();
                            phonecode = a.getPhoneCode();
                            
                        }else{
                            isPhoneLogin =false;
                        }

                        if(tv_last_login_time !=null){
                            tv_last_login_time.setText("最近登录时间" +" " + DateUtils.longToStrTimeYYMMDD(a.getLastLoginTime()));
                        }
                    }
                });

        mainLayout.addView(changePage);


    }

    /**
     * Opens the fixed user-agreement page in the SDK web activity.
     */
    private void goagreementWeb() {
        IntentUtil.getInstance(context).goShareWebActivity(context, "https://agreement.example/static/user_agreement/index.html");
    }

    
    /**
     * Shows the full login-type page for a returning user. When one-click login is usable or a
     * login token exists, and no tourist account exists, the tourist selection page is shown
     * instead. Otherwise the content view is replaced, so each button first restores mainLayout's
     * root.
     */
    private void addChangeAccountStepTwo(){
        
        if((JVerificationUtil.getInstance().useJverficationLogin()
            || JVerificationUtil.getInstance().getmStatusInfo().isLogin_token_exists())
                &&  !JVerificationUtil.getInstance().getmStatusInfo().getTourist_exists()){
            
            addTouristLoginMainView();
            return;
        }
        setContentView(R.layout.papasdk_login_change_account_2);
        TextView back =findViewById(R.id.back);
        final ImageView titleIcon =findViewById(R.id.titleIcon);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step two replaced the content view; step one draws into the frame holding mainLayout.
                setContentView(mainLayout.getRootView());
                addChangeAccountStepOne();
            }
        });

        TextView agreement=findViewById(R.id.agreement);
        agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goagreementWeb();
            }
        });
        
        
        final ImageView phoneLoginIcon = (ImageView) findViewById(R.id.txt_2);
        final ImageView accountLoginIcon = (ImageView) findViewById(R.id.txt_3);
        otherLoginIcon = (ImageView) findViewById(R.id.txt_4);
        ResourceIconResponse iconResponce = RPCClient.getIconResponce(context);
        if(iconResponce ==null){
            titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_ic_login_first_title));
        }else{
            ImageLoader.loadAsBitmap(titleIcon,R.drawable.papa_sdk_ic_login_first_title,iconResponce.getBrand_logo());
        }

        
        {
            // One listener serves both icons and dispatches on the view id; either tap restores
            // the main layout before drawing into it.
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    setContentView(mainLayout.getRootView());
                    if (id == R.id.txt_2) {
                        StatFactory.clickMobileIcon(context);
                        addPhoneRegin("");
                    } else if (id == R.id.txt_3) {
                        StatFactory.clickPapaIcon(context);
                        addLoginMainView(accountlast,false);
                    }
                }
            };

            if(phoneLoginIcon!=null)
                phoneLoginIcon.setOnClickListener(onClickListener);
            if(accountLoginIcon!=null)
                accountLoginIcon.setOnClickListener(onClickListener);
        }

        if(AuthenticationManager.getInstance().getWelfareInfo()!=null){
            ImageView iv_gift =findViewById(R.id.iv_gift);
            iv_gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));
        }

        // Called after otherLoginIcon is bound above, so the third-party listener is attached.
        initThirdLogin();

    }


   /**
    * Removes an account from the dropdown list and history. When it is the selected or last
    * account, it is also cleared from those slots and their stored copies. Then the method picks
    * what the form shows next. Any exception is caught and printed, leaving the removals done so
    * far in place.
    */
   public void deleteAccount(String account) {
        try {
            Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (name.equals(account)) {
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
            // Deleting the last-login account also clears the stored last account, the preference
            // account data and the AccountUtil copy, so it is not offered again on the next start.
            if (accountlast != null) {
                if (account.equals(accountlast.getAccount())) {
                    accountlast = null;
                    PrefUtil.getInstance(context).setLastAccount(null);
                    PrefUtil.getInstance(context).setAccountData("");
                    AccountUtil.getInstance(context).saveAccountData(null);
                }
            }
            // History is persisted before the branches below reread the stored last account.
            PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
            arrayAdapterphone.notifyDataSetChanged();

            // Reread so the branches start from stored state rather than the value cleared above.
            accountlast = PrefUtil.getInstance(context).getLastAccount();
            // An empty list with one history entry left happens when that entry was never listed,
            // such as a key containing 游客. A type-2 entry then becomes the last account and fills
            // the password form.
            if(list.size() == 0 && accountBeanMap.size() == 1){
                String key = accountBeanMap.keySet().iterator().next();
                AccountBean onlyAccount = accountBeanMap.get(key);
                if (onlyAccount.getAccount_type() == 2) {
                    PrefUtil.getInstance(context).setLastAccount(onlyAccount);
                    AccountUtil.getInstance(context).saveAccountData(onlyAccount);
                    accountlast = onlyAccount;
                    addLoginMainView(onlyAccount, false);
                }
            } else if(list.size() == 0){
                // With no names left, the stored last account and the external-storage account are
                // cleared and an empty form is shown; this runs only while moreUser is bound.
                if (moreUser != null) {
                    moreUser.setVisibility(View.GONE);
                    accountlast = null;
                    accountSdcard = null;
                    PrefUtil.getInstance(context).setLastAccount(null);
                    AccountUtil.getInstance(context).accountLoginOut(PALoginActivity.this);
                    addLoginMainView(null, false);
                }
            } else {
                // Otherwise the first remaining name becomes the last account and fills the form.
                // For example, deleting a from [a, b] leaves [b], so b is shown and saved as last.
                String next = list.iterator().next();
                AccountBean nextAccount = accountBeanMap.get(next);
                if(nextAccount!= null) {
                    if (tv_last_login_time != null) {
                        tv_last_login_time.setText("最近登录时间 " + DateUtils.longToStrTimeYYMMDD(nextAccount.getLastLoginTime()));
                    }
                    String accountName = nextAccount.getAccount();
                    if (StringUtils.isNotEmpty(nextAccount.getMobile())) {
                        accountName = nextAccount.getMobile();
                    }
                    autoUsername.setText(accountName);
                    changeName = nextAccount.getAccount();
                    changePassword = nextAccount.getPass();
                    accountlast = nextAccount;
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
        // Appends an account name to the dropdown and history when the name is not already listed;
        // names already present are left untouched. Nothing happens while list is still null.
        try {
            if (account != null && list != null) {
                if (list.contains(account.getAccount())) {
                } else {
                    // moreUser is revealed only when the list already had names before this one is
                    // added.
                    if(list.size() > 0){
                        if (moreUser != null) {
                            moreUser.setVisibility(View.VISIBLE);
                        }
                    }
                    // An empty password is replaced by fastRegisterPass, so an account made by
                    // one-key registration keeps the password just typed.
                    if (StringUtils.isEmpty(account.getPass())) {
                        account.setPass(fastRegisterPass);
                    }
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
        // Builds the one-key registration screen. Both back controls use the shared onClick, and
        // the server's suggested account and password are requested as soon as the screen is
        // added.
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
                // Saved before validation so addAccount can attach it to the new account after
                // registration.
                fastRegisterPass = pass;
                // Eleven-digit all-numeric names are rejected here first, for example 12345678901,
                // before checkUsernameAccount applies its other rules.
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
        // Requested after the view is added; the reply writes into these two fields, replacing
        // anything typed meanwhile.
        registerGetaccount(accountEdit, passEdit);
        // The welfare strip is shown on the registration screen only.
        bottomRootView.setVisibility(View.VISIBLE);
    }



    /**
     * Builds step one of password recovery: request an SMS code for a phone, verify it, then go to
     * step two. A non-empty phone prefills the field, as when a reset is refused with error code
     * 102.
     */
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
                // Taps are ignored while the label contains 重新获取, which ForgetPassCountDown writes
                // for 30 seconds after a code is sent.
                if (verificationCodeGet.getText().toString().contains("重新获取")) {
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtils.getInstance(context).showToastSystem("手机号为空");
                    return;
                }
                String phone = phoneEdit.getText().toString();
                // Type 2 makes startGetCode start ForgetPassCountDown on this screen's button when
                // the send succeeds.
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
                    // On success, startVerify carries this code and phone to step two for the
                    // reset request.
                    startVerify(phone, code);
                }

            }
        });
        forgetAccountById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code sdkx asks for the accounts that logged in on this device; the result opens
                // the account list.
                String imei = PPayCenter.getImei();
                String type = "sdkx";
                startFindAccountBYImei(imei, type);
            }
        });
        if (iv_back != null) {
            iv_back.setVisibility(View.VISIBLE);
            // The title shifts right by wdp56 while the back arrow is visible, and the back
            // handler resets it to wdp36 when leaving.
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
                    // Back goes to the password form for the picked account, or the last-login
                    // one.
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


    /**
     * Step two of recovery. The new password must be 6 to 16 characters and match its confirmation
     * before startResetPass sends it with the earlier code and phone; for example, abc12 fails on
     * length before the match is checked.
     */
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
                    // The length rule is checked before the two entries are compared.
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


    /**
     * Builds the phone-number entry screen that requests an SMS code. A non-empty phone is
     * prefilled and ticks the agreement box; this is how the code screen's back button and
     * rejected stored codes return here.
     */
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
        accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
        // The back arrow appears only when history exists, since it leads to the recent-account
        // screen.
        if (accountBeanMap != null && accountBeanMap.size() > 0) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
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

        // The start button names the welfare reward when welfare info has a known type.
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
                if (System.currentTimeMillis() - clickTime < 200) {
                    return;
                }
                StatFactory.clickPapaIcon(context);
                // Back to the password form prefers the picked account, then the last-login one,
                // then the external-storage one.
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
                // This back arrow uses a 300 ms debounce and rereads history, opening the
                // recent-account screen only if accounts exist.
                if (System.currentTimeMillis() - clickTime < 300) {
                    return;
                }
                clickTime = System.currentTimeMillis();
                accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
                if (accountBeanMap != null && accountBeanMap.size() > 0) {
                    addChangeAccountStepOne();
                }
                iv_back.setVisibility(View.GONE);

            }
        });
        startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFactory.clickEnterGameForMobile(context);
                String phone = phoneEdit.getText().toString();
                // The agreement box must be ticked before any code is requested.
                if(!iv_agree.isSelected()) {
                    ToastUtils.getInstance(PALoginActivity.this).showToastSystem("请先阅读并同意协议政策");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance(context).showToastSystem("手机号码不能为空");
                } else {
                    // On a successful send, startGetPhonePass opens the code entry screen and
                    // starts its countdown.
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
        // Builds the SMS code entry screen for a phone. Entering the last digit submits through
        // startPhoneLoginRegin with from = 2, so a rejected code leaves this screen in place.
        mainLayout.removeAllViews();
        bottomRootView.setVisibility(View.GONE);
        View codeView = inflater.inflate(R.layout.papa_sdk_login_phone_code, null);
        VerificationCodeView vcv_view = (VerificationCodeView) codeView.findViewById(R.id.vcv_view);
        TextView tv_phone_number = (TextView) codeView.findViewById(R.id.tv_phone_number);
        // Rebinding verifyCode here is what lets the countdown started right after this call
        // update this screen's button.
        verifyCode = (TextView) codeView.findViewById(R.id.verifyCode);

        tv_phone_number.setText("验证码已发送至 " + StringUtils.replacePhoneNumber(phone));
        vcv_view.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(View view, String content) {
                // Fires when the code view reports the code complete; the typed content is sent as
                // the phone password.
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
                // Resend is ignored while the label contains 重新获取.
                if (verifyCode.getText().toString().contains("重新获取")) {
                    return;
                }
                startGetPhonePass(phone);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown writes into verifyCode. Cancelling stops it, so an old timer does
                // not keep rewriting the button of a later code screen.
                if (myCount != null) {
                    myCount.cancel();
                }
                addPhoneRegin(phone);
            }
        });
    }



    /**
     * For a new phone user who must set a password. The dialog is built on PPayCenter's activity
     * because this activity finishes right after showing it. Committing sends the password with
     * the phone code; closing starts the game without setting one.
     */
    private void addPhoneReginFisrtSetPassword(final String phone, final String code, final UserInfo user) {
        PhoneRegisterSetPasswordDialog phoneRegisterSetPasswordDialog = new PhoneRegisterSetPasswordDialog(PPayCenter.getActivity(), new DialogCallBackWrap() {
            @Override
            public void onCommit(Dialog dialog, String password) {
                StatFactory.clickEnterGameForMobileInitPass(PPayCenter.getActivity());
                startPhoneLoginReginPassWord(PPayCenter.getActivity(), dialog, phone, code, password, user);
            }

            @Override
            public void onCloseClick(Dialog dialog) {
                super.onCloseClick(dialog);
                startGame(PPayCenter.getActivity(), user);
            }
        });
        phoneRegisterSetPasswordDialog.show();
        finish();
    }




	/**
	 * Writes the 30-second resend countdown into regetVerifyCode, then restores the request label
	 * when it ends.
	 */
	class BindPhoneCountDown extends CountDownTimer {

		String begin;
		String end;

		public BindPhoneCountDown(long millisInFuture, long countDownInterval, String begin, String end) {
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
			// Whole seconds left, truncated; for example, 12400 ms shows 12.
			regetVerifyCode.setText("重新获取: (" + millisUntilFinished / 1000
					+ ")");
		}
	}

	// 账号列表
	private void addLocalAccount( FindAccountResponse accountResponse, String title){
		// Lists accounts found by phone or device lookup under the given title. A null reply,
		// missing user list or empty list shows the no-data layout instead. The screen also links
		// to the other two recovery methods.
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

		// Each row comes from UserAdapter and shows name, last login time and business id with a
		// copy button.
		if(accountResponse != null && accountResponse.getUser_info() != null && accountResponse.getUser_info().size() > 0){
			accountListview.setVisibility(View.VISIBLE);
			accountListview.setAdapter(new UserAdapter(accountResponse.getUser_info()));
		}else{
			accountListview.setVisibility(View.GONE);
			noDataLay.setVisibility(View.VISIBLE);
		}

		Button imei = (Button) view.findViewById(R.id.imei);
		Button phone = (Button) view.findViewById(R.id.phone);
		// The title is shifted for the back arrow; back returns to recovery step one.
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
		// Finds accounts bound to a phone. Type 5 requests a code and starts FindAccountCountDown
		// on verityCodeButn, then the phone and code go to startFindAccountBYPhone.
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
				// Repeat requests are ignored while the label contains 重新获取.
				if (verityCodeButn.getText().toString().contains("重新获取")) {
					return;
				}
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.getInstance(context).showToastSystem("手机号为空");
					return;

				} else {
					// Type 5 is what makes startGetCodeByMobile start the countdown on this
					// screen.
					startGetCodeByMobile(phone, "5", null);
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
				// Code sdkx asks for the accounts that logged in on this device.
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
		// Finds accounts by device ID using a server-issued check code. startGetVerify fills the
		// local code button as soon as the screen is added, and each tap fetches a new code.
		mainLayout.removeAllViews();
		View view = inflater.inflate(R.layout.papasdk_login_find_account_include, null);
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText("IMEI找回账号");
		final EditText imeiNumber = (EditText) view.findViewById(R.id.imeiNumber);
		final EditText verifyCode = (EditText) view.findViewById(R.id.verifyCode);
		// This local button shadows the verityCodeButn field, so FindAccountCountDown does not
		// write to it.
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
				// Only the character set is checked; emptiness was rejected just above.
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
		// Runs after the view is added, so the first check code appears without a tap.
		startGetVerify(verityCodeButn);
	}


	/*
	 * 绑定手机号-1
	 */
	private void addBindPhone(final AccountBean accountBean) {
		// First bind-phone step for the given account; Cancel closes the activity.
		mainLayout.removeAllViews();
		View view = inflater.inflate(R.layout.papasdk_login_bind_phone_step_1_include, null);
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText("绑定手机");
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
				// Type 4: on a successful send, startGetCode opens step two for this phone and
				// account.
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
		// Second bind-phone step. The 30-second countdown starts when the screen is built, because
		// a code has just been sent.
		mainLayout.removeAllViews();
		View view = inflater.inflate(R.layout.papasdk_login_bind_phone_step_2_include, null);
		titleText = (TextView) view.findViewById(R.id.titleText);
		titleText.setText("绑定手机");
		final TextView showText = (TextView) view.findViewById(R.id.showText);
		final EditText verifyCode = (EditText) view.findViewById(R.id.verifyCode);
		regetVerifyCode = (TextView) view.findViewById(R.id.regetVerifyCode);
		final Button startGame = (Button) view.findViewById(R.id.startGame);
		showText.setText("已向你的号码" + phone + "发送验证码");

		// 30 * 1000 ms in 1000 ms ticks.
		final BindPhoneCountDown countDownTimer = new BindPhoneCountDown(1000 * 30, 1000, "重新获取", "获取验证码");


		regetVerifyCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (regetVerifyCode.getText().toString().contains("重新获取")) {
					return;
				}
				// Resend uses startGetCodeBindPhone, which only shows a toast, so this screen
				// stays in place.
				startGetCodeBindPhone(phone, "4", info);
				countDownTimer.start();
			}
		});

		startGame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String verCode = verifyCode.getText().toString();
				// Codes shorter than 5 characters are rejected locally; for example, 1234 never
				// reaches startFinishBind.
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
		// Logs in a stored type-5 account with its saved token, mobile and uid. On success the
		// game starts, the returned account becomes the newest history entry, last account and
		// external-storage account, and JVerificationUtil records the state.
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

					// Success needs error 0 and is_success. Other replies show the reply's
					// message, and a reply that cannot be read lands in the catch with a
					// connection toast.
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

							// History is reread from preferences so the entry is merged into the
							// stored copy, not the in-memory map.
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
		// Exchanges the token from loginAuth for a user session. The auth page is closed and
		// startGame runs on the UI thread; history, last account and external-storage account are
		// updated as in the stored-token path.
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
								// Closing the auth page and starting the game are posted together,
								// so the auth page is gone before any login dialog appears.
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

    //账号手机号登陆
    private void startLogin(final String account, final String pass, final int from) {
        // Password login. On success the password is put on the user info and the stored bean, the
        // bean is saved to history, last account, external storage and account data, and startGame
        // takes over.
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
                    // A null reply or non-zero error shows the reply's message if present, else a
                    // generic failure toast.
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
                            // from selects the screen rebuilt on a rejected password. 1, from the
                            // recent-account screen, reloads the selected or last account with the
                            // password cleared; anything else refills the typed account and
                            // password.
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
        // Shows the loading dialog, which stays up until the auth result arrives.
        showLoadingDialog();
        jverificationLoing = true;
        tryCount = 0;
        // The auth page layout follows the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            JVerificationInterface.setCustomUIWithConfig(setLandScape());
        } else {
            JVerificationInterface.setCustomUIWithConfig(setPortrait());
        }
        doJVerificationLogin();
        Log.d(PALoginActivity.class.getName(), "startJverificationLoginend");
    }

    /**
     * Portrait auth page config: the welfare view sits below the login button, and the privacy box
     * starts unticked. The gift layer's phone and account buttons record loginType and close the
     * auth page.
     */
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
        // Only the gift layer has these buttons; without a gift welfare the view has none.
        Button phoneBtn = (Button) giftView.findViewById(R.id.btn_phonelogin);
        // Direct listeners on the gift buttons; the custom-view callback below also records the
        // same loginType values by id.
        if (phoneBtn != null) phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = TYPE_LOGIN_PHONE;
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });
        Button accountBtn = (Button) giftView.findViewById(R.id.btn_accoutnlogin);
        if (accountBtn != null) accountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = TYPE_LOGIN_ACCOUNT;
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });


        RelativeLayout.LayoutParams giftViewParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        giftViewParams.setMargins(0, JVerificationUtil.dp2Pix(this, 250), 0, 0);
        giftViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        giftView.setLayoutParams(giftViewParams);

        // Offsets place the number field at 160, the slogan at 140 and the login button at 190 on
        // the y axis, with the privacy text at 35.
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
                            loginType = TYPE_LOGIN_PHONE;
                        } else if (view.getId() == R.id.btn_accoutnlogin) {
                            loginType = TYPE_LOGIN_ACCOUNT;
                        }
                        Log.d("loginType", "" + loginType);
                    }
                })
                .setPrivacyOffsetY(35)
                .build();
    }


    /**
     * Landscape config: the welfare view is on the right, and the privacy box starts ticked. A
     * text view added last closes the auth page and records a mobile-icon click when tapped.
     */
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
        RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainViewParams.setMargins(0, 0, JVerificationUtil.dp2Pix(this, 20), 0);
        mainViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mainView.setLayoutParams(mainViewParams);

        // The welfare view is added without a click callback here, unlike portrait, so its buttons
        // need their own listeners.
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

    /**
     * Closes the auth page, then on the UI thread clears the loading state, builds the fallback
     * screen through initLoginView and suggests SMS login.
     */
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

    /**
     * Chooses the fallback screen once one-click login is not used.
     */
    private void initLoginView() {
        hasLoginLayer = true;
        // Without an auto-login error: with history, the last (else external-storage) account
        // opens the password form unless it is missing or phone-origin, in which case the
        // recent-account screen opens; without history, an external-storage account opens the
        // password form, otherwise the phone screen opens.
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
            // After an auto-login error, phone accounts reopen the phone screen with their number,
            // and others open the password form with an empty password.
            if (autoLoginErrorBean.isFromPhone()) {
                addPhoneRegin(autoLoginErrorBean.getMobile());
            } else {
                addLoginMainView(autoLoginErrorBean, true);
            }
        }
    }

    /**
     * Opens the auth page and routes its result. Code 6000 carries the token to
     * jverificationTokenLogin; 6002 builds the fallback screens directly; every other code goes
     * through JVerificationLoaginFaile, which also ends at initLoginView.
     */
    private void doJVerificationLogin() {
        JVerificationInterface.loginAuth(this, false, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                Log.d("PaayActivity", "PaayActivity =" + code + "tryCount = " + tryCount + "content =" + content);
                // 2004 and 2016 are split out first; both fall back through
                // JVerificationLoaginFaile like the remaining codes.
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
        // The tourist password is PapaCore.encode of IMEI plus app key, so the same device and app
        // always send the same value; it is recomputed on success and stored with the account.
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
                            // The user info is kept as touristInfo and given the derived password
                            // before startGame.
                            if (info != null) {
                                touristInfo = info;
                                info.setPassword(password);
                                isTourists = true;
                                startGame(PALoginActivity.this, info);
                            }
                            if (!TextUtils.isEmpty(accountCommonResponse.getData().getUser_info().getBbs_id()))
                                bbs_id = accountCommonResponse.getData().getUser_info().getBbs_id();
                            // The tourist account goes into history and the last-account slot, but
                            // unlike password login it is not written to external storage or
                            // account data.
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
        // Registers an account and password in one step. The new account is saved as last account
        // and on external storage here; history gets it later, when startGame reaches
        // onSaveUserData and addAccount.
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
                            // Stored with the typed password and the current time as last login
                            // time.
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

    /**
     * Checks an SMS code for password recovery; success opens step two carrying the same code and
     * phone.
     */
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
	

	/**
	 * 通过手机验证码重置密码
	 * @param pass 新密码
	 * @param veryCode 验证码
	 * @param phone 手机号码
	 */
	public void startResetPass(final String pass,final String veryCode,final String phone){
		// Sends the new password with the recovery code; success returns to an empty password
		// form.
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
							// Error code 102 reopens step one with the phone prefilled before the
							// reply's message is shown; other refusals only show the message.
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
		// Resends the bind-phone code; the result is only reported by toast, so the current screen
		// stays.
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
		// Requests an SMS code and acts on success according to type.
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
						// Type 1 does nothing more; 2 starts the forget-password countdown; 4
						// opens bind step two; 6 opens bind step two only if is_success, and
						// finishes the activity when error code 101 says the phone is already
						// bound.
						if ("1".equals(type)) {

						} else if ("2".equals(type)) {
							ForgetPassCountDown count = new ForgetPassCountDown(30000, 1000, "重新获取", "获取验证码");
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
												"手机号已被绑定，请在账号->账号安全中绑定号码", Toast.LENGTH_LONG).show();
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
	private void startGetCodeByMobile(String phone,final String type,final UserInfo userInfo){
		// Requests a code for account lookup. Only type 5, the one the find-by-phone screen sends,
		// starts FindAccountCountDown.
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
							FindAccountCountDown count = new FindAccountCountDown(30000, 1000, "重新获取", "获取验证码");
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
		// Sends phone and code; a successful reply lists the bound accounts through
		// addLocalAccount.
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
						FindAccountResponse loginResponse = response.getData();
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
		// Serves both the device-history lookup, with code sdkx, and the device-ID lookup with a
		// check code. The reply goes to addLocalAccount without an is_success check.
		FindAccountByiemiRequest map = new FindAccountByiemiRequest();
		map.setImei(imei);
		map.setCode(verify);
		map.setDevice_id(PPayCenter.getAndroidId());
		map.setAppKey(PPayCenter.getAppKey());
		showLoadingDialog();
		map.setAd_id(MetaUtils.getQdCode(context));
		RPCClient.findAccountByIemi(map, new HttpCallback() {

			@Override
			public void onSuccess(Object data) {
				dismisDialog();

				try {
					AccountCommonResponse<FindAccountResponse> response = (AccountCommonResponse<FindAccountResponse>) data;
					if (response.getError() == 0) {
						FindAccountResponse loginResponse = response.getData();
							// The verify value picks the title only; both lookups show the same
							// list screen.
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
		// Logs in or registers with a phone and SMS code.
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
							// The user info is marked phone-origin with the code and phone, so
							// later one-tap logins from the recent-account screen can resend them.
							userInfo.setFromPhone(true);
							userInfo.setPhoneCode(pass);
							userInfo.setMobile(phone);
							if (userInfo != null) {
								//获得数据,判断用户是否需要设置密码
								if (userInfo.isNeed_set_pass()) {
									// A user who must set a password gets the set-password dialog;
									// others start the game and are saved to history, last account
									// and external storage.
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

							// A rejection with from = 1 returns to the phone screen prefilled;
							// from = 2 stays on the code screen.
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

		// Submits the first password for a phone-registered user, using the account, token and uid
		// from the login reply. Toasts and startGame use the passed context, because this activity
		// has already finished.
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
							// The stored bean gets the new password, so later one-tap logins can
							// use password login.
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
							// Error code 102 sends the flow back to the phone screen; any refusal
							// also shows the reply's message.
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
	class ForgetPassCountDown extends CountDownTimer {
		String begin;
		String end;
		public ForgetPassCountDown(long millisInFuture, long countDownInterval,String begin,String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end  = end;
		}
		
		/**
		 * Writes into the forget-password code button; while counting, the label contains 重新获取,
		 * which blocks repeat requests.
		 */
		@Override
		public void onFinish() {
			verificationCodeGet.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated; just under 30000 ms shows 29.
			verificationCodeGet.setText("重新获取: ("+millisUntilFinished / 1000+")");
		}	
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class FindAccountCountDown extends CountDownTimer {
		String begin;
		String end;
		public FindAccountCountDown(long millisInFuture, long countDownInterval,String begin,String end) {
			super(millisInFuture, countDownInterval);
			this.begin = begin;
			this.end  = end;
		}

		/**
		 * Writes into the find-by-phone code button; while counting, the label contains 重新获取,
		 * which blocks repeat requests.
		 */
		@Override
		public void onFinish() {
			verityCodeButn.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			verityCodeButn.setText("重新获取: ("+millisUntilFinished / 1000+")");
		}
	}

    /**
     * Requests the SMS code for phone login.
     */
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
                dismisDialog();
                try{
                    AccountCommonResponse res=(AccountCommonResponse) result;
                    if(res.getError()==0){
                        VerifyCodeResponse data=(VerifyCodeResponse) res.getData();
                        // On success the code screen is built first, and only then does a new
                        // 30-second PhoneLoginCountDown start, so it writes into that screen's
                        // freshly bound verifyCode.
                        if(data.isIs_success()){
                            ToastUtils.getInstance(context).showToastSystem("发送成功");
                            addPhoneCodeView(phone);
                            // Replaces any earlier countdown in the field; that earlier timer
                            // keeps running unless cancelled.
                            myCount=new PhoneLoginCountDown(30000, 1000,"重新获取","获取动态密码");
                            myCount.start();
                        }else{
                            if(StringUtils.isNotEmpty(data.getError_msg())){
                                ToastUtils.getInstance(context).showToastSystem(data.getError_msg());
                            }else{
                                ToastUtils.getInstance(context).showToastSystem("发送失败，请重试");
                            }
                        }
                    }else{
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
    
    /**
     * Binds the phone to the account using its token and uid; success finishes the activity.
     */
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
                        // A rejected bind shows the reply's message; a reply with a non-zero error
                        // shows nothing.
                        if(data.isIs_success()){
                            Toast.makeText(context, "完成绑定", Toast.LENGTH_LONG).show();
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
    
    /**
     * Fetches a 4-character check code and writes it straight into the given TextView, where the
     * user reads it to fill the code field.
     */
    private void startGetVerify(TextView v) {
        GetVerificationCodeRequest request=new GetVerificationCodeRequest();
        request.setImei(PPayCenter.getImei());
        request.setAppKey(PPayCenter.getAppKey());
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
                            // The code arrives in the user info of the reply; a refused fetch
                            // leaves the label unchanged.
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

    /**
     * Asks the server for a suggested account and password and fills both fields on success.
     */
    private void registerGetaccount(final EditText name,final EditText passEdit) {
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
                        if(data.isIs_success()){
                            UserInfo userInfo=data.getUser_info();
                            name.setText(userInfo.getAccount());
                            passEdit.setText(userInfo.getPassword());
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
    

    /**
     * Registers or logs in a third-party account with an empty password; the reply only updates
     * bbs_id.
     */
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
    /**
     * Saves a successful login. A summary bean keyed by uid goes into the all-accounts map; the
     * full account is stored as account data and last account; the buoy settings are saved; and
     * the name is added to the dropdown history.
     */
    private void onSaveUserData(UserInfo info) {
        AdUtil.requestData(PPayCenter.getActivity());
        AccountBean b=new AccountBean();
        b.setUserName(info.getAccount());
        b.setRegisterTime(System.currentTimeMillis());
        b.setFromPhone(info.isFromPhone());
        b.setGameName("");
        b.setLastLoginTime(System.currentTimeMillis());
        // A null all-accounts map starts empty.
        Map<String, AccountBean> accounts=PrefUtil.getInstance(PPayCenter.getActivity()).getAllAccount();
        if(accounts==null){
            accounts=new HashMap<String, AccountBean>();
        }
        accounts.put(info.getUid(), b);
        PrefUtil.getInstance(PPayCenter.getActivity()).setAllAccount(accounts);
        AccountBean a=info.getAccountBean();
        a.setLastLoginTime(System.currentTimeMillis());
        AccountUtil.getInstance(PPayCenter.getActivity()).saveAccountData(a);
        PrefUtil.getInstance(PPayCenter.getActivity()).setLastAccount(a);
        BuoyBean buoy = info.getBuoy();
        PrefUtil.getInstance(PPayCenter.getActivity()).setBuoy(buoy);
        // This can run twice for one login, before and after a dialog; addAccount ignores a name
        // already listed.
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
    	// Builds the success result with code 1001 and the token, after saving the user data
    	// above.
    	AccountBean a = info.getAccountBean();
    	loginResultSub=new LoginResult();
        loginResultSub.setCode(1001);
        loginResultSub.setMessage("登录成功2"+info.getAccountBean().getAccount());
        // This reads the rule from PPayCenter's user info, not from info. startGame stores info
        // there before any path reaches this point. A reply without a rule leaves the status unset.
        if (PPayCenter.getUserInfo().getRule() != null)
            loginResultSub.setRealNameStatus(PPayCenter.getUserInfo().getRule().getAutonym()); 
        
        // uid must parse as an int here; a non-numeric uid throws NumberFormatException.
        if(StringUtils.isNotEmpty(info.getUid())){
            StatisticsFactory.getInstance().onRegisterEvent();
            loginResultSub.setOpenUid(Integer.parseInt(info.getUid()));
        }
        loginResultSub.setToken(info.getToken());

		//启动浮标服务
        startService(new Intent(context, FloatWindowService.class));

        
        // True only until the first successful login clears it below.
        boolean show = PrefUtil.getInstance(context).getPapaNoticeFirst();//判断是否是第一次弹公告窗口
        Msg msg = info.getMsg();
        
        // Stores the unread count and sets the dot from it.
        if (msg != null) {
        	PrefUtil.setUnread_count(context,info.getMsg().getUnread_count());
        	if (msg.getUnread_count().equals("0")) {
        		showMsgPoint = false;
        	}else {
        		showMsgPoint = true;
        	}
        }
        
        // This check runs after the unread count, so its result is the value showMsgPoint keeps.
        if (PrefUtil.getInstance(context).isShowUnreadIcon(info.getBuoy())) {
			showMsgPoint = true;
		} else {
			showMsgPoint = false;
		}
        
        
        LoginRuleBean rule = info.getRule();
        // play_game == 1 hands the result to the notice activity and finishes; the login ends from
        // there.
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
        
        
        // The host menu is fetched alongside and stored on success; a failure is ignored.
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
		// The login ad is processed against PPayCenter's activity, so it can run after this one
		// finishes.
		new AdManager(PPayCenter.getActivity()).processAd(info);
    }
    
    /**
     * 登录后根据限制弹窗和实名认证配置决定是否弹窗，否则直接完成登录
     */
   private void startGame(final Context context, final UserInfo info){
        // Entry point for every successful login. It stores info in PPayCenter and fills the
        // certification uid and token. It then shows the limit window or the forced real-name
        // dialog on PPayCenter's activity after finishing this one, or goes straight to
        // onPerfectFinish.
        if (info != null) {
            PPayCenter.setUserInfo(info);
            final LoginWelfareInfo certification = info.getCertification();
            if (null != certification) {
                certification.setUid(info.getUid()+"");
                certification.setToken(info.getToken());
            }
            // The user info serialised to JSON is attached to the pressed button so the dialog can
            // hand it back.
            final String jsonData = JsonMapper.getInstance().toJson(info);
            // In both dialog branches, onPerfectFinish runs only after a real-name success through
            // handleButtonAction; the user data is saved immediately anyway.
            if (null != certification && null != certification.getPop_window()) {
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
                onSaveUserData(info);
                StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.limitWindowUp);
            } else if (null != certification && certification.getRealname_authentication().isLogin_certification()) {//进行强制登录验证
                finish();//弹出弹窗,隐藏当前Activity
                // Used when login_certification is set and there is no limit window; the dialog
                // content comes from the certification config.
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
     * Runs a dialog button's action. certification opens the real-name dialog; show_window opens
     * the next popup. Other actions do nothing here.
     */
    private void  handleButtonAction(final Dialog parentDialog, final Dialog dialog, ButtonBean b, final UserInfo info){
        // A real-name success stores the new rule on info and finishes the login through
        // onPerfectFinish.
        if (ButtonAction.certification.equals(b.getAction())){ //实名认证
            StatFactory.sendCommentPoint(PPayCenter.getActivity(), StatActEvent.goRrealName);
            Dialog createRealNameDialog = DialogUtils.createRealNameDialog(PPayCenter.getActivity(), b.getPop_window(), new RealNameCallBack() {
                @Override
                public void onSuccess(LoginRuleBean rule) {
                    // parentDialog is the popup that led here, so a real-name success closes the
                    // whole chain.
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
                    // Submitting name and ID closes the dialog whose button opened the real-name
                    // form.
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
            // The current dialog becomes the parent, so nested popups keep a path back for a later
            // real-name success.
            PopWindowInfoBean pop_window = b.getPop_window();
            if (null != pop_window) {
                // WindowType.valueOf throws IllegalArgumentException for a show_type that is not a
                // WindowType name.
                if(WindowType.valueOf(pop_window.getShow_type()) == WindowType.normal){//警告弹窗
                    DialogUtils.createAlertTipDialog(dialog.getContext(), pop_window, new DialogCallBackWrap() {
                        @Override
                        public void onLeftClick(Dialog dialogSelf, ButtonBean b) {
                            super.onLeftClick(dialogSelf, b);
                            dialogSelf.dismiss();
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
                    // The plain callback wrapper only closes this dialog; its buttons trigger no
                    // further action from here.
                    DialogUtils.createPerfectWarmDialogNew(dialog.getContext(), pop_window, new DialogCallBackWrap()).show();

                }
            }
        }
    }

    /**
     * 刷新消息 最后的登录提示显示隐藏
     * @param userInfo
     * @param showWindow 是否显示站内信
     */
    private void showFinalLoginTip(final UserInfo userInfo,
                                   final boolean showWindow) {
        // The tip is handed to AdvertActivity only when show_type is 2 and an H5 URL is present,
        // and the login then ends through loginFinish. Without a login ad the advert screen keeps
        // its default show time.
        if (userInfo != null
                && userInfo.getMsg() != null
                && userInfo.getMsg().getMessage() != null
                && userInfo.getMsg().getMessage().getShow_type() == 2
                && StringUtils
                .isNotEmpty(userInfo.getMsg().getMessage().getH5_url())) {
            // Takes the H5 URL only when show_type is 2 and the URL is non-empty.
            String url = userInfo.getMsg().getMessage().getH5_url();
            // The activity finishes before AdvertActivity starts; the login result is reported
            // either way, even if starting it throws.
            finish();
            try {
                Intent intent = new Intent(context, AdvertActivity.class);
                intent.putExtra("message", url);
                intent.putExtra("show_time", userInfo.getLogin_ad() == null ? 0
                        : userInfo.getLogin_ad().getShow_millisecond());
                context.startActivity(intent);
                loginFinish(loginResultSub);
            } catch (Exception e) {
                e.printStackTrace();
                loginFinish(loginResultSub);
            }
        } else if (userInfo.getMsg() == null || userInfo.getMsg().getMessage() == null
                || TextUtils.isEmpty(userInfo.getMsg().getMessage().getTitle())) {
            // Both callers pass showWindow false, so without a message title the login ends
            // through loginFinish.
            if (showWindow) {
                finish();
                PPayCenter.loadNotice(loginResultSub);
            } else {
                loginFinish(loginResultSub);
            }
        }
        else if (userInfo.getMsg().getMessage().getIs_test().equals("2")) {
            // is_test 2 shows the message in this activity. An unread count of exactly 1
            // broadcasts a change and clears the dot, since this message is being read.
            if(userInfo.getMsg().getUnread_count().equals("1")){
                Intent intent = new Intent("com.calrarex.android.sdk.change");
                context.sendBroadcast(intent);
                showMsgPoint=false;
            }
            // showMsg
            ShowMsgRequest showMsg = new ShowMsgRequest();
            showMsg.setAppKey(PPayCenter.getAppKey());
            showMsg.setAd_id(MetaUtils.getQdCode(context));
            showMsg.setId(userInfo.getMsg().getMessage().getId());
            showMsg.setImei(PPayCenter.getImei());
            showMsg.setUid(userInfo.getUid());
            // The reply only updates the unread dot; a failed call changes nothing.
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
            // The final tip layout replaces the content view; the login ends only when one of its
            // buttons is tapped.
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
            // The first button ends the login without opening the message target.
            btn_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showWindow) {
                        PPayCenter.loadNotice(loginResultSub);
                    } else {
                        loginFinish(loginResultSub);
                    }
                }
            });
            final Button btn_2 = (Button) findViewById(R.id.btn_2);
            try {
                String rbtnCopy = userInfo.getMsg().getMessage()
                        .getRbtn_copywriting();
                if (StringUtils.isNotEmpty(rbtnCopy)) {
                    btn_2.setText(rbtnCopy);
                }
                // The second button is hidden when there is no url_v23 target; an exception while
                // reading the message is printed, and the button keeps its layout state.
                if (StringUtils.isEmpty(userInfo.getMsg().getMessage()
                        .getUrl_v23()))
                    btn_2.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opening the message records its sk_id in PPayCenter, opens its url_v23 target and
            // ends the login.
            btn_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatFactory.clickMandatoryMsgToSee(context);
                    StatFactory.clickMsg(context, userInfo.getMsg()
                            .getMessage().getSk_id());
                    PPayCenter.sk_id = userInfo.getMsg().getMessage().getSk_id();
                    IntentUtil.getInstance(context).start(context,
                            userInfo.getMsg().getMessage().getUrl_v23());
                    loginFinish(loginResultSub);
                    finish();
                }
            });
        } else {
            // A titled message with another is_test value shows nothing and ends the login at
            // once.
            finish();
            if (showWindow) {
                PPayCenter.loadNotice(loginResultSub);
            } else {
                loginFinish(loginResultSub);
            }
        }
    }

    /**
     * Posts to the UI thread: reports the result to the login callback read in onCreate, dismisses
     * the loading dialog and finishes. Codes used here are 1001 for success, 1002 for failure and
     * 1003 for cancel.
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
     * Stops the float window service before reporting the cancel; any exception is printed and
     * nothing is reported.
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
     * Reports code 1002 through the same path as success and cancel.
     */
    private void loginFailed() {
        LoginResult loginResult = new LoginResult();
        loginResult.setCode(1002);
        loginResult.setMessage("登录失败");
        loginFinish(loginResult);
    }



    /**
     * Shared handler for the controls given this as listener; it dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.phone) {
            addPhoneRegin("");
        } else if (id == R.id.onekeyRegin) {
            addOnekeyRegin();
        } else if (id == R.id.accountlogin || id == R.id.backlogin) {
            // "返回登录" on the one-key register and IMEI screens, as the other back controls do.
            addLoginMainView(selectAccount == null ? accountlast : selectAccount, false);
        } else if (id == R.id.tv_agreement) {
            IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.SDK_USER_API_URL+"/static/ab_xieyi/agreement.html");
        } else if (id == R.id.tv_policy) {
            IntentUtil.getInstance(context).goShareWebActivity(context, RPCClient.SDK_USER_API_URL+"/static/ab_xieyi/privacy.html");
        } else if (id == R.id.iv_close) {
            // The close button cancels the login: the caller gets 1003 and the activity finishes.
            loginCancle();
        }

    }

    /**
     * Copies the trimmed text to the clipboard and confirms with a toast.
     */
    public void copy(String text) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text.trim());
            ToastUtils.getInstance(context).showToastSystem("已复制");
    }
    /**
     * Checks a new account name and password, toasting and returning false at the first failed
     * rule. The name must be letters, digits, underscore or characters in the pattern's Unicode
     * range, 1 to 12 chars long, and not 11 digits. The password must be 6 to 16 letters, digits
     * or underscore. For example, player_1 with abc123 passes, while abc with 12345 fails on
     * password length.
     */
    private boolean checkUsernameAccount(String uname, String pwd) {
        if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(uname)) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名和密码不能为空");
            return false;
        }
        Pattern namePattern = Pattern.compile("^[a-zA-Z0-9_\u4e00-\u9fa5]*$");
        boolean nameValid = namePattern.matcher(uname).matches();
        if (!nameValid) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名为中文/字母/数字/下划线\n请检查后重新输入");
            return false;
        } else if (uname.length() > 12 || uname.length() < 1) {
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("用户名为1~12个字符，中文为2个字符\n请检查后重新输入");
            return false;
        } else if (uname.length() == 11 && uname.matches("[0-9]+")) {
            // Mirrors the rule addOnekeyRegin checks first; for example, 12345678901 is refused.
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("为保护你的信息安全，用户名不能类似手机号哦");
            return false;
        } else {
            // Same character class as the name without the extra range, so symbols and ideographs
            // fail the password.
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
     * Only the character set is checked; an empty value also matches, and callers reject it before
     * this.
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
     * Gate for one-click login. When the device supports verification and jerState is still true,
     * it asks for a token with a 5000 ms timeout. Result 2000 moves on to jverPreLogin. Any other
     * result clears jerState and calls this method again, which then takes the fallback branch, so
     * one token request is made per pass.
     */
    public void initJerificationState(Context context) {
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(this);
        if (jerState&&verifyEnable) {

            // The listener result is posted to the UI thread because the next steps build screens.
            JVerificationInterface.getToken(this, 5000, new VerifyListener() {
                @Override
                public void onResult(final int code, final String content, final String operator) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
            // Unsupported device or a failed earlier attempt: a toast, then the fallback screen
            // from initLoginView.
            ToastUtils.getInstance(PALoginActivity.this).showToastSystem("当前网络环境不支持认证");
            initLoginView();
        }
    }
    /**
     * Pre-fetches the number with a 5000 ms timeout. 7000 opens the auth page; anything else
     * clears jerState and re-enters initJerificationState, which falls back.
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
     * Dismisses a loading dialog left over from before the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismisDialog();
        activityIsRuning = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        activityIsRuning = false;
    }

     /**
      * Back does nothing, so the activity leaves only through flows that call finish.
      */
     @Override
    public void onBackPressed() {
    }
    /**
     * Dropdown adapter over the activity's list and accountBeanMap, read live rather than copied,
     * so callers refresh it with notifyDataSetChanged after changing them.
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
            // Counts come straight from the outer list, whichever instance it currently holds.
            return list.size();
        }
        @Override
        public Object getItem(int position) {
            return list.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {

            // A new row is inflated for every position; convertView is not reused.
            view = inflater.inflate(R.layout.papasdk_spinner_item, null);
            TextView acountId = (TextView) view.findViewById(R.id.acountId);
            TextView lastLoginTime = (TextView) view.findViewById(R.id.tv_last_login_time);
            ImageView dellAccount = (ImageView) view.findViewById(R.id.dellAccount);
            try {
            // A row shows the last login time and the masked mobile, or the account name; lookups
            // that fail leave the row's default text.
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
            // Delete asks for confirmation first, naming the masked mobile or the account.
            dellAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopWindowInfoBean popWindowInfoBean = new PopWindowInfoBean();
                    popWindowInfoBean.setTextGravity(Gravity.CENTER);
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
                                    // Only the right button deletes; the name is reread from list
                                    // at that moment, by position.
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
        /**
         * Created once and reused for all filtering.
         */
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * Both branches return the snapshot of list taken on first use, so the prefix does not
         * narrow the rows.
         */
        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The snapshot is copied once; names added to list later are not in it.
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
                // Publishing makes the snapshot the activity's list, so the adapter and the
                // screens read that instance afterwards.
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
     * Rows for accounts found by a recovery lookup; each copies its login name to the clipboard.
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
        public Object getItem(int position) {

            return list.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(context).inflate(
                    R.layout.papasdk_login_account_list_item_include, null);

            // Each row shows login name, last login time and business id with the fixed labels.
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
