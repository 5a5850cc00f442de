/*
 * Hosts one web page inside a fragment and bridges it to the native SDK. The start URL and
 * action-bar settings come from the fragment arguments; onCreateView inflates the layout and loads
 * the URL into an LJWebView. Every load goes through loadWebView, which installs MyWebViewClient
 * and a MyJavaScriptInterface before loading. The client keeps the url and failUrl fields current
 * as pages start and fail, and changeLoadingState turns those events into loading, offline or
 * failure screens. Page script reaches account data, preferences, intents, sharing and app
 * launching through the interface methods; any method that touches views or the activity posts its
 * work to mHandler.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.CommonWebCallback;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.RequestBeanUtil;
import com.calrarex.pay.core.ShareBean;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.SdkCore;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.GetSdkMainResponse;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.pa.utils.LogUtil;
import com.calrarex.pay.widget.ForumLoadingView;
import com.calrarex.pay.widget.LJWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment that shows a single web page, handles back navigation for it, and receives
 * WebView-related callbacks through LJWebView.FindMethod and CommonWebCallback.
 */
public class CommonWebFragment extends Fragment implements LJWebView.FindMethod, CommonWebCallback {


    /**
     * Argument keys read by getExtraData: an int action-bar type and two CharSequence values for
     * the title and the first URL.
     */
    public static final String KEY_ACTION_BAR_TYPE = "key_action_bar_type";
    public static final String KEY_ACTION_BAR_TITLE = "key_action_bar_title";
    public static final String KEY_FIRST_URL = "key_first_url";
    /**
     * The wrapped WebView. findViews assigns it in onCreateView, so any method that uses it must
     * run after the view exists, onResume included.
     */
    private LJWebView web;
    String TAG = "CommonWebFragment";
    /**
     * The URL the fragment opened with. goBack and noPapaPageUpMethod only navigate back when url
     * differs from it.
     */
    String urlFirst = "";
    /**
     * The URL of the page currently shown. afterview sets it, and so do shouldOverrideUrlLoading
     * and onPageStarted. Reloads and the failure checks use it.
     */
    String url = "";
    /**
     * Set by onReceivedError when the URL that fails is the current url. A non-empty value equal
     * to url makes showMainWebview show the failure state.
     */
    String failUrl = "";
    /**
     * Set from page script through refreshWhenResume. When true, onResume reloads url.
     */
    boolean mReloadWhenResume = false;
    private ForumLoadingView loadingView;
    private PopupWindow mPopWindow = null;
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment.
     * Bridge methods post to it so that view and activity work leaves the WebView's JavaScript
     * thread.
     */
    private Handler mHandler = new Handler();
    private LinearLayout layout_share;
    private FrameLayout video_view;
    int actionBarType = 0;
    int actionBarLeftType = 1;
    String actionBarTitle = "";
    String actionBarUrl = "";
    /**
     * While false, shouldOverrideUrlLoading drops every intercepted navigation. goBrowser clears
     * it and onPageStarted sets it back to true.
     */
    boolean shouldOverrideUrlLoading = true;
    private Activity context;
    private View actionbarLayout;
    /**
     * Request codes 13421 and 13422. onActivityResult matches the file-chooser result against them
     * to pick the legacy or the Lollipop upload callback.
     */
    private int FILECHOOSER_RESULTCODE = 10000 + 3421;
    private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 10000 + 3422;


    /**
     * Runs before onCreateView. It caches the host activity in context and fills the URL and
     * action-bar fields from the arguments that afterview then uses.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        //建立缓存文件夹
        File cacheDir = context.getApplicationContext().getDir("cacheH5", Context.MODE_PRIVATE);
        // getDir on the line above creates the private cacheH5 directory if it is missing.
        // appCacheDir wraps the same path and is only logged.
        File appCacheDir = new File(cacheDir.getPath());
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());


        getExtraData();
    }

    /**
     * Each time the fragment resumes, the page's papaActivityOnResume script function is called.
     * If the page opted in through refreshWhenResume, the current url is then loaded again.
     */
    public void onResume() {
        super.onResume();
        web.loadUrl("javascript:papaActivityOnResume()");
        if (mReloadWhenResume) {
            loadWebView(url);
        }
    }


    private void getExtraData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            actionBarType = bundle.getInt(KEY_ACTION_BAR_TYPE, 0);
            actionBarTitle = (String) bundle.getCharSequence(KEY_ACTION_BAR_TITLE, "");
            urlFirst = (String) bundle.getCharSequence(KEY_FIRST_URL, "");
            // url and urlFirst start out equal, so goBack does nothing on the first page.
            url = urlFirst;
        }
    }


    /**
     * The layout is inflated with a null parent, so the container's layout params are not applied.
     * The views are then bound and the first load starts before the view is returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.papasdk_f_gift_fragment, null);
        findViews(view);
        afterview();
        return view;
    }


    private void findViews(View view) {
        web = view.findViewById(R.id.web);
        loadingView = view.findViewById(R.id.loadingView);
        video_view = view.findViewById(R.id.video_view);
        layout_share = view.findViewById(R.id.layout_share);
        actionbarLayout = view.findViewById(R.id.actionbarLayout);
        refreshActionBar();

    }

    void afterview() {
        if (!url.contains("http://") && !url.contains("https://") && !url.contains("file://")) {
            url = "http://" + url;
        }
        loadingView.reset();
        changeLoadingState(1);
        loadWebView(url);
        web.setMethodListenter(this);

    }

    /**
     * Only logs the action-bar fields. setActionBar calls it after updating the type and title.
     */
    void refreshActionBar() {
        Log.e("TAG", "actionBarType:" + actionBarType + ",actionBarLeftType:" + actionBarLeftType + ",actionBarUrl" + actionBarUrl);
    }

    /**
     * Returns true when the back key is consumed. That is only when the current url is not
     * urlFirst and the WebView has history. When online, the page's papaBackPageUp script function
     * is asked to step back. When offline, a toast is shown and the key is still consumed. Any
     * exception is printed and yields false.
     */
    boolean goBack() {
        boolean isBack = false;
        try {
            WebView viewWeb = web.getWebView();
            if (!url.equals(urlFirst)) {
                //表示不是第一页，执行页面返回判断
                if (viewWeb.canGoBack()) {//能返回，检测网络

                    if (NetWorkUtils.isNetworkConnected(context)) {
                        isBack = true;
                        viewWeb.loadUrl("javascript:papaBackPageUp()");
                    } else {
                        isBack = true;
                        ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isBack;
    }

    /**
     * Makes the same first-page and history checks as goBack, but calls WebView.goBack directly
     * instead of going through the page script.
     */
    void noPapaPageUpMethod() {
        try {
            WebView viewWeb = web.getWebView();
            if (!url.equals(urlFirst)) {
                //表示不是第一页，执行页面返回判断
                if (viewWeb.canGoBack()) {//能返回

                    viewWeb.goBack();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reapplies all WebView settings on every call and creates a new client and a new JavaScript
     * interface each time, so any load route ends up with the same configuration. The cache is
     * disabled, so each load goes to the network. When offline, nothing is loaded: the loading
     * view switches to state 9, whose reload action calls this method again.
     */
    private void loadWebView(final String url) {
        Logger.d(TAG, "loadWebView() called.");
        if (NetWorkUtils.isNetworkConnected(context)) {
            web.setVisibility(View.VISIBLE);
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getApplicationContext().getResources().getDisplayMetrics();

            // The progress bar is 3 dp, converted to pixels. For example, density 2.0 gives (int)
            // 6.0 = 6 px.
            web.setBarHeight((int) (3.0f * dm.density));
            web.setClickable(true);
            web.setUseWideViewPort(true);
            web.setSupportZoom(false);
            web.setBuiltInZoomControls(false);
            web.setJavaScriptEnabled(true);
            web.setCacheMode(WebSettings.LOAD_NO_CACHE);
            web.setWebViewClient(new MyWebViewClient(context));
            web.setActivity(getActivity());
            web.addJavascriptInterface(new MyJavaScriptInterface());
            web.loadUrl(url);
        } else {

            changeLoadingState(9);
            ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));

        }
    }


    /**
     * Hands the file-chooser result back to the page's pending upload callback and then clears it,
     * so a later chooser can register a new one. The legacy callback gets null when the user
     * cancels or no data arrives.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {

            if (web != null && web.getmUploadMessage() != null) {
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                web.getmUploadMessage().onReceiveValue(result);
                web.setmUploadMessage(null);
            }

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (web != null && web.getmUploadMessage5() != null) {
                // FileChooserParams.parseResult exists only from API 21. On older devices the
                // Lollipop callback is cleared without a value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    web.getmUploadMessage5().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                }
                web.setmUploadMessage5(null);
            }
        }

    }

    /**
     * Maps the fragment's state codes onto the loading view. 9 is the offline screen (reload, or
     * open the wireless settings), 16 is the load-failure screen shown through change(10), and 1,
     * 2 and 4 pass straight through. Every call first resets the reload and failed images; state
     * 16 then overrides them. Any other code only sets those images.
     */
    void changeLoadingState(int state) {
        loadingView.setFailedReloadingRes(R.drawable.papasdk_reload_butn_selector);
        loadingView.setFailedImgRes(R.drawable.papasdk_set_net_butn);
        if (state == 9) {
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    loadWebView(url);

                }

                @Override
                public void onEvent(View v) {
                    super.onEvent(v);
                    ForumUtil.goWirelessSettings(v.getContext());
                }
            });
            loadingView.change(9);

        } else if (state == 4) {
            loadingView.change(4);
        } else if (state == 16) {
            // State 16 sets its message and listener after change(10). On this screen only a click
            // on the view with id setNetwork reloads url, and onReloading just calls the base
            // listener.
            loadingView.change(10);

            loadingView.setFailedMsg("加载失败，再试试吧~");
            loadingView.setListener(new ForumLoadingView.ForumLoadingStateListener() {
                @Override
                public void onReloading() {
                    super.onReloading();
                }

                @Override
                public void onEvent(View v) {
                    if (v.getId() == R.id.setNetwork) {
                        loadWebView(url);
                    }
                }
            });
            loadingView.setReloadingVisibility(View.VISIBLE);
            loadingView.setFailedImgVisibility(View.VISIBLE);
            loadingView.setFailedImgRes(R.drawable.papasdk_btn_refresh);
            loadingView.setFailedReloadingRes(R.drawable.papasdk_icon_no_rec);


        } else if (state == 1) {
            loadingView.change(1);
        } else if (state == 2) {
            loadingView.change(2);
        }
    }

    /**
     * Delegates to noPapaPageUpMethod, so it steps back natively when the first-page and history
     * checks pass.
     */
    public void noMethod() {
        noPapaPageUpMethod();
    }

    /**
     * A failed current page (failUrl equal to url) resets the loading view and shows the failure
     * state. Otherwise the loaded state is shown only if the web view is not already visible.
     */
    @Override
    public void showMainWebview() {
        if (failUrl != null && failUrl.equals(url)) {
            loadingView.reset();
            changeLoadingState(16);
        } else if (web.getVisibility() != View.VISIBLE) {
            changeLoadingState(2);
        }
    }


    /**
     * Writes the WebView's back/forward state into the fragment's saved-instance bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        web.getWebView().saveState(outState);
    }

    /**
     * The return value of goBack tells the caller whether the back key was consumed.
     */
    public boolean onKeydown(int keyCode, KeyEvent event) {
        return goBack();
    }


    void showpopoWindon() {

    }

    /**
     * Tracks which URL is current and failed, and turns page lifecycle events into loading-view
     * states. It reads and writes the outer fragment's url, failUrl and shouldOverrideUrlLoading
     * fields.
     */
    class MyWebViewClient extends WebViewClient {

        private final Context mContext;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        /**
         * Always returns true, so the WebView never navigates on its own. For web and file URLs,
         * the page is loaded explicitly and becomes the current url. Any other scheme is handed to
         * the system as an ACTION_VIEW intent, and a failed launch is only printed. Offline, the
         * link is dropped and a toast is shown. The url parameter shadows the fragment field,
         * which is reached as CommonWebFragment.this.url.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() called.");
            if (!shouldOverrideUrlLoading) {
                return true;
            }
            if (NetWorkUtils.isNetworkConnected(context)) {
                // "https" URLs already start with "http", so the middle test adds nothing beyond
                // the first. keepInterfaceFor is called before loadUrl so that the new page gets
                // the interface.
                if (url.startsWith("http") || url.startsWith("https") | url.startsWith("file://")) {
                    web.keepInterfaceFor(url);
                    view.loadUrl(url);
                    CommonWebFragment.this.url = url;
                } else {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
            }


            return true;
        }


        /**
         * keepInterfaceFor is called again here, for loads that did not go through
         * shouldOverrideUrlLoading. Starting a page also re-enables link handling and shows the
         * loading state.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            web.keepInterfaceFor(url);
            shouldOverrideUrlLoading = true;
            Log.d(TAG, "onPageStarted() called." + url);

            changeLoadingState(1);
            String curUrl = CommonWebFragment.this.url;

            // If the page being started is the current url and that url had failed, this is a
            // retry and the failure mark is cleared. For any other start while online, the started
            // URL becomes the current url. Offline, url is left unchanged and a toast is shown.
            if (CommonWebFragment.this.failUrl != null && CommonWebFragment.this.failUrl.equals(curUrl)

                    && url.equals(curUrl)) {
                failUrl = "";
            } else {

                if (NetWorkUtils.isNetworkConnected(context)) {

                    CommonWebFragment.this.url = url;
                } else {
                    ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
                }

            }

        }

        /**
         * Finishing on the URL "data:text/html,chromewebdata" shows the load-failure state. Any
         * other finished page gets network image loading unblocked.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished() called." + url);
            if (url.equals("data:text/html,chromewebdata")) {
                changeLoadingState(16);
            } else {
                view.getSettings().setBlockNetworkImage(false);
            }
        }

        /**
         * Only a failure of the current url is recorded in failUrl, so a failing subresource with
         * a different URL leaves the failure mark alone. The view's content is then replaced with
         * an empty HTML document.
         */
        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log(TAG, "onReceivedError() called." + failingUrl);

            if (failingUrl != null && failingUrl.equals(CommonWebFragment.this.url)) {
                CommonWebFragment.this.failUrl = failingUrl;
            }
            view.loadDataWithBaseURL(null,"","text/html","utf-8",null);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

        }

        /**
         * The default implementation of this overload forwards main-frame errors to the deprecated
         * four-argument onReceivedError above, so failures on newer API levels reach that handler
         * too.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

    }


    /**
     * Only the WebView's back/forward history is cleared. Page script triggers this through
     * cleanHistory.
     */
    public void clearWebViewCache() {
        web.getWebView().clearHistory();

    }


    /**
     * Deletes depth first: each directory's children are removed before the directory itself. A
     * missing path is only logged. For a plain file the final delete runs a second time and has
     * nothing left to remove.
     */
    public void deleteFile(File file){
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if ( file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }


    /**
     * CookieSyncManager.createInstance is called before CookieManager.getInstance, which older
     * platform versions require. Every cookie in the app's WebView store is then removed.
     */
    public static void clearCookies(Context context){
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager=CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback, WebChromeClient webChromeClient) {

    }

    @Override
    public void onHideCustomView() {

    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void shareFromJson(final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });


        }


        @JavascriptInterface
        public void showShareButn(final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The share layout is made visible only for a non-null, non-empty json string.
                    if (json != null && !json.equals("")) {
                        layout_share.setVisibility(View.VISIBLE);
                        layout_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            });


        }

        /**
         * uid and token read from getAccountBean, which returns an empty AccountBean when no
         * account is stored. Appending "" turns the value into text even when it is numeric or
         * null.
         */
        @JavascriptInterface
        public String uid() {
            return getAccountBean().getUid() + "";
        }

        @JavascriptInterface
        public String token() {
            return getAccountBean().getToken() + "";
        }

        @JavascriptInterface
        public int getAdId() {

            // The ad id is stored as text. A non-numeric value throws NumberFormatException back
            // through the bridge.
            return Integer.parseInt(PPayCenter.getAdId());
        }

        @JavascriptInterface
        public String device_id() {

            return
                    RequestBeanUtil.getInstance(context).getImei();
        }

        @JavascriptInterface
        public String app_key() {

            return
                    PPayCenter.getAppKey();
        }

        @JavascriptInterface
        private AccountBean getAccountBean() {
            AccountBean bean = AccountUtil.getInstance(context).getAccountData();
            if (bean == null)
                bean = new AccountBean();
            return bean;
        }

        /**
         * Finishes the host activity, which closes this fragment with it.
         */
        @JavascriptInterface
        public void go_game() {
            context.finish();
        }

        /**
         * Only a successful result changes anything. The stored account's rule JSON is parsed, and
         * the integer "aduit" from extra is written to both the global user-info rule and the
         * local rule, which is then serialized back. A JSON error leaves the rule unchanged. The
         * account is saved in every success case, even when the rule is empty or unparsable.
         */
        @JavascriptInterface
        public void onRuleFinish(boolean isSuccess, String extra) {
            Log.e("onRuleFinish", "onRuleFinish");
            if (!isSuccess)
                return;
            AccountBean bean = AccountUtil.getInstance(context).getAccountData();
            String strRule = bean.getRule();
            //解析rule
            if (StringUtils.isNotEmpty(strRule)) {
                LoginRuleBean rule = JsonMapper.getInstance().fromJson(strRule, LoginRuleBean.class);
                if (rule != null) {

                    try {
                        JSONObject jsb = new JSONObject(extra);
                        int aduit = jsb.getInt("aduit");
                        PPayCenter.getUserInfo().getRule().setAutonym(aduit);
                        rule.setAutonym(aduit);
                        bean.setRule(JsonMapper.getInstance().toJson(rule));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            AccountUtil.getInstance(context).saveAccountData(bean);
        }

        /**
         * Type 1 turns auto-login on and 2 turns it off. Any other value is ignored.
         */
        @JavascriptInterface
        public void auto_login(final int type) {
            if (type == 1) {//1：自动登录
                PrefUtil.getInstance(context).setAutoLogin(true);
            } else if (type == 2) {//2:关闭自动登录
                PrefUtil.getInstance(context).setAutoLogin(false);
            }
        }

        /**
         * Returns 1 when auto-login is on and 2 when it is off, the same codes auto_login accepts.
         */
        @JavascriptInterface
        public int getAutoLogin() {//获取是否自动登录 1:自动登录 2:不自动登录
            if (PrefUtil.getInstance(context).getAutoLogin()) {
                return 1;
            } else {
                return 2;
            }
        }


        @JavascriptInterface
        public void copyToClipboard(final String str) {
            if (StringUtils.isNotEmpty(str)) {
                ForumUtil.copyToClickBoard(context, str);
            }
        }

        @JavascriptInterface
        public void goForumPost(final String pid) {
            if (StringUtils.isNotEmpty(pid)) {
                ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
                postsBean.setPid(Integer.parseInt(pid));
            }
        }

        @JavascriptInterface
        public void goSysBrowser(final String str) {
            if (StringUtils.isNotEmpty(str)) {
                ForumUtil.goSysBrowser(context, str);
            }
        }

        /**
         * Clears the link-handling flag before opening the share web activity, so later
         * navigations in this WebView are dropped until the next page start. The flag is cleared
         * even when data is empty.
         */
        @JavascriptInterface
        public void goBrowser(final String data) {
            shouldOverrideUrlLoading = false;
            if (StringUtils.isNotEmpty(data)) {
                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type_val(data);
                ForumUtil.goShareWebActivity(context, intentDateBean);
            }
        }

        /**
         * The type and title are stored on the main thread through mHandler, then refreshActionBar
         * logs them.
         */
        @JavascriptInterface
        public void setActionBar(final int type, final String title) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarType = type;
                    actionBarTitle = title;
                    refreshActionBar();
                }
            });
        }

        /**
         * Stores the left-button type and URL on the main thread. Nothing else is refreshed.
         */
        @JavascriptInterface
        public void setActionLeft(final int showType, final String uri) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarUrl = uri;
                    actionBarLeftType = showType;
                }
            });
        }


        /**
         * Builds and shows the token-failure dialog on the main thread, since dialogs cannot be
         * created on the bridge thread.
         */
        @JavascriptInterface
        public void tokenFailure() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.createTokenFailedDialog(context).show();
                }
            });
        }

        /**
         * The flag is read by onResume.
         */
        @JavascriptInterface
        public void refreshWhenResume(boolean reloadWhenResume) {
            mReloadWhenResume = reloadWhenResume;
        }


        /**
         * putCustomData and getCustomData give the page a string key/value store in PrefUtil. The
         * caller supplies the default returned for a missing key.
         */
        @JavascriptInterface
        public void putCustomData(String key, String value) {
            PrefUtil.getInstance(context).putString(key, value);
        }

        @JavascriptInterface
        public String getCustomData(String key, String defaultCausstomData) {
            return PrefUtil.getInstance(context).getString(key, defaultCausstomData);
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
        public void buindPhoneSuccess(String mobile) {
            AccountBean account = AccountUtil.getInstance(context).getAccountData();
            if (account != null) {
                account.setMobile(mobile);
                AccountUtil.getInstance(context).saveAccountData(account);
            }
        }


        /**
         * Runs on the main thread in this order: the floating-window and login flags are cleared,
         * the activity finishes with a fade-out, the stored account is logged out, and then the
         * registered logout callback is notified if there is one.
         */
        @JavascriptInterface
        public void logoutAccount() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MGMainActivity.showFloatWindow = false;
                    PPayCenter.loginSuccess = false;
                    context.finish();
                    context.overridePendingTransition(0, R.anim.papa_sdk_alpha_out);

                    AccountUtil.getInstance(context).accountLoginOut(context);
                    if (PPayCenter.getLogoutAccountCallback() != null) {
                        PPayCenter.getLogoutAccountCallback().onLoginAccountOut();
                    }
                }
            });

        }

        /**
         * Calls logoutAccount from inside a posted runnable, and logoutAccount posts its own
         * runnable. The close-account callback therefore fires before the logout steps run,
         * because the logout runnable is queued behind the current one.
         */
        @JavascriptInterface
        public void closeAccount() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    logoutAccount();
                    if (PPayCenter.getCloseAccountCallback() != null) {
                        PPayCenter.getCloseAccountCallback().onCloseAccount();
                    }

                }
            });

        }

        @JavascriptInterface
        public void cleanHistory() {
            try {
                clearWebViewCache();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Parses the page's menu JSON as AccountCommonResponse<GetSdkMainResponse>. The TypeToken
         * keeps the generic type for Gson. A parse failure is swallowed and leaves response null.
         * User info is stored only when error is 0 and the data reports success.
         */
        @JavascriptInterface
        public void setMenu(String menuData) {
            Gson gson = new Gson();
            Type typeOfT = new TypeToken<AccountCommonResponse<GetSdkMainResponse>>() {
            }.getType();
            AccountCommonResponse<GetSdkMainResponse> response = null;
            try {
                response = gson.fromJson(menuData, typeOfT);
            } catch (Exception e) {

            }


            if (response != null && response.getError() == 0) {
                GetSdkMainResponse mainResponse = response.getData();
                if (mainResponse.isIs_success()) {
                    PrefUtil.getInstance(context).setSdkMain(mainResponse.getUser_info());
                }
            }

        }

        /**
         * true sets the static message-point flag and shows bigCenterRound, false clears the flag
         * and hides it. The view is changed only when the host is MGMainActivity and
         * bigCenterRound exists, and any exception is only logged.
         */
        @JavascriptInterface
        public void cleanRedDot(final boolean flag) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    try {
                        if (flag) {
                            PALoginActivity.showMsgPoint = true;
                            if (getActivity() instanceof MGMainActivity) {
                                MGMainActivity mgMainActivity = (MGMainActivity) getActivity();

                                if (MGMainActivity.bigCenterRound != null) {
                                    ((MGMainActivity) getActivity()).bigCenterRound.setVisibility(View.VISIBLE);

                                }
                            }
                        } else {
                            PALoginActivity.showMsgPoint = false;
                            if (getActivity() instanceof MGMainActivity) {
                                MGMainActivity mgMainActivity = (MGMainActivity) getActivity();

                                if (MGMainActivity.bigCenterRound != null) {
                                    (((MGMainActivity) getActivity()).bigCenterRound).setVisibility(View.GONE);

                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.v("e-----------" + e);
                    }

                }
            });

        }


        /**
         * Renames every stored guest account ("游客" in the key) to uname and updates its uid,
         * password and token. Each entry is re-keyed under uname and the history is saved. The
         * current account, and the last and sdcard accounts while they are still guest accounts,
         * get the same values. Account type becomes 1 only when uname is not a guest name. With
         * keys "游客1" and "游客2", both entries are put under uname, the second replaces the first,
         * and both old keys are removed.
         */
        @JavascriptInterface
        public void setUserInfo(String uname, String password, String token, int uid) {

            Map<String, AccountBean> allAccountHistory = PrefUtil.getInstance(context).getAllAccountHistory();
            if (allAccountHistory != null) {

                // 遍历副本，循环内会修改 allAccountHistory
                Set<String> sets = new HashSet<>(allAccountHistory.keySet());
                for (String key : sets) {

                    if (key.contains("游客")) {
                        AccountBean accountBean = allAccountHistory.get(key);

                        accountBean.setAccount(uname);

                        accountBean.setUid(uid);
                        accountBean.setPass(password);
                        accountBean.setToken(token);
                        if (!uname.contains("游客")) {
                            accountBean.setAccount_type(1);
                        }

                        // The new key is put before the old one is removed, so the account entry
                        // stays in the map throughout the change.
                        allAccountHistory.put(uname, accountBean);
                        allAccountHistory.remove(key);
                        PrefUtil.getInstance(context).setAllAccountHistory(allAccountHistory);
                        //重新设置当前账号

                        AccountBean curAccountBean = AccountUtil.getInstance(context).getAccountData();
                        if (curAccountBean != null) {
                            curAccountBean.setAccount(uname);
                            curAccountBean.setUserName(uname);
                            curAccountBean.setUid(uid);
                            curAccountBean.setPass(password);
                            if (!uname.contains("游客")) {
                                curAccountBean.setAccount_type(1);
                            }
                            curAccountBean.setToken(token);

                            AccountUtil.getInstance(context).saveAccountData(curAccountBean);
                        }
                        AccountBean lastLoginAccountBean = PrefUtil.getInstance(context).getLastAccount();
                        // Only copies that still carry a guest name are rewritten. An account the
                        // user already switched away from is left as it is.
                        if (lastLoginAccountBean != null && lastLoginAccountBean.getAccount().contains("游客")) {
                            lastLoginAccountBean.setAccount(uname);
                            lastLoginAccountBean.setUserName(uname);
                            lastLoginAccountBean.setUid(uid);
                            if (!uname.contains("游客")) {
                                lastLoginAccountBean.setAccount_type(1);
                            }
                            lastLoginAccountBean.setToken(token);
                            lastLoginAccountBean.setPass(password);
                            PrefUtil.getInstance(context).setLastAccount(lastLoginAccountBean);
                        }

                        AccountBean accountFromeSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();

                        if (accountFromeSdcard != null && accountFromeSdcard.getAccount().contains("游客")) {
                            accountFromeSdcard.setAccount(uname);
                            accountFromeSdcard.setUserName(uname);
                            accountFromeSdcard.setUid(uid);
                            accountFromeSdcard.setToken(token);
                            if (!uname.contains("游客")) {
                                accountFromeSdcard.setAccount_type(1);
                            }
                            accountFromeSdcard.setPass(password);

                            AccountUtil.getInstance(context).setAccountToSdcard(accountFromeSdcard);

                        }

                    }
                }


            }

        }

        /**
         * The two pay entry points differ only in the flag and extra passed to intentPapaAppPay.
         * The direct-recharge variant passes true and the page's extra.
         */
        @JavascriptInterface
        public void intentToPapaPayCenter() {
            IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");

        }

        @JavascriptInterface
        public void intentToPayNowRecharge(String extra) {
            IntentUtil.getInstance(context).intentPapaAppPay(context, true, extra);

        }

        /**
         * The one-argument overload below calls the same router with an empty params string. Both
         * run on the main thread.
         */
        @JavascriptInterface
        public void startIntent(final String data, final String params) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, data, params);
                }
            });

        }

        @JavascriptInterface
        public void startIntent(final String data) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, data, "");
                }
            });

        }

        @JavascriptInterface
        public void intentQQ(final String qq_no) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The chat URI is built from the caller's number. If no app handles it,
                        // the exception is caught and printed.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq_no + "&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * checkAppHasInstall and startAppByPackagename pass the package name straight to ApkUtil.
         */
        @JavascriptInterface
        public boolean checkAppHasInstall(String packageName) {

            return ApkUtil.getInstance().checkInstall(context, packageName);

        }


        @JavascriptInterface
        public void startAppByPackagename(String packageName) {

            ApkUtil.open(context, packageName);

        }

        /**
         * The download is started from the main thread, using the URL and file name the page
         * gives.
         */
        @JavascriptInterface
        public void downloadFile(final String url, final String filename) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    ApkUtil.downFileFromWeb(context, url, filename);
                }
            });

        }


        /**
         * If reading the package info throws, apkInfo stays null and that null is what gets
         * serialized.
         */
        @JavascriptInterface
        public String checkAppInfo(final String packageName) {
            ApkUtil.APKInfo apkInfo = null;
            try {
                apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return JsonMapper.getInstance().toJson(apkInfo);

        }

        /**
         * 是否显示刷新按钮
         **/
        @JavascriptInterface
        public void showRefresh(final boolean show) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void shareToOne(final int channel, final String data) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBean shareBean = JsonMapper.getInstance().fromJson(data, ShareBean.class);
                    shareBean.setFrom(5);

                }
            });

        }

        @JavascriptInterface
        public void shareToOneImageOrText(final int channel, final String data, int share_type) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        /**
         * Shows the toast on the main thread.
         */
        @JavascriptInterface
        public void toastText(final String text) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance(context).showToastSystem(text);
                }
            });

        }

        @JavascriptInterface
        public int getSDKVersionCode() {
            return RPCClient.VERSIONCODE;
        }

        /**
         * Finds the host menu tab whose jump_url equals the decoded pos and opens MGMainActivity
         * on it, passing the index as a string extra. If nothing matches, the index stays 0. For
         * example, tabs with jump URLs a, b, c and a decoded value of "b" give "1". CLEAR_TOP
         * brings back an existing instance in the task instead of stacking a new one.
         */
        @JavascriptInterface
        public void goMGMainTable(String pos) {

            List<SdkMenuItemBean> list = IntentUtil.getInstance(context).getHostMenuTabs();
            String table = IntentUtil.getInstance(context).actionUrlDecode(pos);

            int setPosition = 0;
            String currentTable;
            // A null tab list skips the loop, so the first tab is used.
            for (int i = 0; list != null && i < list.size(); i++) {

                currentTable = list.get(i).getJump_url();
                if (currentTable != null && currentTable.equals(table)) {
                    setPosition = i;
                    break;
                }
            }

            Intent intent = new Intent(context, MGMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", "" + setPosition);
            context.startActivity(intent);
        }

        /**
         * Passes the page's string to IntentUtil.start, which decides where to navigate.
         */
        @JavascriptInterface
        public void goIntentByPaurl(final String str) {
            LogUtil.e("" + str);
            IntentUtil.getInstance(context).start(context, str);

        }

        /**
         * papaInstall and startPapa both call intentPapa with an empty type and the URL as the
         * value.
         */
        @JavascriptInterface
        public void papaInstall(final String url) {
            IntentUtil.getInstance(context).intentPapa(context, "", url);

        }

        @JavascriptInterface
        public void startPapa(final String url) {
            IntentUtil.getInstance(context).intentPapa(context, "", url);

        }

        /**
         * Nothing is started when type_id is empty.
         */
        @JavascriptInterface
        public void startPapaFromData(final String type_id, final String value) {
            if (StringUtils.isNotEmpty(type_id)) {
                IntentUtil.getInstance(context).intentPapa(context, type_id, value);
            }
        }

        /**
         * Returns an empty string when no account is stored.
         */
        @JavascriptInterface
        public String getAccountJson() {
            AccountBean bean = AccountUtil.getInstance(context).getAccountData();
            if (bean == null)
                return "";
            bean.setPass(null); // 保存的密码不交给页面
            return JsonMapper.getInstance().toJson(bean);
        }


        /**
         * Sets one unread counter on the stored buoy, chosen by type: message, account, gift,
         * forum or customer. An unknown type still saves the buoy unchanged and still triggers a
         * refresh. Without a stored buoy, or with an empty type, nothing happens. The red-dot
         * refresh casts context to MGMainActivity, so the host must be that activity.
         */
        @JavascriptInterface
        public void updateUnreadMsg(final String type, final int num) {
            BuoyBean newBuoy = PrefUtil.getInstance(context).getBuoy();
            if (newBuoy == null || type == null || type.equals(""))
                return;
            if (type.equals("message")) {
                newBuoy.setMessage(num);
            } else if (type.equals("account")) {
                newBuoy.setAccount(num);

            } else if (type.equals("gift")) {
                newBuoy.setGift(num);

            } else if (type.equals("forum")) {
                newBuoy.setForum(num);

            } else if (type.equals("customer")) {
                newBuoy.setCustomer(num);

            }
            PrefUtil.getInstance(context).setBuoy(newBuoy);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((MGMainActivity) context).refreshRedDot();
                }
            });

        }

        /**
         * Like logoutAccount, it clears the floating-window and login flags and finishes with a
         * fade-out, but it keeps the stored account and notifies the change-account callback
         * instead.
         */
        @JavascriptInterface
        public void changeAccount() {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MGMainActivity.showFloatWindow = false;
                    PPayCenter.loginSuccess = false;
                    context.finish();
                    context.overridePendingTransition(0, R.anim.papa_sdk_alpha_out);

                    if (PPayCenter.changeAccountCallBack != null) {
                        PPayCenter.changeAccountCallBack.onChangeAccount();
                    }

                }
            });

        }

        /**
         * @param type 1: 分享文字  2: 分享图片
         **/
        @JavascriptInterface
        public void shareByAndroidNative(final int type, final String data) {
            // Type 1 shares data as plain text. Type 2 treats data as an image source, saves it as
            // "shareImg" on the bridge thread, and stops if no URI comes back. Only the share
            // sheets are posted to the main thread, and any other type is ignored.
            if (type == 1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(context)
                                .setContentType("text/plain")
                                .setTextContent(data)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();

                    }
                });

            } else if (type == 2) {
                Uri imageUri = FileUtil.getFileUri(context, "image/*",
                        FileUtil.saveBitmap(FileUtil.getImageInputStream(data), "shareImg"));

                if (imageUri == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(context)
                                .setContentType("image/*")
                                .setShareFileUri(imageUri)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();

                    }
                });
            }


        }

        /*appid 是 小程序的appid，小游戏也可用；

        userName 是 小程序的原始ID；path 否 小程序的路径；path参数可以参考下面的枚举值：type 否 小程序的类型，默认0（正式版） 0：正式版；1：开发版；2：体验版*/

        @JavascriptInterface
        public void startWechatApp(String appid, String userName, String path) {

            // Creates and registers the WeChat API with the page's appid, then sends a launch
            // request for the mini program with the given original id and path. The request always
            // asks for the release build.
            IWXAPI mWxapi = WXAPIFactory.createWXAPI(context, appid);
            // 将该app注册到微信
            mWxapi.registerApp(appid);


            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            mWxapi.sendReq(req);
        }

        /**
         * Returns the stored role JSON only when its uid matches the current account's uid. An
         * empty or unparsable value, or a role saved for another account, gives "".
         */
        @JavascriptInterface
        public String getLoginRoleData() {


            String roleInfo = PrefUtil.getInstance(context).getRoleInfo();
            if (StringUtils.isNotEmpty(roleInfo)) {
                RoleDataAddRequest rdr = JsonMapper.getInstance().fromJson(roleInfo, RoleDataAddRequest.class);
                if (rdr == null)
                    return "";
                if (rdr.getUid() != AccountUtil.getInstance(context).getAccountData().getUid()) {
                    return "";
                } else {
                    return roleInfo;
                }
            }

            return "";
        }


        @JavascriptInterface
        public void showTitle(final boolean show) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Shows or hides the action bar on the main thread. Nothing happens when the layout has no
         * actionbarLayout.
         */
        @JavascriptInterface
        public void setActionBarVisible(final boolean visible) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (actionbarLayout != null)
                        actionbarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Passes the name and id number the page submits to the trial-process handler on the main
         * thread.
         */
        @JavascriptInterface
        public void onSubmitCheckRealName(String name, String code) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SdkCore.GameTrialProcessImpl.onSubmitCheckRealName(name, code);
                }
            });
        }



    }


}
