/*
 * Shows a pop-up dialog that cannot be cancelled. It renders an HTML title, up to four buttons
 * configured by the pop-up bean, and a web page whose loading and failure states appear in a
 * loading view on top of it. onCreate inflates the layout, initViews binds the title and buttons
 * from the bean, and binEvent starts the first load and routes button clicks to the callback.
 * loadWebView sets up the web view, installs the page client and the script bridge, and loads. The
 * page client and the bridge share the url, failUrl and shouldOverrideUrlLoading fields, and both
 * drive changeLoadingState. The inner bridge class gives page scripts access to device details,
 * account data, preferences, navigation and downloads, and posts UI work through a Handler created
 * with the dialog.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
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
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.LJWebView;
import com.calrarex.pay.widget.htmltext.HtmlTextView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 正常的Web弹窗
 */

public class NormalWebDialog extends BaseDialog implements LJWebView.FindMethod {
    /**
     * 弹窗数据
     */
    private PopWindowInfoBean pop_window;
    /**
     * Starts with the pop-up's HTML title and is later replaced by each page's own title when the
     * web view reports one.
     */
    private HtmlTextView tv_title;
    private TextView btn_left, btn_center, btn_right;
    private Button btn_close;
    private IDialogCallBack callBack;
    /**
     * Wrapper around the real WebView held in adWeb. Settings, clients and the bridge are all
     * applied through this wrapper.
     */
    private LJWebView ljWebView;
    /**
     * Stays hidden until a page finishes loading successfully, so only the loading view shows
     * while the first page loads.
     */
    private WebView adWeb;
    private ForumLoadingView loadingView;
    /**
     * The URL the dialog treats as current. binEvent sets it from the pop-up, and onPageStarted
     * updates it while the device is online. Every reload listener and the failure checks use it.
     */
    private String url;
    /**
     * The context passed in at construction, which is not the dialog's own themed context. The
     * bridge and the page client use it. tokenFailure casts it to Activity, so that path needs an
     * Activity here.
     */
    private Context context;

    /**
     * Uses the dialog style resource. The callback may be null; then the close button simply
     * dismisses and the other buttons do nothing.
     */
    public NormalWebDialog(Context context, PopWindowInfoBean popWindowInfoBean, IDialogCallBack callBack) {
        this(context, R.style.MyDialog2, popWindowInfoBean, callBack);
    }

    /**
     * Protected so that subclasses can choose a different theme while keeping the same pop-up and
     * callback wiring.
     */
    protected NormalWebDialog(Context context, int themeResId, PopWindowInfoBean popWindowInfoBean, IDialogCallBack callBack) {
        super(context, themeResId);
        this.pop_window = popWindowInfoBean;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cannot dismiss the dialog. Only the close button, the callback, or the
        // script calls goBackUrl with an empty string and go_game end it.
        setCancelable(false);
        setContentView(R.layout.papa_sdk_dialog_normal_web);
        initViews();
    }

    private void initViews() {
        tv_title = (HtmlTextView) findViewById(R.id.tv_title);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_center = (TextView) findViewById(R.id.btn_center);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_close = (Button) findViewById(R.id.btn_close);

        // The loading view and failure states rely on this wrapper's inner WebView being the one
        // that gets hidden and revealed.
        ljWebView = (LJWebView) findViewById(R.id.webView);
        //设置web载入过程中隐藏web
        adWeb = ljWebView.getWebView();
        adWeb.setVisibility(View.GONE);

        loadingView = (ForumLoadingView) findViewById(R.id.loadingView);
        // This callback runs after setHtml has placed the pop-up title, so once the page reports
        // its own title, the page title wins.
        ljWebView.setLjWebViewCallBack(new LJWebView.LJWebViewCallBack() {
            @Override
            public void onReceivedTitle(String title) {
                tv_title.setText(title);
            }
        });

        // Registers this dialog as the listener that LJWebView calls for showMainWebview and the
        // other FindMethod hooks.
        ljWebView.setMethodListenter(this);
        // The close button still gets a click listener in binEvent even when it is hidden here.
        if (pop_window.getButton_close() == null) {
            btn_close.setVisibility(View.GONE);
        }

        // Each button is shown only when the bean has a config for it, and it takes its text and
        // color from that config.
        if (pop_window.getButton_left() == null) {
            btn_left.setVisibility(View.GONE);
        } else {
            btn_left.setVisibility(View.VISIBLE);
            StringUtils.setText(btn_left, pop_window.getButton_left().getText());
            StringUtils.setTextColor(btn_left, pop_window.getButton_left().getText_color());
        }

        if (pop_window.getButton_right() == null) {
            btn_right.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.VISIBLE);
            StringUtils.setText(btn_right, pop_window.getButton_right().getText());
            StringUtils.setTextColor(btn_right, pop_window.getButton_right().getText_color());
        }

        if (pop_window.getButton_center() == null) {
            btn_center.setVisibility(View.GONE);
        } else {
            StringUtils.setText(btn_center, pop_window.getButton_center().getText());
            StringUtils.setTextColor(btn_center, pop_window.getButton_center().getText_color());
            btn_center.setVisibility(View.VISIBLE);
        }

        // A gravity of 0 counts as not set, so the layout's own title gravity stays in place.
        if (pop_window.getTitleGravity() != 0) {
            tv_title.setGravity(pop_window.getTitleGravity());
        }

        tv_title.setHtml(pop_window.getTitle());

        // Must run after the views are bound, because it starts the load and attaches listeners to
        // the fields set above.
        binEvent();
    }

    private void binEvent() {
        // Shows the loading state before any load starts. If the pop-up URL is empty, it stays in
        // this state with the web view hidden.
        loadingView.reset();
        changeLoadingState(1);
        /**
         * 加载Url
         */
        url = pop_window.getWeb_url();
        // An empty or missing URL skips the load entirely, so no page client or bridge is
        // installed until show(String) supplies one.
        if (StringUtils.isNotEmpty(url)) {
            loadWebView(url);
        }

        //左键
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onLeftClick(NormalWebDialog.this, pop_window.getButton_left());
                }
            }
        });

        btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCenterClick(NormalWebDialog.this, pop_window.getButton_center());
                }
            }
        });

        //右键
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightClick(NormalWebDialog.this, pop_window.getButton_right());
                }
            }
        });

        //关闭
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCloseClick(NormalWebDialog.this, pop_window.getButton_close());
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * 重新加载新的url
     *
     * @param webUrl
     */
    public void show(String webUrl) {
        // On the first show, super.show runs onCreate, which starts loading the pop-up URL. The
        // load below then replaces it with webUrl. The url field is updated only when
        // onPageStarted sees the new page while online.
        super.show();
        loadWebView(webUrl);
    }

    //webView客户端
    private class WebViewClientXY extends WebViewClient {
        /**
         * The argument is ignored. The client reads the outer dialog's context field instead.
         */
        public WebViewClientXY(Context context) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating. The flag is false only between a
            // goBrowser call and the next page start, so in-page links are swallowed during that
            // window.
            if (!shouldOverrideUrlLoading) {
                return true;
            }
            // While offline, every navigation is swallowed and the current page stays as it is.
            if (!NetWorkUtils.isNetworkConnected(context)) {
                return true;
            }
            // Only http, https and file URLs are handed to the default handling, which lets the
            // WebView load them. Any other scheme is swallowed by the return below.
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                ljWebView.keepInterfaceFor(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ljWebView.keepInterfaceFor(url);
            // Re-enables navigation that goBrowser turned off, so the block lasts for at most one
            // page start.
            shouldOverrideUrlLoading = true;
            changeLoadingState(1);
            String currentUrl = NormalWebDialog.this.url;
            // A restart of the URL that just failed counts as a retry. Example: url is the page,
            // an error on that page set failUrl to it, and a reload starts it again. failUrl is
            // cleared and the method returns early, leaving url unchanged.
            if (failUrl != null && failUrl.equals(currentUrl) && url.equals(currentUrl)) {
                failUrl = "";
                return;
            }

            // Only starts seen while online move url forward. Offline starts show a toast and keep
            // the old URL, so reloads go back to the last page reached online.
            if (NetWorkUtils.isNetworkConnected(context)) {
                NormalWebDialog.this.url = url;
            } else {
                ToastUtils.getInstance(context).showToastSystem(getContext().getString(R.string.net_connect_failed));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // That fixed data URL is treated as a failed load: state 16 is shown and the web view
            // stays hidden.
            if (url.equals("data:text/html,chromewebdata")) {
                changeLoadingState(16);
                return;
            }

            // Reveals the web view on the first normal finish. Later finishes leave it visible.
            if (adWeb.getVisibility() != View.VISIBLE) {
                adWeb.setVisibility(View.VISIBLE);
            }

            // Every normal finish returns the loading view to state 2.
            changeLoadingState(2);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the current URL is recorded for later retry checks. Failures of
            // any other URL still switch to state 4 without being recorded.
            if (failingUrl != null && failingUrl.equals(url)) {
                failUrl = failingUrl;
            }
            changeLoadingState(4);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    }

    /**
     * The current URL whose last load failed, or an empty string when none has. onPageStarted and
     * showMainWebview compare it with url.
     */
    String failUrl = "";
    /**
     * goBrowser clears this from the bridge, and onPageStarted sets it again. While it is false,
     * shouldOverrideUrlLoading blocks every navigation.
     */
    boolean shouldOverrideUrlLoading = true;
    /**
     * Created with the dialog and bound to the looper of the thread that built it. Bridge methods
     * post UI work here, because script calls arrive on a WebView background thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Every reload path ends here. Each online call applies the settings again and installs a new
     * client and a new bridge instance before loading. Offline, it shows state 9 and a toast and
     * loads nothing.
     */
    private void loadWebView(final String url) {
        if (NetWorkUtils.isNetworkConnected(context)) {
            DisplayMetrics metrics = new DisplayMetrics();
            float density = getContext().getResources().getDisplayMetrics().density;
            // Converts 3 dp to pixels for the bar. At density 2.0 this is 6 px; at density 1.5,
            // 4.5 is truncated by the cast to 4 px.
            ljWebView.setBarHeight((int) (3 * density));
            ljWebView.setUseWideViewPort(true); // 将图片调整到适合webview的大小
            ljWebView.setSupportZoom(false);
            ljWebView.setBuiltInZoomControls(false);
            ljWebView.setJavaScriptEnabled(true);
            ljWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭cach
            ljWebView.setWebViewClient(new WebViewClientXY(context));
            ljWebView.addJavascriptInterface(new WebJSPInterfaceMethedBean());
            // Applied again on each load, so the dialog keeps ignoring the back key and outside
            // touches for as long as pages are loading.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            ljWebView.loadUrl(url);
        } else {
            changeLoadingState(9);
            ToastUtils.getInstance(context).showToastSystem(getContext().getString(R.string.net_connect_failed));
        }
    }

    @Override
    public void showMainWebview() {
        if (failUrl != null && failUrl.equals(url)) {
            loadingView.reset();
            changeLoadingState(16);
        }
    }

    /**
     * Maps internal codes to loading view states: 1 to 1, 2 to 2, 4 to 4, 9 to 9 with a settings
     * listener, and 16 to 10 with a retry message and listener. Any other code only restores the
     * two default failure images, which every call sets first.
     */
    void changeLoadingState(int state) {
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        if (state == 9) {
            // In the offline state, the reload action retries the current URL and any other event
            // opens the wireless settings screen.
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    // Reads url when tapped, not when the listener is created, so it retries
                    // whatever URL is current by then.
                    loadWebView(url);
                }

                @Override
                public void onEvent(View view) {
                    super.onEvent(view);
                    //进行网络设置
                    ForumUtil.goWirelessSettings(view.getContext());
                }
            });
            loadingView.change(9);
        } else if (state == 4) {
            loadingView.change(4);
        } else if (state == 16) {
            // The state changes before the message, listener and images are set, and those then
            // customise the failure screen for this state.
            loadingView.change(10);
            loadingView.setFailedMsg("加载失败，再试试吧~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View view) {
                    // In this state the control with the network-settings id is reused as the
                    // retry button and reloads the current URL.
                    if (view.getId() == R.id.setNetwork) {
                        //重新加载
                        loadWebView(url);
                    }
                }
            });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            // Replaces the default failure images set at the top of the method with the refresh
            // and no-result images for this state.
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);
        } else if (state == 1) {
            loadingView.change(1);
        } else if (state == 2) {
            loadingView.change(2);
        }
    }

    /**
     * A new instance is added on every load. Methods without a posted runnable run directly on the
     * WebView's script thread; those that show UI or start screens post to mHandler.
     */
    public class WebJSPInterfaceMethedBean {
        /**
         * 获取玩乐版本号
         */
        @JavascriptInterface
        public int getNowVersion() {
            // Returns the host app's version code as an int, as opposed to getSdkVersion and
            // getSDKVersionCode, which report the SDK's own values.
            return SystemInfoUtils.getInstance(context).getVersionCode();
        }

        /**
         * web调用native分享的方法
         *
         * @param jsons 需要转json 的bean
         */
        @JavascriptInterface
        public void shareFromJson(final String jsons) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * 返回url的方法
         */
        @JavascriptInterface
        public void goBackUrl(final String url) {
            // An empty string from the page closes the dialog. Any other value is loaded in the
            // same web view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ("".equals(url)) {
                        dismiss();
                    } else {
                        ljWebView.loadUrl(url);
                    }
                }
            });
        }

        /**
         * 获取本机的imei
         */
        @JavascriptInterface
        public String getIMEI() {
            return MetaUtils.getIMEI(context);
        }

        /**
         * 获取本机的手机型号
         */
        @JavascriptInterface
        public String getPhoneModle() {
            return SystemInfoUtils.getInstance(context).getMobileMODEL();
        }

        /**
         * 获取本机的厂商
         */
        @JavascriptInterface
        public String getVendor() {
            return SystemInfoUtils.getInstance(context).getVendor();
        }

        /**
         * 获取本机的安卓版本
         */
        @JavascriptInterface
        public String getAndroidVersion() {
            return SystemInfoUtils.getInstance(context).getMobileSystenmVersion();
        }

        /**
         * 获取本机的玩乐的版本名
         */
        @JavascriptInterface
        public String getAppversionName() {
            return SystemInfoUtils.getInstance(context).getVersionName();
        }

        /**
         * 用户id
         *
         * @return
         */
        @JavascriptInterface
        public String uid() {
            // Never throws for a missing account, because getAccountBean supplies a blank bean.
            // The result is then the string form of that bean's default uid.
            return "" + getAccountBean().getUid();
        }

        /**
         * 用户的token
         *
         * @return
         */
        @JavascriptInterface
        public String token() {
            // Same blank-bean fallback as uid, so with no saved account the page gets the string
            // form of the default token.
            return "" + getAccountBean().getToken();
        }

        /**
         * 获取广告id
         *
         * @return
         */
        @JavascriptInterface
        public int getAdId() {
            // Parses the stored ad id as a decimal int. A non-numeric or null value throws
            // NumberFormatException back to the script call.
            return Integer.parseInt(PPayCenter.getAdId());
        }

        /**
         * 获取本机device_id
         *
         * @return
         */
        @JavascriptInterface
        public String device_id() {
            // Takes the id from RequestBeanUtil, a different source from getIMEI, which reads it
            // through MetaUtils.
            return RequestBeanUtil.getInstance(context).getImei();
        }

        /**
         * app_key
         *
         * @return
         */
        @JavascriptInterface
        public String app_key() {
            return PPayCenter.getAppKey();
        }

        /**
         * 获取登录信息
         *
         * @return
         */
        @JavascriptInterface
        public AccountBean getAccountBean() {
            // Never returns null. When no account is saved, a new empty bean is returned instead.
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                accountBean = new AccountBean();
            }
            return accountBean;
        }

        /**
         * 关闭弹窗，回到游戏
         */
        @JavascriptInterface
        public void go_game() {
            dismiss();
        }

        /**
         * 保存规则
         *
         * @param success
         * @param rule
         */
        @JavascriptInterface
        public void onRuleFinish(boolean success, String rule) {
            Log.e("onRuleFinish", "onRuleFinish");
            // The rule is stored only when the page reports success and an account is saved.
            // Otherwise the call changes nothing.
            if (!success) {
                return;
            }
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                return;
            }
            accountBean.setRule(rule);
            AccountUtil.getInstance(context).saveAccountData(accountBean);
        }

        /**
         * 是否自动登录
         *
         * @param auto_login 1/2 是／否 自动登录
         */
        @JavascriptInterface
        public void auto_login(int auto_login) {
            // 1 turns auto login on and 2 turns it off. Any other value leaves the preference
            // untouched.
            if (auto_login == 1) {
                PrefUtil.getInstance(context).setAutoLogin(true);
            } else if (auto_login == 2) {
                PrefUtil.getInstance(context).setAutoLogin(false);
            }
        }

        /**
         * 是否自动登录
         *
         * @return
         */
        @JavascriptInterface
        public int getAutoLogin() {
            // Maps the stored boolean back to the same 1/2 codes that auto_login accepts.
            return (PrefUtil.getInstance(context).getAutoLogin() ? 1 : 2);
        }

        /**
         * 复制到剪切板
         *
         * @param text
         */
        @JavascriptInterface
        public void copyToClipboard(final String text) {
            // Null or empty text is ignored, so the clipboard is left unchanged.
            if (StringUtils.isNotEmpty(text)) {
                ForumUtil.copyToClickBoard(context, text);
            }
        }

        /**
         * 解析论坛帖子id
         *
         * @param tid
         */
        @JavascriptInterface
        public void goForumPost(final String tid) {
            if (StringUtils.isNotEmpty(tid)) {
                ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
                bean.setPid(Integer.parseInt(tid));
            }
        }

        /**
         * 跳转到系统浏览器
         *
         * @param tid
         */
        @JavascriptInterface
        public void goSysBrowser(final String tid) {
            // The non-empty string is passed on as the address for the system browser.
            if (StringUtils.isNotEmpty(tid)) {
                ForumUtil.goSysBrowser(context, tid);
            }
        }

        /**
         * 在应用内网页打开
         */
        @JavascriptInterface
        public void goBrowser(final String url) {
            // Cleared before the URL check, so even an empty URL blocks the next in-page
            // navigation until a page start sets the flag again.
            shouldOverrideUrlLoading = false;
            if (StringUtils.isNotEmpty(url)) {
                IntentDateBean bean = new IntentDateBean();
                bean.setLink_type_val(url);
                ForumUtil.goShareWebActivity(context, bean);
            }
        }

        @JavascriptInterface
        public void setActionBar(final int index, final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * token失效
         */
        @JavascriptInterface
        public void tokenFailure() {
            // The token-failure dialog is built on the constructor's context cast to Activity and
            // shown on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.createTokenFailedDialog((Activity) context).show();
                }
            });
        }

        /**
         * 普通的保存数据
         */
        @JavascriptInterface
        public void putCustomData(String key, String value) {
            // Stores any key and value pair from the page in the preferences behind PrefUtil.
            // getCustomData reads it back.
            PrefUtil.getInstance(context).putString(key, value);
        }

        /**
         * 普通的获取数据
         */
        @JavascriptInterface
        public String getCustomData(String key, String defaultValue) {
            // Returns defaultValue when the key has no stored value.
            return PrefUtil.getInstance(context).getString(key, defaultValue);
        }

        /**
         * 保存手机号码
         */
        @JavascriptInterface
        public void buindPhoneSuccess(String Phone) {
            AccountBean bean = AccountUtil.getInstance(context).getAccountData();
            // The phone number is saved only when an account is already stored. Otherwise the call
            // changes nothing.
            if (bean != null) {
                bean.setMobile(Phone);
                AccountUtil.getInstance(context).saveAccountData(bean);
            }
        }

        /**
         * 退出账号的方法
         */
        @JavascriptInterface
        public void logoutAccount() {
            PPayCenter.logoutAccount(context);
        }

        /**
         * 清除历史
         */
        @JavascriptInterface
        public void cleanHistory() {
            try {
                // Any exception from clearing the history is printed and ignored, so the script
                // call still returns normally.
                adWeb.clearHistory();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * 设置跳转url
         */
        @JavascriptInterface
        public void setAccountJumpUrl(String json) {
            // The TypeToken keeps the generic List<SdkMainBean> type available at runtime, so the
            // JSON array is read into beans of that element type.
            Type type = new TypeToken<List<SdkMainBean>>() {
            }.getType();
            List<SdkMainBean> mainBeans = JsonMapper.getInstance().fromJson(json, type);
            PrefUtil.getInstance(context).setSdkMain(mainBeans);
        }

        /**
         * 保存用户信息
         */
        @JavascriptInterface
        public void setUserInfo(String username, String password, int uid) {
            // Turns the first saved guest entry, whose key contains the guest marker, into the
            // given account, then rewrites the current account, the sd-card copy and the last
            // account to match. With no guest key, or a null map, nothing changes.
            Map<String, AccountBean> map = PrefUtil.getInstance(context).getAllAccountHistory();
            if (map != null) {
                for (String key : map.keySet()) {
                    if (key.contains("游客")) {
                        AccountBean bean = map.get(key);
                        bean.setAccount(username);
                        bean.setUid(uid);
                        bean.setPass(password);
                        // Example: with history keys for a guest and "bob", and username "alice",
                        // the guest key is removed and "alice" now maps to the rewritten bean.
                        // "bob" is untouched.
                        map.put(username, bean);
                        map.remove(key);
                        PrefUtil.getInstance(context).setAllAccountHistory(map);
                        AccountBean savedAccount = AccountUtil.getInstance(context).getAccountData();
                        // The current account is rewritten whether or not it was the guest, but
                        // only when one is saved.
                        if (savedAccount != null) {
                            savedAccount.setAccount(username);
                            savedAccount.setUserName(username);
                            savedAccount.setUid(uid);
                            savedAccount.setPass(password);
                            AccountUtil.getInstance(context).saveAccountData(savedAccount);
                        }
                        AccountBean sdcardAccount = AccountUtil.getInstance(context).getAccountFromeSdcard();
                        if (sdcardAccount != null) {
                            sdcardAccount.setAccount(username);
                            sdcardAccount.setUserName(username);
                            sdcardAccount.setUid(uid);
                            sdcardAccount.setPass(password);
                            AccountUtil.getInstance(context).setAccountToSdcard(sdcardAccount);
                        }
                        AccountBean lastAccount = PrefUtil.getInstance(context).getLastAccount();
                        // The last account is rewritten only when it still holds a guest account
                        // name.
                        if (lastAccount != null && lastAccount.getAccount().contains("游客")) {
                            lastAccount.setAccount(username);
                            lastAccount.setUserName(username);
                            lastAccount.setUid(uid);
                            lastAccount.setPass(password);
                            PrefUtil.getInstance(context).setLastAccount(lastAccount);
                        }
                        AccountBean sdcardGuest = AccountUtil.getInstance(context).getAccountFromeSdcard();
                        if (sdcardGuest != null && sdcardGuest.getAccount().contains("游客")) {
                            sdcardGuest.setAccount(username);
                            sdcardGuest.setUserName(username);
                            sdcardGuest.setUid(uid);
                            sdcardGuest.setPass(password);
                            AccountUtil.getInstance(context).setAccountToSdcard(sdcardGuest);
                        }
                        // map已被修改，不能继续遍历
                        break;
                    }
                }
            }
        }

        /**
         * 获取sdk的版本号
         *
         * @return
         */
        @JavascriptInterface
        public String getSdkVersion() {
            // Gives the SDK version string. getSDKVersionCode gives the matching numeric code.
            return RPCClient.VERSION;
        }

        /**
         * 判断网络是否可用
         *
         * @return
         */
        @JavascriptInterface
        public boolean checkNetWork() {
            return NetWorkUtils.isNetworkConnected(context);
        }

        /**
         * 进入充值中心
         */
        @JavascriptInterface
        public void intentToPapaPayCenter() {
            // Opens the pay center in normal mode with no arguments. intentToPayNowRecharge passes
            // true together with the page's JSON.
            IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
        }

        /**
         * 闪电充值
         */
        @JavascriptInterface
        public void intentToPayNowRecharge(String json) {
            IntentUtil.getInstance(context).intentPapaAppPay(context, true, json);
        }

        /**
         * 跳转到原生的方法
         *
         * @param path 跳转路径
         * @param json 跳转的参数
         */
        @JavascriptInterface
        public void startIntent(final String path, final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the handler's thread. The one-argument overload below makes the same
                    // call with an empty JSON string.
                    IntentUtil.getInstance(context).intentPapa(context, path, json);
                }
            });
        }

        /**
         * 跳转到原生的方法
         *
         * @param path 跳转路径
         */
        @JavascriptInterface
        public void startIntent(final String path) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, path, "");
                }
            });
        }

        /**
         * 跳转到QQ
         *
         * @param qqNumber QQ号
         */
        @JavascriptInterface
        public void intentQQ(final String qqNumber) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds a chat deep link with the given number inserted as is. If nothing
                        // can open it, the exception from startActivity is printed and ignored.
                        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber + "&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 判断是否有安装客户端
         **/
        @JavascriptInterface
        public boolean checkAppHasInstall(String packageName) {
            // Reports whether the named package is installed, as decided by ApkUtil.
            return ApkUtil.getInstance().checkInstall(context, packageName);
        }

        /**
         * 根据包名启动应用
         **/
        @JavascriptInterface
        public void startAppByPackagename(String packageName) {
            ApkUtil.open(context, packageName);
        }

        /**
         * 下载文件
         **/
        @JavascriptInterface
        public void downloadFile(final String url, final String file_name) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The download is started from the handler's thread, with the page's URL and
                    // file name passed through unchanged.
                    ApkUtil.downFileFromWeb(context, url, file_name);
                }
            });
        }

        /**
         * 获取已安装APP的信息
         **/
        @JavascriptInterface
        public String checkAppInfo(String packageName) {
            // Starts as null, so a failed lookup still returns the JSON form of null and never an
            // exception.
            ApkUtil.APKInfo apkInfo = null;
            try {
                apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonMapper.getInstance().toJson(apkInfo);
        }

        /**
         * 一键分享
         *
         * @param circles      展示圈子
         * @param shareContent 是需要分享数据的json字段
         */
        @JavascriptInterface
        public void shareToOne(final int circles, final String shareContent) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBean shareBean = JsonMapper.getInstance().fromJson(shareContent, ShareBean.class);
                    shareBean.setFrom(5);
                }
            });
        }

        /**
         * 一键分享
         *
         * @param circles    展示圈子
         * @param url        是图片的路径
         * @param topic_type 是主题的类型
         */
        @JavascriptInterface
        public void shareToOneImageOrText(final int circles, final String url, final int topic_type) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void toastText(final String text) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Shown from the handler's thread, since the script call arrives on a
                    // background thread.
                    ToastUtils.getInstance(context).showToastSystem(text);
                }
            });
        }

        @JavascriptInterface
        public int getSDKVersionCode() {
            return RPCClient.VERSIONCODE;
        }

        /**
         * 根菜单跳转
         *
         * @param url 跳转链接
         */
        @JavascriptInterface
        public void goMGMainTable(final String url) {
            // Defaults to the first tab, so a URL with no matching tab opens tab 0.
            int value = 0;
            List<SdkMenuItemBean> sdkMenuItemBeans = IntentUtil.getInstance(context).getHostMenuTabs();
            //对url地址相对应的tab进行跳转
            String decodedUrl = IntentUtil.getInstance(context).actionUrlDecode(url);
            // Finds the first tab whose jump URL equals the decoded URL. Example: tabs with URLs
            // a, b, c and decoded b give value 1, sent as the string "1" under "key".
            for (int i = 0; sdkMenuItemBeans != null && i < sdkMenuItemBeans.size(); i++) {
                String jumpUrl = sdkMenuItemBeans.get(i).getJump_url();
                if (jumpUrl != null && jumpUrl.equals(decodedUrl)) {
                    value = i;
                    break;
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            // CLEAR_TOP lets an existing main screen in the task receive the tab index in place of
            // a new one being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", value + "");
            context.startActivity(intent);
        }

        /**
         * 一件跳转站内站外
         *
         * @param url paurl地址
         */
        @JavascriptInterface
        public void goIntentByPaurl(String url) {
            IntentUtil.getInstance(context).start(context, url);
        }

        /**
         * 跳转原生界面
         */
        @JavascriptInterface
        public void papaInstall(String json) {
            // Passes an empty path, so the navigation relies only on the JSON. startPapa below
            // makes the identical call.
            IntentUtil.getInstance(context).intentPapa(context, "", json);
        }

        @JavascriptInterface
        public void startPapa(String json) {
            IntentUtil.getInstance(context).intentPapa(context, "", json);
        }

        /**
         * data是原生的跳转的path地址，json是跳转参数，跳转原生界面
         */
        @JavascriptInterface
        public void startPapaFromData(String data, String json) {
            // Navigates only when a path is given. A null or empty data value makes the call do
            // nothing.
            if (StringUtils.isNotEmpty(data)) {
                IntentUtil.getInstance(context).intentPapa(context, data, json);
            }
        }

        /**
         * 获取AccountBean的实体类
         */
        @JavascriptInterface
        public String getAccountJson() {
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                // With no saved account the page gets an empty string rather than JSON.
                return "";
            } else {
                accountBean.setPass(null); // 保存的密码不交给页面
                return JsonMapper.getInstance().toJson(accountBean);
            }
        }

        @JavascriptInterface
        public void setAdID(int id) {
            // Writes the static field on PPayCenter directly, so the value is shared by everything
            // in the process that reads that field.
            PPayCenter.sk_id = id;
        }

        @JavascriptInterface
        public void refreshWhenResume(boolean isRefresh) {

        }
    }

    @Override
    public void noMethod() {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback, WebChromeClient chromeClient) {

    }
}
