/*
 * Shows a full-screen advertisement, then closes itself after a delay. The ad is a big image from
 * a LoginAd or LoginAdBean extra, or a web page when a non-empty "message" URL extra is given.
 * onCreate reads the extras and calls init. init picks the layout and wires the click and close
 * handlers. isScreenChange loads the image for the current orientation, and showWebAd sets up the
 * web view with a JavaScript bridge. The hasDestroy flag is shared by the click handlers, the back
 * and destroy callbacks and the delayed-finish handler, so a late timer message does not call
 * finish again. Leaving the screen starts FloatWindowService.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.ShareBean;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.LoginAd;
import com.calrarex.pay.pa.dto.LoginAdBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.widget.LJWebView;
import com.state.Event;
import com.state.StatMainBean;
import com.state.VistPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdvertActivity extends Activity {
	private ImageView img;
	private ImageView close;
	private int show_time;
	private LoginAd ad;
	private LoginAdBean loginad;
	private Context context;
	private String message;
	/**
	 * Created on the thread that builds the activity and bound to its looper. Any message finishes
	 * the activity unless hasDestroy is already set; the message code 1 is never checked.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!hasDestroy) {
				finish();
			}
		};
	};
	/**
	 * Set by every path that ends the activity: image click, close, back and onDestroy. Once set,
	 * the delayed auto-close in handler does nothing.
	 */
	private boolean hasDestroy = false;
	private LJWebView adWeb;
	private Handler mHandler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			// The casts and the stat call sit inside the try. If one fails, the exception is
			// printed and any field not yet assigned stays null or 0, so show_time can remain 0.
			ad = (LoginAd) this.getIntent().getSerializableExtra("ad");
			loginad = (LoginAdBean) this.getIntent().getSerializableExtra("loginad");
			// Defaults to 3000 ms, and smaller values are raised to 3000. For example, an extra of
			// 1500 becomes 3000, so the ad is shown for at least three seconds.
			show_time = this.getIntent().getIntExtra("show_time", 3000);
			if (show_time < 3000) {
				show_time = 3000;
			}
			if (ad != null) {
				StatFactory.showLoginBigImag(this, ad.getSk_id());
				PPayCenter.sk_id = ad.getSk_id();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Read outside the try. A non-empty value makes init use the web layout and load it as a
		// URL.
		message = getIntent().getStringExtra("message");
		init();
		// The auto-close is scheduled here only for ad. The LoginAdBean path schedules its own
		// timer inside init from delayed_close.
		if (ad != null) {
			handler.sendEmptyMessageDelayed(1, show_time);
		}
	}

	/**
	 * Called from onCreate and again on every configuration change. Each call re-inflates the
	 * layout and rebinds the views and listeners. On the loginad path, each call also sends
	 * another visit point and, when delayed_close is positive, queues another delayed finish.
	 */
	private void init() {
		// Both layouts are expected to contain img and close, because both views are looked up and
		// close gets a listener unconditionally below.
		if (StringUtils.isEmpty(message)) {
			setContentView(R.layout.papasdk_papasdk_advert_layout);
		}
		else {
			setContentView(R.layout.papasdk_message_h5);
			adWeb = (LJWebView) findViewById(R.id.adWeb);
		}
		img = (ImageView) findViewById(R.id.img);
		close = (ImageView) findViewById(R.id.close);
		if (ad != null) {
			ImageLoader.load(close, R.drawable.papasdk_ad_close, ad.getClose_img());
			// The click records a stat, stores sk_id in the shared PPayCenter field and opens the
			// jump URL. hasDestroy is set right after finish() so the pending timer message is
			// ignored.
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					StatFactory.clickLoginBigImag(AdvertActivity.this, ad.getSk_id());
					PPayCenter.sk_id = ad.getSk_id();
					IntentUtil.getInstance(AdvertActivity.this).start(AdvertActivity.this, ad.getJump_url());
					finish();
					hasDestroy = true;
				}
			});
			// Only the side effect of loading the orientation-matching image is used here; the
			// boolean result is ignored.
			isScreenChange();
		}
		else if (loginad != null) {
			try {
				// delayed_close replaces show_time only when it is positive, with the same 3000 ms
				// floor. For example, 5000 stays 5000 and 1000 becomes 3000.
				if (loginad.getDelayed_close() > 0) {
					show_time = (int) loginad.getDelayed_close();
					if (show_time < 3000) {
						show_time = 3000;
					}
					handler.sendEmptyMessageDelayed(1, show_time);
				}
				VistPage myVistPage = new VistPage(context);
				// An award_type of 1 selects the account stat group and page names; any other
				// value selects the pay pair. The click handler below repeats the same choice.
				if (loginad.getAward_type() == 1) {
					myVistPage.setGroupName("accountBigImageAd");//完善账号奖励大图
					myVistPage.setPageName("完善账号奖励大图");//任务的名称
				}
				else {
					myVistPage.setGroupName("accountBigImagePay");//充值奖励大图
					myVistPage.setPageName("充值奖励大图");//任务的名称
				}
				StatMainBean point = new StatMainBean();
				point.setData(myVistPage);
				point.setEvent(Event.sdkVistPage.name());
				// The stat point is sent fire-and-forget: both callbacks are empty, so a failed
				// send has no effect on the screen.
				RPCClient.sendPoint(JsonMapper.getInstance().toJson(point), MetaUtils.getIMEI(context),
						new HttpCallback() {
							public void onSuccess(Object t) {
							}

							public void onFailed(Exception ex) {
							}
						});
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			ImageLoader.load(close, R.drawable.papasdk_ad_close, loginad.getBig_close_img());
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// If the stat or the navigation throws, finish() is skipped, but hasDestroy is
					// still set after the catch.
					try {
						VistPage myVistPage = new VistPage(context);
						if (loginad.getAward_type() == 1) {
							myVistPage.setGroupName("accountBigImageAd");//完善账号奖励大图
							myVistPage.setPageName("完善账号奖励大图");//任务的名称
						}
						else {
							myVistPage.setGroupName("accountBigImagePay");//充值奖励大图
							myVistPage.setPageName("充值奖励大图");//任务的名称
						}
						StatMainBean point = new StatMainBean();
						point.setData(myVistPage);
						point.setEvent(Event.sdkClickPage.name());
						RPCClient.sendPoint(JsonMapper.getInstance().toJson(point), MetaUtils.getIMEI(context),
								new HttpCallback() {
									public void onSuccess(Object t) {
									}

									public void onFailed(Exception ex) {
									}
								});
						IntentUtil.getInstance(AdvertActivity.this).start(AdvertActivity.this,
								loginad.getBmg_jump_url());
						finish();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					hasDestroy = true;
				}
			});
			isScreenChange();
		}
		// The close button is wired on every path, even when neither ad nor loginad was supplied.
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				hasDestroy = true;
			}
		});
		// Runs after the views are bound because showWebAd hides img and uses adWeb, which is only
		// looked up in the web-layout branch.
		if (StringUtils.isNotEmpty(message)) {
			showWebAd(message);
		}
	}

	/**
	 * Returns true in landscape and false in portrait or any other orientation. It loads the
	 * horizontal or landscape image in landscape and the vertical or portrait image in portrait.
	 * When both beans are present, ad takes precedence over loginad.
	 */
	public boolean isScreenChange() {
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (ad != null) {
				ImageLoader.load(img, -1, ad.getHorizontal_img());
			}
			else if (loginad != null) {
				ImageLoader.load(img, -1, loginad.getBig_landscape_img());
			}
			return true;
		}
		else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (ad != null) {
				ImageLoader.load(img, -1, ad.getVertical_img());
			}
			else if (loginad != null) {
				ImageLoader.load(img, -1, loginad.getBig_portrait_img());
			}
			return false;
		}
		return false;
	}

	/**
	 * Swaps the image for the web view, configures the view and then loads message as a URL. The
	 * bar height is 3 dp converted to pixels; for example, a density of 2.0 gives 6.
	 */
	private void showWebAd(String message) {
		adWeb.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		adWeb.setBarHeight((int) (3 * density));
		//init
		adWeb.setClickable(true);
		adWeb.setUseWideViewPort(true);
		adWeb.setSupportZoom(false);
		adWeb.setBuiltInZoomControls(false);
		adWeb.setJavaScriptEnabled(true);
		adWeb.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The client and the bridge are installed before loadUrl so the first page already sees
		// them.
		adWeb.setWebViewClient(new WebViewClientXY(context));
		adWeb.addJavascriptInterface(new WebJSPInterfaceMethedBean());
		adWeb.loadUrl(message);
	}

	/**
	 * Decides how navigations from the ad page are handled. The constructor argument is ignored,
	 * and the outer activity's context field is used instead.
	 */
	private class WebViewClientXY extends WebViewClient {
		public WebViewClientXY(Context context) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// When offline, every navigation is blocked with a toast and true is returned. When
			// online, http, https and file URLs stay in the web view after keepInterfaceFor
			// registers them. Any other scheme, such as "tel:123", is handed to the system as
			// ACTION_VIEW, and an exception when nothing handles it is caught.
			if (NetWorkUtils.isNetworkConnected(context)) {
				if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
					adWeb.keepInterfaceFor(url);
					return super.shouldOverrideUrlLoading(view, url);
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
			}
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Also registers pages that never pass through shouldOverrideUrlLoading, such as the
			// first URL given to loadUrl.
			adWeb.keepInterfaceFor(url);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The WebView's built-in error page is skipped. For any other finished page, network
			// images are unblocked.
			if (url.equals("data:text/html,chromewebdata")) {
				return;
			}
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with an empty HTML document instead of showing the default
			// error content.
			view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed() finishes the activity; the flag then cancels the pending
		// auto-close.
		hasDestroy = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// init re-inflates the layout, reloads the image for the new orientation and, on the web
		// path, reloads message from the start.
		init();
	}

	protected void onDestroy() {
		super.onDestroy();
		hasDestroy = true;
		// Only the LoginAdBean path notifies the account callback. The float window service is
		// started on every destroy.
		if (loginad != null) {
			PPayCenter.getChangeAccoutCallback().onShowPoPo(1);
		}
		Intent intent = new Intent(this, FloatWindowService.class);
		startService(intent);
	}

	public class WebJSPInterfaceMethedBean {
		@JavascriptInterface
		public void shareFromJson(final String json) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public int getNowVersion() {
			return SystemInfoUtils.getInstance(context).getVersionCode();

		}

		@JavascriptInterface
		public void goBackUrl(final String url) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if ("".equals(url)) {
						finish();
					}
					else {
						adWeb.loadUrl(url);
					}
				}
			});
		}

		@JavascriptInterface
		public String getIMEI() {
			return MetaUtils.getIMEI(context);
		}

		@JavascriptInterface
		public String getPhoneModle() {
			return SystemInfoUtils.getInstance(context).getMobileMODEL();
		}

		@JavascriptInterface
		public String getVendor() {
			return SystemInfoUtils.getInstance(context).getVendor();
		}

		@JavascriptInterface
		public String getAndroidVersion() {
			return SystemInfoUtils.getInstance(context).getMobileSystenmVersion();
		}

		@JavascriptInterface
		public String getAppversionName() {
			return SystemInfoUtils.getInstance(context).getVersionName();
		}

		@JavascriptInterface
		public String uid() {
			// When no account is stored, a fresh AccountBean is used. String concatenation turns a
			// null value into the text "null".
			return "" + getAccountBean().getUid();
		}

		@JavascriptInterface
		public String token() {
			return "" + getAccountBean().getToken();
		}

		@JavascriptInterface
		public String device_id() {
			// The getInstance result is discarded; only the static getImei value is returned.
			RequestBeanUtil.getInstance(context);
			return RequestBeanUtil.getImei();
		}

		@JavascriptInterface
		public String app_key() {
			return PPayCenter.getAppKey();
		}

		@JavascriptInterface
		private AccountBean getAccountBean() {
			AccountBean mData = AccountUtil.getInstance(context).getAccountData();
			if (mData == null) {
				return new AccountBean();
			}
			else {
				return mData;
			}
		}

		/**
		 * context is this activity, so the activity is finished directly from the bridge thread
		 * without posting.
		 */
		@JavascriptInterface
		public void go_game() {
			((Activity) context).finish();
		}

		@JavascriptInterface
		public void onRuleFinish(boolean isok, String rule) {
			Log.e("onRuleFinish", "onRuleFinish");
			// The rule is stored only when isok is true and an account exists; otherwise the call
			// has no effect.
			if (!isok) {
				return;
			}
			AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
			if (accountBean == null) {
				return;
			}
			accountBean.setRule(rule);
			AccountUtil.getInstance(context).saveAccountData(accountBean);
		}

		@JavascriptInterface
		public void auto_login(int autoLogin) {
			// 1 turns auto-login on and 2 turns it off; any other value is ignored. getAutoLogin
			// maps the stored flag back to 1 or 2.
			if (autoLogin == 1) {
				PrefUtil.getInstance(context).setAutoLogin(true);
			}
			else if (autoLogin == 2) {
				PrefUtil.getInstance(context).setAutoLogin(false);
			}
		}

		@JavascriptInterface
		public int getAutoLogin() {
			if (PrefUtil.getInstance(context).getAutoLogin()) {
				return 1;
			}
			else {
				return 2;
			}
		}

		@JavascriptInterface
		public void copyToClipboard(String text) {
			if (StringUtils.isNotEmpty(text)) {
				ForumUtil.copyToClickBoard(context, text);
			}
		}

		@JavascriptInterface
		public void goForumPost(String fid_tid_pid) {
			if (StringUtils.isNotEmpty(fid_tid_pid)) {
				ForumBean.ForumPostsBean post = new ForumBean.ForumPostsBean();
				// A non-numeric value makes Integer.parseInt throw NumberFormatException.
				post.setPid(Integer.parseInt(fid_tid_pid));
			}
		}

		@JavascriptInterface
		public void goSysBrowser(String url) {
			if (StringUtils.isNotEmpty(url)) {
				ForumUtil.goSysBrowser(context, url);
			}
		}

		@JavascriptInterface
		public void goBrowser(String url) {
			if (StringUtils.isNotEmpty(url)) {
				IntentDateBean dateBean = new IntentDateBean();
				dateBean.setLink_type_val(url);
				ForumUtil.goShareWebActivity(context, dateBean);
			}
		}

		@JavascriptInterface
		public void setActionBar(final int isShow, final String title) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void tokenFailure() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					DialogUtils.createTokenFailedDialog((Activity) context).show();
				}
			});
		}

		@JavascriptInterface
		public void putCustomData(String key, String value) {
			PrefUtil.getInstance(context).putString(key, value);
		}

		@JavascriptInterface
		public String getCustomData(String key, String defaultValue) {
			return PrefUtil.getInstance(context).getString(key, defaultValue);
		}

		@JavascriptInterface
		public void buindPhoneSuccess(String phone) {
			AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
			if (accountData != null) {
				accountData.setMobile(phone);
				AccountUtil.getInstance(context).saveAccountData(accountData);
			}
		}

		@JavascriptInterface
		public void logoutAccount() {
			PPayCenter.logoutAccount(context);
		}

		@JavascriptInterface
		public void cleanHistory() {
			try {
				adWeb.getWebView().clearHistory();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void setAccountJumpUrl(String data) {
			// Expects a JSON array of SdkMainBean objects and stores the parsed list in
			// preferences as given.
			List<SdkMainBean> sdkMainBeanArrayList = JsonMapper.getInstance().fromJson(data,
					new TypeToken<List<SdkMainBean>>() {
					}.getType());
			PrefUtil.getInstance(context).setSdkMain(sdkMainBeanArrayList);
		}

		@JavascriptInterface
		public void setUserInfo(String account, String pass, int uid) {
			Map<String, AccountBean> accountMap = PrefUtil.getInstance(context).getAllAccountHistory();
			if (accountMap != null) {
				// iterate over a copy because the map is modified inside the loop
				for (String key : new ArrayList<>(accountMap.keySet())) {
					if (key.contains("游客")) {
						AccountBean accountBean = accountMap.get(key);
						accountBean.setAccount(account);
						accountBean.setUid(uid);
						accountBean.setPass(pass);
						accountMap.put(account, accountBean);
						accountMap.remove(key);
						PrefUtil.getInstance(context).setAllAccountHistory(accountMap);
						AccountBean myAccountBean = AccountUtil.getInstance(context).getAccountData();
						if (myAccountBean != null) {
							myAccountBean.setAccount(account);
							myAccountBean.setUserName(account);
							myAccountBean.setUid(uid);
							myAccountBean.setPass(pass);
							AccountUtil.getInstance(context).saveAccountData(myAccountBean);
						}
						AccountBean accountBeanSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
						if (accountBeanSdcard != null) {
							accountBeanSdcard.setAccount(account);
							accountBeanSdcard.setUserName(account);
							accountBeanSdcard.setUid(uid);
							accountBeanSdcard.setPass(pass);
							AccountUtil.getInstance(context).setAccountToSdcard(accountBeanSdcard);
						}

						// The last-login record is rewritten only while its account still contains
						// "游客", so a different real account saved there is kept.
						AccountBean lastAccount = PrefUtil.getInstance(context).getLastAccount();
						if (lastAccount != null) {
							if (lastAccount.getAccount().contains("游客")) {
								lastAccount.setAccount(account);
								lastAccount.setUserName(account);
								lastAccount.setUid(uid);
								lastAccount.setPass(pass);
								PrefUtil.getInstance(context).setLastAccount(lastAccount);
							}
						}
						// The sd-card copy is read back after the unconditional write above and is
						// rewritten only if its account still contains "游客".
						AccountBean accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
						if (accountSdcard != null) {
							if (accountSdcard.getAccount().contains("游客")) {
								accountSdcard.setAccount(account);
								accountSdcard.setUserName(account);
								accountSdcard.setUid(uid);
								accountSdcard.setPass(pass);
								AccountUtil.getInstance(context).setAccountToSdcard(accountSdcard);
							}
						}
					}
				}
			}
		}

		@JavascriptInterface
		public String getSdkVersion() {
			return RPCClient.VERSION;
		}

		@JavascriptInterface
		public boolean checkNetWork() {
			return NetWorkUtils.isNetworkConnected(context);
		}

		@JavascriptInterface
		public void intentToPapaPayCenter() {
			IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
		}

		@JavascriptInterface
		public void intentToPayNowRecharge(final String roleid) {
			IntentUtil.getInstance(context).intentPapaAppPay(context, true, roleid);
		}

		/**
		 * The two-argument overload passes loginData through; the one-argument form below sends an
		 * empty string instead. Both post to the main thread.
		 */
		@JavascriptInterface
		public void startIntent(final String papaData, final String loginData) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, papaData, loginData);
				}
			});
		}

		@JavascriptInterface
		public void startIntent(final String papaData) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					IntentUtil.getInstance(context).intentPapa(context, papaData, "");
				}
			});
		}

		@JavascriptInterface
		public void intentQQ(final String qqNumber) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Builds an mqqwpa scheme link with the given number. If no app handles
						// it, the exception is caught and printed.
						String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public boolean checkAppHasInstall(String packageName) {
			return ApkUtil.getInstance().checkInstall(context, packageName);
		}

		@JavascriptInterface
		public void startAppByPackagename(String packageName) {
			ApkUtil.open(context, packageName);
		}

		@JavascriptInterface
		public void downloadFile(final String url, final String fileName) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ApkUtil.downFileFromWeb(context, url, fileName);
				}
			});
		}

		@JavascriptInterface
		public String checkAppInfo(final String packageName) {
			// A failed lookup is caught, and the null result is still passed to toJson.
			ApkUtil.APKInfo apkInfo = null;
			try {
				apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return JsonMapper.getInstance().toJson(apkInfo);
		}

		@JavascriptInterface
		public void shareToOne(int from, final String ShareBeanJson) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ShareBean shareBean = JsonMapper.getInstance().fromJson(ShareBeanJson, ShareBean.class);
					shareBean.setFrom(5);
				}
			});
		}

		@JavascriptInterface
		public void shareToOneImageOrText(int socialid, final String imgurl, final int from) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@JavascriptInterface
		public void toastText(final String message) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Posted because a toast must be shown from the main thread.
					ToastUtils.getInstance(context).showToastSystem(message);
				}
			});
		}

		@JavascriptInterface
		public int getSDKVersionCode() {
			return RPCClient.VERSIONCODE;
		}

		@JavascriptInterface
		public void goMGMainTable(String pageName) {
			List<SdkMenuItemBean> sdkMenuItemBeanArrayList = IntentUtil.getInstance(context).getHostMenuTabs();
			pageName = IntentUtil.getInstance(context).actionUrlDecode(pageName);
			int index = 0;
			for (int i = 0; sdkMenuItemBeanArrayList != null && i < sdkMenuItemBeanArrayList.size(); i++) {
				String url = sdkMenuItemBeanArrayList.get(i).getJump_url();
				if (url != null && url.equals(pageName)) {
					index = i;
					break;
				}
			}
			Intent intent = new Intent(context, MGMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("key", "" + index);
			context.startActivity(intent);
		}

		@JavascriptInterface
		public void goIntentByPaurl(final String paurl) {
			IntentUtil.getInstance(context).start(context, paurl);
		}

		@JavascriptInterface
		public void papaInstall(String papaUrl) {
			// papaInstall and startPapa both call intentPapa the same way, with empty papa data
			// and the URL as the second value.
			IntentUtil.getInstance(context).intentPapa(context, "", papaUrl);
		}

		@JavascriptInterface
		public void startPapa(String papaUrl) {
			IntentUtil.getInstance(context).intentPapa(context, "", papaUrl);
		}

		@JavascriptInterface
		public void startPapaFromData(String papaData, String serverExt) {
			// Does nothing when papaData is empty; otherwise serverExt is passed through
			// unchanged.
			if (StringUtils.isNotEmpty(papaData)) {
				IntentUtil.getInstance(context).intentPapa(context, papaData, serverExt);
			}
		}

		@JavascriptInterface
		public void refreshWhenResume(boolean refresh) {
		}

		@JavascriptInterface
		public String getAccountJson() {
			// Returns an empty string when no account is stored.
			AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
			if (accountBean == null) {
				return "";
			}
			accountBean.setPass(null); // 保存的密码不交给页面
			return JsonMapper.getInstance().toJson(accountBean);
		}

		@JavascriptInterface
		public void setAdID(int sk_id) {
			// Writes the same static sk_id that onCreate and the image clicks set, so the last
			// writer wins.
			PPayCenter.sk_id = sk_id;
		}
	}
}
