package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrarex.pay.R;
import com.calrarex.pay.adapter.GiftItemAdapter;
import com.calrarex.pay.adapter.GiftLoginItemAdapter;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.RPCClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PALoginActivity extends Activity implements OnClickListener {

	/** Countdown shown on the verification code button. */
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
			// Integer division shows whole seconds left, so 59999 ms shows as 59.
			verifyCode.setText("\u91cd\u65b0\u83b7\u53d6: (" + millisUntilFinished / 1000L + ")");
		}
	}

	private boolean isTourists = false;
	private boolean activityIsRuning = false;
	public static final int TYPE_LOGIN_DEFAULT = 0;
	public static final int TYPE_LOGIN_PHONE = 1;
	public static final int TYPE_LOGIN_ACCOUNT = 2;
	int loginType = TYPE_LOGIN_DEFAULT;
	private static boolean sIsMiui = false;
	private int statusBarHeight = 0;
	private boolean isFinished = false;
	static {
		try {
			Class<?> spClz = Class.forName("android.os.SystemProperties");
			Method method = spClz.getDeclaredMethod("get", String.class);
			String versionName = (String) method.invoke(spClz, "ro.miui.ui.version.name");
			sIsMiui = ("V5".equals(versionName) || "V6".equals(versionName) || "V7".equals(versionName)
					|| "V8".equals(versionName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private FrameLayout mainLayout;
	private LinearLayout bottomRootView;
	private LayoutInflater inflater;
	String changeName = "";
	String changePassword = "";
	String phoneNUmber = "";
	String phonecode = "";
	boolean isPhoneLogin = false;
	String fastRegisterPass = "";
	TextView verificationCodeGet;
	long clickTime = 0;
	private AccountBean accountlast;
	private AccountBean accountSdcard;
	private Map<String, AccountBean> accountBeanMap;
	private AccountBean autoLoginErrorBean;
	private Context context;
	private PPLoginCallBack loginCallBack;
	private ImageView adview;
	private boolean intentTo;
	private boolean isdropDown;
	private ImageView iv_back;
	private ArrayList<String> list;
	AutoCompleteTextView autoUsername;
	TextView tv_last_login_time;
	private AccountBean selectAccount;
	private ImageView moreUser;
	private LoginResult loginResultSub;
	private TextView titleText;
	private AccountListSpinnerAdapter arrayAdapterphone;
	private AccountListSpinnerAdapter arrayAdapterphone2;
	MyCount4 myCount;
	TextView regetVerifyCode;
	ImageView txt_4;
	TextView verifyCode;
	TextView verityCodeButn;
	TextView loginMessage = null;
	UserInfo uu = null;
	int tryCount = 0;
	boolean jverificationLoing = false;
	boolean hasLoginLayer = false;
	public static boolean showMsgPoint = false;
	public static String[] mGuang = null;
	public static String bbs_id = null;
	boolean jerState = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoLoginErrorBean = (AccountBean) getIntent().getSerializableExtra("autoLoginBean");
		Window window = getWindow();
		View decorView = window.getDecorView();

		// Lets content draw under the status bar. From API 21 the bar itself is made transparent
		// so that content shows through it.
		decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= 21) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}

		// No orientation is requested on API 26. On other levels, a screenType other than 1 or 2
		// leaves the orientation unchanged.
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
		isFinished = false;
		loginCallBack = PPayCenter.getLoginCallBack();
		accountlast = PrefUtil.getInstance(context).getLastAccount();
		accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
		accountBeanMap = PrefUtil.getInstance(context).getAllAccountHistory();
		// The history map must not be null, because addFirst calls containsKey and put on it.
		if (accountBeanMap == null) {
			accountBeanMap = new HashMap<>();
		}
		// Must run after the three account sources are loaded. It also binds bottomRootView, which
		// the later view builders rely on.
		addFirst();
		initLoginView();
		RPCClient.statisticStartSDK(context);
	}

	/**
	 * The value is cached, and 0 means either not yet read or the lookup failed. A failed lookup
	 * is therefore retried on every call and returns 0.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(obj);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before its reference is dropped, and isFinished is set so that a
		// later showLoadingDialog builds on PPayCenter.getActivity() instead.
		dismisDialog();
		loadingDialog = null;
		isFinished = true;
		super.onDestroy();
	}
	Dialog loadingDialog;
	/**
	 * The dialog is created once and then reused. Once this activity is finishing, it is built on
	 * the activity from PPayCenter rather than this one.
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
	private void dismisDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * True when the merged history has any entry, or else when an account was read from the
	 * sdcard.
	 */
	private boolean hasAccount() {
		if (accountBeanMap == null || accountBeanMap.size() == 0) {
			return accountSdcard == null ? false : true;

		}
		return true;
	}
	/**
	 * setContentView drops the earlier layout, but bottomRootView keeps its earlier reference, so
	 * addFirst or addFirstPlan4 must have run first.
	 */
	private void addTouristLoginMainView() {
		int layoutRes = R.layout.papasdk_login_type_select;
		setContentView(layoutRes);
		bottomRootView.setVisibility(View.GONE);
		TextView agreement = (TextView) findViewById(R.id.agreement);
		agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goagreementWeb();
			}
		});
		ImageView txt2 = (ImageView) findViewById(R.id.txt_2);
		ImageView txt3 = (ImageView) findViewById(R.id.txt_3);
		ImageView txt1 = (ImageView) findViewById(R.id.txt_1);
		txt_4 = (ImageView) findViewById(R.id.txt_4);
		ImageView titleIcon = (ImageView) findViewById(R.id.titleIcon);
		final ResourceIconResponse brandInfo = RPCClient.getIconResponce(context);
		if (brandInfo == null) {
			titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.papa_sdk_ic_login_first_title));
		} else {
			ImageLoader.loadAsBitmap(titleIcon, R.drawable.papa_sdk_ic_login_first_title, brandInfo.getBrand_logo());
		}

		if (txt1 != null) {
			txt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A shared 200 ms guard drops repeated taps. clickTime is common to every
					// button that checks it, so a tap on one also blocks the others briefly.
					if ((System.currentTimeMillis() - clickTime) < 200) {
						return;
					}
					clickTime = System.currentTimeMillis();
					StatFactory.clickFastGameIcon(context);
					startTouristLogin();
				}
			});
		}

		if (txt2 != null) {
			txt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((System.currentTimeMillis() - clickTime) < 200) {
						return;
					}
					clickTime = System.currentTimeMillis();
					StatFactory.clickMobileIcon(context);
					addPhoneRegin("");
				}
			});

		}
		if (txt3 != null) {
			txt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatFactory.clickPapaIcon(context);
					final AccountBean bean;
					// The last used account is preferred over the sdcard one. The bean is null
					// when neither exists.
					if (accountlast != null) {
						bean = accountlast;
					} else if (accountSdcard != null) {
						bean = accountSdcard;
					} else {
						bean = null;
					}
					addLoginMainView(bean, false);
				}
			});

		}
		final WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		if (welfareInfo != null) {
			ImageView gift = findViewById(R.id.iv_gift);

			gift.setBackground(getResources().getDrawable(R.drawable.papasdk_no_register_icon_2));

		}

	}
	private void initThirdLogin() {
		BuoyBean buoy = PrefUtil.getInstance(PALoginActivity.this).getBuoy();
		if (buoy != null) {
			try {
				buoy.getThird_login_status();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// txt_4 is only bound by addTouristLoginMainView. Before that it is null and no listener
		// is set.
		if (txt_4 != null) {
			txt_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addThirdType();
				}
			});
		}
	}

	private void setBottomContent() {
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		// The bottom area stays hidden unless welfare info carries a coupon or a gift.
		if (welfareInfo == null || (welfareInfo.getCoupon() == null && welfareInfo.getGift() == null)) {
			bottomRootView.setVisibility(View.GONE);
		} else {
			bottomRootView.setVisibility(View.VISIBLE);
			bottomRootView.addView(getGiftView());
		}
	}

	/**
	 * Requires non-null welfare info, which setBottomContent checks first. The "gift" type needs
	 * getGift() and "coupon" needs getCoupon(), while any other type yields an empty View.
	 */
	private View getGiftView() {
		View view = null;
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();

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
	private View getJverGiftView() {
		WelfareInfo welfareInfo = AuthenticationManager.getInstance().getWelfareInfo();
		// Without welfare info an empty View is returned, so callers can always add the result.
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
	private void addFirst() {
		int layoutRes = R.layout.papasdk_papa_login_main;
		setContentView(layoutRes);
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		bottomRootView = (LinearLayout) findViewById(R.id.ll_bottom_root);
		inflater = LayoutInflater.from(this);
		// Set by the caller to open the bind phone screen instead of the login form.
		intentTo = getIntent().getBooleanExtra("intentToBindPhone", false);
		AccountUtil util = AccountUtil.getInstance(PALoginActivity.this);
		// The same account name from several sources collapses to one entry. Later puts win, so
		// sdcard beats last, which beats the stored account data. Removing before putting
		// re-inserts the key, which matters only if the map keeps insertion order.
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

		// The merged history is written back so the next start sees every source.
		PrefUtil.getInstance(context).setAllAccountHistory(accountBeanMap);
		// The preselected account falls back from the stored account data, to the last account, to
		// the sdcard account, and may end up null.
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

		// The bind phone screen is shown only when requested and the chosen account came from a
		// phone login.
		if (intentTo && accountTmp != null && accountTmp.isFromPhone()) {
			addBindPhone(accountTmp);
		} else {
			addLoginMainView(accountTmp, false);
		}
		setBottomContent();
	}

	/**
	 * Unlike addFirst, this neither merges nor saves the history. Its bind check skips the
	 * phone-origin test, and its login form ignores the stored account data.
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
	 * The whole content is replaced, and bottomRootView is not rebound here.
	 */
	private void addThirdType() {
		int layoutRes = R.layout.papasdk_papa_login_main;
		setContentView(layoutRes);
		mainLayout = findViewById(R.id.mainLayout);
		inflater = LayoutInflater.from(this);
		addThirdLoginView();
	}
	private void addThirdLoginView() {
		// Cleared first so that only the third-party panel is shown in mainLayout.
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

}
