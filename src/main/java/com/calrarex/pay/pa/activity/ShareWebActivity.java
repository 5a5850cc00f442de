/*
 * Hosts a web page in an LJWebView and exposes a JavaScript bridge (WebJSPInterfaceMethedBean)
 * through which the page reads device and account data, reshapes the action bar, starts other
 * screens, reports payment results and drives APK downloads. onCreate reads the intent extras and
 * inflates the views, then afterview registers a package-change receiver and loads the page by GET
 * or, for link types 1 to 3, by POST. Download state is kept in a SQLite table (mHelper,
 * mDatabase) and a CommonDownloadFactory, both created only in initDownloadFactory. State changes
 * reach the page as injected JavaScript calls posted on the main-thread handler.
 */
package com.calrarex.pay.pa.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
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
import com.calrarex.pay.db.DownloadtaskData;
import com.calrarex.pay.db.WufunDBHelper;
import com.calrarex.pay.download.CommonDownloadFactory;
import com.calrarex.pay.download.CommonDownloadTask;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.business.LoginResult;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dialog.PerfectDialogManger;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AdManager;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.UtilsMy;
import com.calrarex.pay.widget.LJWebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements LJWebView.FindMethod, so the web view calls back into noMethod, onShowCustomView,
 * onHideCustomView and showMainWebview. The fields below are shared by the activity, the bridge
 * object and the web client.
 */
public class ShareWebActivity extends BaseFragmentActivity implements LJWebView.FindMethod {


    /**
     * Main web view, used by nearly every method; findViews assigns it, so it must run before
     * afterview, onResume or any bridge call.
     */
    LJWebView web;
    /**
     * Container that receives a full-screen custom view (for example HTML5 video) while weblayout
     * and the action bar are hidden.
     */
    FrameLayout video;
    RelativeLayout weblayout;
    LinearLayout loding_layout;
    LinearLayout loding_faile;
    TextView failedMessage;
    private ImageView back_image;
    private View actionBarLayout;
    private ImageView refresh;
    LinearLayout layout_share;
    private WebChromeClient chromeClient;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private TextView layout_title;
    private Context context;
    /**
     * Launch data: getLink_type_val is the page address, getCrc_link_type_val the POST body, and a
     * String in getObject overrides the title. Link types 1, 2 and 3 switch loading to POST and
     * change back, go_game and payResult handling.
     */
    IntentDateBean intentdate;
    /**
     * Order details from the launching intent; Statistics reads them to report a paid order, and
     * stays silent when this is null.
     */
    AlipayH5Order h5Order;
    /**
     * Body POSTed for link types 1 to 3; it is reassigned in lodeWebView before each POST,
     * including retries.
     */
    private String postjson;
    /**
     * Set by onReceivedError so that the following onPageFinished keeps the failure panel;
     * loding_faile clears it before reloading.
     */
    private boolean isError = false;
    private boolean startLogling = false;
    String TAG = "ShareWebActivity";
    /**
     * Created during field initialisation on the main thread, so every runnable posted to it runs
     * on the UI thread. JavascriptInterface methods run on a WebView background thread, which is
     * why bridge methods that touch views post through this handler.
     */
    private Handler mHandler = new Handler();
    /**
     * Evaluated once when the activity object is built; downloadGameByGameIdAndUrl places APKs in
     * a wufunsdk folder under it.
     */
    public final String EXTERNALSTORAGEDIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String shareJson = null;
    /**
     * Non-null only while a custom view is shown; inCustomView reads it so the back key closes the
     * video before navigating.
     */
    private View xCustomView;
    /**
     * 默认页面旋转状态 0根据sensor旋转，1横版，2竖版
     */
    private int defaultScreenState = 0;
    private ImageView backToGame;
    boolean refreshWhenResume = false;
    /**
     * Time of the last accepted tap on the share button, used for a 2000 ms debounce.
     */
    private long lastClick;
    /**
     * Chooses the action bar layout in refreshActionBar; -1 and any value other than 0 or 1 give
     * the default layout. The page can set it through the actionBarType url parameter,
     * setActionBar or setTitle.
     */
    int actionBarType = -1;
    String actionBarTitle = "";
    private TextView forum_title_center;
    public static final String KEY_INTENTDATE = "key_intentdate";
    public static final String KEY_ORDER_INFO = "key_order_info";
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_FLOAT_ICON = "key_float_icon";
    private PPLoginCallBack loginCallBack;
    /**
     * Read from KEY_FLOAT_ICON. When true, the floating window service is stopped on create (if
     * logged in) and started again in onDestroy; closeRealNamePage overwrites it before finishing.
     */
    private boolean keyFloatIcon;
    private AccountBean accountBean;

    /**
     * Order matters: getIntentData must run before hideFloatIcon (which reads keyFloatIcon) and
     * afterview (which reads intentdate), and findViews before restoreState because web must
     * already exist. A failed restore is only logged, and afterview still loads the start page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ForumUtil.putBackToGame(this);
        // Kept as an Activity reference for the permission requests and the APK installer calls,
        // which need an Activity rather than a Context.
        activity = this;
        getIntentData();
        hideFloatIcon();
        findViews();
        if (savedInstanceState != null) {
            try {
                web.getWebView().restoreState(savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        afterview();
    }

    /**
     * Stops the service only when both the intent flag is set and ForumUtil reports a login;
     * otherwise the floating icon keeps running.
     */
    private void hideFloatIcon() {
        if (keyFloatIcon && ForumUtil.isLogined(this)) {
            stopService(new Intent(ShareWebActivity.this, FloatWindowService.class));
        }
    }

    /**
     * Called from onDestroy, so the floating icon comes back only once this screen has gone and
     * only if keyFloatIcon is still true.
     */
    private void showFloatIcon() {
        if (keyFloatIcon) {
            //显示悬浮图标
            startService(new Intent(ShareWebActivity.this, FloatWindowService.class));
        }
    }

    /**
     * Missing extras leave intentdate and h5Order null and keyFloatIcon false. KEY_USER_INFO holds
     * JSON for a UserInfo; when it is empty or missing, userInfo stays null, and onPerfectFinish
     * needs it.
     */
    private void getIntentData() {
        intentdate = (IntentDateBean) getIntent().getSerializableExtra(KEY_INTENTDATE);
        h5Order = (AlipayH5Order) getIntent().getSerializableExtra(KEY_ORDER_INFO);
        keyFloatIcon = getIntent().getBooleanExtra(KEY_FLOAT_ICON, false);
        String userInfo = getIntent().getStringExtra(KEY_USER_INFO);

        if (StringUtils.isNotEmpty(userInfo)) {
            this.userInfo = JsonMapper.getInstance().fromJson(userInfo, UserInfo.class);
        }
    }

    /**
     * Binds the layout and wires one shared listener that dispatches on view id: the failure panel
     * retries, the back arrow runs back_imag, and the network button opens system settings.
     */
    private void findViews() {
        setContentView(R.layout.papasdk_share_activity_layout);
        actionBarLayout = findViewById(R.id.actionbarLayout);
        video = (FrameLayout) findViewById(R.id.video_view);
        back_image = (ImageView) findViewById(R.id.back_image);
        refresh = (ImageView) findViewById(R.id.refreshImageTitle);
        forum_title_center = (TextView) findViewById(R.id.forum_title_center);
        layout_title = (TextView) findViewById(R.id.layout_title);
        backToGame = (ImageView) findViewById(R.id.backToGame);
        layout_share = (LinearLayout) findViewById(R.id.layout_share);
        weblayout = (RelativeLayout) findViewById(R.id.weblayout);
        web = (LJWebView) findViewById(R.id.web);
        loding_layout = (LinearLayout) findViewById(R.id.loding_layout);
        loding_faile = (LinearLayout) findViewById(R.id.loding_faile);
        failedMessage = (TextView) findViewById(R.id.failedMessage);
        View setNetwork = findViewById(R.id.setNetwork);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.loding_faile) {
                    loding_faile();

                } else if (id == R.id.back_image) {
                    back_imag();

                } else if (id == R.id.setNetwork) {
                    setNetwork();

                }
            }
        };

        loding_faile.setOnClickListener(onClickListener);
        back_image.setOnClickListener(onClickListener);
        setNetwork.setOnClickListener(onClickListener);


        // The back-to-game icon is only visible for actionBarType 0 or 1; see refreshActionBar.
        backToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumUtil.backToGame();
            }
        });
    }


    /**
     * Held so onDestroy can unregister the same receiver instance that afterview registered.
     */
    private InstallChangeReceiver receiver;

    /**
     * Registers for package added, removed and replaced broadcasts. addDataScheme("package") is
     * required because these broadcasts carry a package: URI, and a filter without that scheme
     * would not match them.
     */
    void afterview() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        InstallChangeReceiver installChangeReceiver = new InstallChangeReceiver();
        registerReceiver(installChangeReceiver, filter);
        this.receiver = installChangeReceiver;
        Log.d(TAG, "afterView() called.");

        // Both url and urlFirst start as the raw link value. The web client overwrites url on
        // every navigation, so back handling treats url equal to urlFirst as still being on the
        // start page.
        Log.e("TAG--", url = intentdate.getLink_type_val());
        urlFirst = intentdate.getLink_type_val();
        // Link types 1 to 3 hide the action bar and take the POST body.
        if (intentdate != null && (intentdate.getLink_type() == 1 || this.intentdate.getLink_type() == 2) || intentdate.getLink_type() == 3) {
            postjson = intentdate.getCrc_link_type_val();
            actionBarLayout.setVisibility(View.GONE);
        }
        if (!url.contains("http://") && !url.contains("https://") && !url.contains("file://")) {
            url = "http://" + url;
        }

        // Parameters that IntentUtil extracts from the url can re-show the bar (showActionBar "1",
        // even for link types 1 to 3), set the title and set actionBarType. For example
        // showActionBar 1, actionBarType 1 and title "Pay" give a visible bar with back arrow,
        // back-to-game icon and "Pay" on the left. A non-numeric actionBarType throws inside the
        // try and keeps the earlier values.
        try {
            Map<String, String> params = IntentUtil.getInstance(this).getActionParams(url);
            if (params != null) {
                if (params.containsKey("showActionBar") && "1".equals(params.get("showActionBar"))) {
                    actionBarLayout.setVisibility(View.VISIBLE);
                }
                if (params.containsKey("title")) {
                    actionBarTitle = params.get("title");
                }

                if (params.containsKey("actionBarType")) {
                    actionBarType = Integer.parseInt(params.get("actionBarType"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GET loads use the prefixed url, but the POST branch in lodeWebView posts to the raw
        // getLink_type_val.
        lodeWebView(url);
        // A String passed as the intent's object wins over any title taken from the url
        // parameters, because it is assigned after them.
        if (intentdate != null && intentdate.getObject() instanceof String) {

            actionBarTitle = (String) intentdate.getObject();
        }
        // Runs after the title and type are settled so the bar shows the final values.
        refreshActionBar();
        failedMessage.setText("网页加载失败，再试试吧~");
        // Registers this activity as the FindMethod listener, through which LJWebView calls
        // noMethod, the custom view hooks and showMainWebview.
        web.setMethodListenter(this);
    }

    /**
     * Hides all four title widgets first, then shows a set per type. Type 0: back-to-game icon and
     * centred title. Type 1: back-to-game, back arrow and left title. Anything else: back arrow
     * and left title only.
     */
    void refreshActionBar() {
        backToGame.setVisibility(View.GONE);
        back_image.setVisibility(View.GONE);
        layout_title.setVisibility(View.GONE);
        forum_title_center.setVisibility(View.GONE);
        if (actionBarType == 0) {
            backToGame.setVisibility(View.VISIBLE);
            forum_title_center.setVisibility(View.VISIBLE);
            forum_title_center.setText(actionBarTitle);
        } else if (actionBarType == 1) {
            backToGame.setVisibility(View.VISIBLE);
            back_image.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
            layout_title.setText(actionBarTitle);
        } else {
            back_image.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
            layout_title.setText(actionBarTitle);
        }
    }

    /**
     * Calls the page's papaActivityOnResume hook, then reconciles the download table with what is
     * installed. mHelper is null until the page calls initDownloadFactory, so the reconcile is
     * skipped before that.
     */
    @Override
    protected void onResume() {
        super.onResume();
        web.loadUrl("javascript:papaActivityOnResume()");
        web.getWebView().onResume();

        if (mHelper != null) {
            List<DownloadtaskData> downloadData = mHelper.findAllTask();
            for (DownloadtaskData datat : downloadData) {
                // A task with status 11 (the value onFinish writes) whose package is now installed
                // moves to 5. The pending-install count is pushed to the page, the page is told
                // status 5, and the downloaded APK is deleted.
                if (datat.getStatus() == 11) {
                    if (ApkUtil.getInstance().checkInstall(activity, datat.getPackagename())) {
                        mHelper.updateDownloadTaskStatus(datat.getGameid(), 5);
                        int installNumber = mHelper.findStayInstallNumber();
                        notifyStayInstallNumber(installNumber);

                        notifyWebStatuChange(datat.getGameid(), 5);
                        File file = new File(datat.getDownloadpath());
                        if (file.exists()) {
                            UtilsMy.delete(file);
                        }
                    }
                } else if (datat.getStatus() == 5) {
                    if (ApkUtil.getInstance().checkInstall(activity, datat.getPackagename())) {

                    } else {
                        notifyWebStatuChange(datat.getGameid(), 0);
                        mHelper.deletTask(datat.getGameid());
                    }
                }
            }
        }
    }

    /**
     * Pauses the WebView before the activity's own pause so page timers and media stop with the
     * screen.
     */
    @Override
    protected void onPause() {
        if (web != null) {
            web.getWebView().onPause();
        }
        super.onPause();
    }

    /**
     * Loading an empty url before destroy drops the current page. Then the floating icon is
     * restored when keyFloatIcon is set, and the package receiver registered in afterview is
     * removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        web.loadUrl("");
        web.getWebView().destroy();
        showFloatIcon();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Called from onPageStarted: it hides both the loading panel and the failure panel and shows
     * the web view, the same end state as showMain.
     */
    void showLoding() {
        Log.d(TAG, "showLoding() called.");
        loding_layout.setVisibility(View.GONE);
        loding_faile.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the web view with the failure panel, whose tap handler calls loding_faile to retry.
     */
    void showLodingFailed() {
        Log.d(TAG, "showLodingFailed() called.");
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.GONE);
        }
    }

    /**
     * Used by showMainWebview when the web view has been hidden.
     */
    void showMain() {
        Log.d(TAG, "showMain() called.");
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        if (web != null) {
            web.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps added to 1, removed to 2 and replaced to 3 for changeDownloadState. The package name is
     * the scheme-specific part of the data URI, so "package:com.example.game" yields
     * "com.example.game".
     */
    class InstallChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            String packagename = data.getSchemeSpecificPart();
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                changeDownloadState(1, packagename);
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                changeDownloadState(2, packagename);
            } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                changeDownloadState(3, packagename);
            }
        }
    }

    /**
     * Updates every download task whose stored package name matches. Added (1): status becomes 5,
     * the pending count and status are sent to the page, and the APK is deleted. Removed (2): a
     * task at 11 is moved to 5 the same way; any other task is deleted and reported as 0. Replaced
     * (3) changes nothing. Any exception is caught for the whole loop, and nothing happens before
     * initDownloadFactory has created mHelper.
     */
    void changeDownloadState(int operate, String packagename) {
        try {
            if (mHelper == null) {
                return;
            }
            List<DownloadtaskData> downloadData = mHelper.findAllTask();
            for (DownloadtaskData data : downloadData) {
                if (packagename.equals(data.getPackagename())) {
                    switch (operate) {
                        case 1:
                            if (data != null) {
                                data.setStatus(5);
                                mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                                int installNumber = mHelper.findStayInstallNumber();
                                notifyStayInstallNumber(installNumber);

                                notifyWebStatuChange(data.getGameid(), 5);
                            }

                            // File removal has its own try so a failed delete does not stop the
                            // other matching tasks from being updated.
                            try {
                                File file = new File(data.getDownloadpath());
                                if (file.exists()) {
                                    UtilsMy.delete(file);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            if (11 == data.getStatus()) {
                                data.setStatus(5);
                                mHelper.updateDownloadTaskStatus(data.getGameid(), 5);
                                int installNumber = mHelper.findStayInstallNumber();
                                notifyStayInstallNumber(installNumber);

                                notifyWebStatuChange(data.getGameid(), 5);
                                File file = new File(data.getDownloadpath());
                                if (file.exists()) {
                                    UtilsMy.delete(file);
                                }
                            } else {
                                if (data == null) {
                                    return;
                                }
                                mHelper.deletTask(data.getGameid());
                                notifyWebStatuChange(data.getGameid(), 0);
                            }
                            break;
                        case 3:
                            break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isError before reloading; otherwise the next onPageFinished would still see the flag
     * and show the failure panel again. It reloads url, the last page navigated to, not
     * necessarily the start page.
     */
    void loding_faile() {
        Log.d(TAG, "loding_faile() called.");
        if (web == null) {
            return;
        }
        isError = false;
        lodeWebView(url);
    }

    /**
     * When offline, shows the failure panel without touching the WebView. Otherwise it configures
     * the view, installs WebViewClientXY and the bridge object, and either POSTs or GETs.
     */
    private void lodeWebView(String url) {
        Log.d(TAG, "lodeWebView() called.");
        if (!NetWorkUtils.isNetworkConnected(ShareWebActivity.this)) {
            showLodingFailed();
            return;
        }
        web.setVisibility(View.VISIBLE);
        DisplayMetrics dm = new DisplayMetrics();
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Converts 3 dp to pixels for the progress bar; with density 2.0 it is 6 px, with 3.0 it
        // is 9 px.
        web.setBarHeight((int) (density * 3));
        web.setClickable(true);
        web.setUseWideViewPort(true);
        web.setSupportZoom(false);
        web.setBuiltInZoomControls(false);
        web.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load, including retries and back navigation, go to the
        // network.
        web.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(new WebViewClientXY(context));
        web.setActivity(activity);
        // Registers a new bridge instance on each call, so a retry through loding_faile registers
        // the bridge again.
        web.addJavascriptInterface(new WebJSPInterfaceMethedBean());
        if (intentdate != null && (intentdate.getLink_type() == 1 || intentdate.getLink_type() == 2 || intentdate.getLink_type() == 3)) {
            postjson = intentdate.getCrc_link_type_val();
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            web.postUrl(intentdate.getLink_type_val(), postjson.getBytes());
        } else {
            web.loadUrl(url);
        }
    }

    /**
     * Current page address, kept in sync by WebViewClientXY; urlFirst below is the launch address
     * that back handling compares against.
     */
    private String url;
    private String urlFirst;

    /**
     * Action-bar back arrow. Link types 1 and 2 return payResult 0 with result codes 10005 and
     * 10006 and close. Link type 3 reports onPayFinished(5001) through payFailed and closes. Other
     * pages close when still on the start page or when offline or without a WebView; otherwise the
     * page is asked to step back through papaBackPageUp.
     */
    void back_imag() {

        if (intentdate != null && intentdate.getLink_type() == 1) {
            Intent intent = new Intent();
            intent.putExtra("payResult", 0);
            setResult(10005, intent);
            finish();
            return;
        } else if (intentdate != null && intentdate.getLink_type() == 2) {
            Intent intent = new Intent();
            intent.putExtra("payResult", 0);
            setResult(10006, intent);
            finish();
            return;
        } else if (intentdate != null && intentdate.getLink_type() == 3) {
            payFailed("", "");
            finish();
            return;
        }
        Log.d(TAG, "back_imag() called.");
        // finish() only schedules the close, so the JavaScript back call below still runs on this
        // path.
        if (urlFirst.equals(url)) {
            finish();
        }
        WebView webView = web.getWebView();
        if (webView == null || !NetWorkUtils.isNetworkConnected(ShareWebActivity.this)) {
            finish();
        } else {
            webView.loadUrl("javascript:papaBackPageUp()");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//监听横竖屏幕切换
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Filled by payResult from the page, defaulting to 0 and null, and read later by the back key,
     * go_game and noMethod to build the result.
     */
    private int payResultCode = 0;
    private String papaOrder;

    /**
     * Handles only the first BACK event of a press (repeat count 0). Link types 1 and 2 close with
     * the last payResultCode and papaOrder. An open custom view is closed and the key consumed.
     * Otherwise, when online with a WebView, the page gets papaBackPageUp and false is returned;
     * in every other case the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown() called.");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (intentdate != null && intentdate.getLink_type() == 1) {
                Intent intent = new Intent();
                intent.putExtra("payResult", payResultCode);
                intent.putExtra("papaOrder", papaOrder);
                setResult(10005, intent);
                finish();
                return super.onKeyDown(keyCode, event);
            } else if (intentdate != null && intentdate.getLink_type() == 2) {
                Intent intent = new Intent();
                intent.putExtra("payResult", payResultCode);
                intent.putExtra("papaOrder", papaOrder);
                setResult(10006, intent);
                finish();
                return super.onKeyDown(keyCode, event);
            } else if (inCustomView()) {
                chromeClient.onHideCustomView();
                return true;
            } else {
                if (urlFirst.equals(url)) {
                    finish();
                }

                WebView webView = web.getWebView();

                if (webView != null && NetWorkUtils.isNetworkConnected(ShareWebActivity.this)) {
                    webView.loadUrl("javascript:papaBackPageUp()");
                    return false;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    public class WebJSPInterfaceMethedBean {

        public WebJSPInterfaceMethedBean() {

        }

        //开启微信小程序
        //appId 微信APPID
        //wechatAppId 小程序原始 id
        @JavascriptInterface
        public void startWechatApp(final String appId, final String wechatAppId, final String path) {
            // Registers the app id with the WeChat open SDK, then asks the WeChat app to open the
            // given mini program in its release build at the given path.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
                    wxApi.registerApp(appId); //填移动应用 appId
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = wechatAppId; // 填小程序原始 id
                    req.path = path;
                    //可选打开 开发版，体验版和正式版
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxApi.sendReq(req);
                }
            });
        }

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
                    if (json == null || json.equals("")) {
                        return;
                    }
                    layout_share.setVisibility(View.VISIBLE);
                    layout_share.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (System.currentTimeMillis() - lastClick <= 2000) {
                                return;
                            }
                            lastClick = System.currentTimeMillis();
                        }
                    });
                }

            });
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarType = -1;
                    actionBarTitle = title;
                    refreshActionBar();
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
                    } else {
                        web.loadUrl(url);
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
            return SystemInfoUtils.getMobileMODEL();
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
        public void setScreenLandOrPort(final int screenLandOrPort) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (screenLandOrPort == 0) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        defaultScreenState = 0;
                    } else if (screenLandOrPort == 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        defaultScreenState = 1;
                    } else if (screenLandOrPort == 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        defaultScreenState = 2;
                    }
                }

            });
        }

        @JavascriptInterface
        public void showTitle(final boolean showOrHide) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (showOrHide) {
                        layout_title.setVisibility(View.VISIBLE);
                    } else {
                        layout_title.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeRealNamePage(final String data) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loginCallBack = PPayCenter.getLoginCallBack();

                    Intent intent = new Intent("_papa_action_close_dialog");
                    intent.putExtra("_params_close_dialog_tag", "_dialog_warm");
                    sendBroadcast(intent);
                    if (StringUtils.isNotEmpty(data)) {
                        keyFloatIcon = false;
                        PopWindowInfoBean popWindowInfoBean = JsonMapper.getInstance().fromJson(data, PopWindowInfoBean.class);
                        if (popWindowInfoBean != null) {
                            new PerfectDialogManger().showWarmDialogNew(PPayCenter.getActivity(), popWindowInfoBean, new DialogCallBackWrap(){
                                @Override
                                public void onCenterClick(Dialog dialog, ButtonBean buttonBean) {
                                    super.onCenterClick(dialog, buttonBean);
                                }
                            });
                        }
                    } else {
                        keyFloatIcon = true;
                        onPerfectFinish(ShareWebActivity.this, userInfo);
                    }
                    finish();
                }

            });
        }

        @JavascriptInterface
        public String uid() {
            return getAccountBean().getUid() + "";
        }

        @JavascriptInterface
        public String token() {
            return getAccountBean().getToken() + "";
        }

        @JavascriptInterface
        public String device_id() {
            return RequestBeanUtil.getImei();
        }

        @JavascriptInterface
        public String app_key() {
            return PPayCenter.getAppKey();
        }

        //添加广告ID查询
        @JavascriptInterface
        public int getAdId() {
            // Integer.parseInt throws when the stored ad id is null or not numeric, and the
            // exception goes back to the bridge call.
            return Integer.parseInt(PPayCenter.getAdId());
        }

        //获取角色信息
        @JavascriptInterface
        public String getLoginRoleData() {
            // Returns the saved role JSON only when its uid matches the current account, so a role
            // saved for another account yields an empty string.
            String roleInfo = PrefUtil.getInstance(context).getRoleInfo();
            if (StringUtils.isNotEmpty(roleInfo)) {
                RoleDataAddRequest request = JsonMapper.getInstance().fromJson(roleInfo, RoleDataAddRequest.class);
                if (request != null) {
                    if (request.getUid() == AccountUtil.getInstance(context).getAccountData().getUid())
                        return roleInfo;
                }
            }
            return "";
        }

        @JavascriptInterface
        private AccountBean getAccountBean() {
            AccountBean bean = AccountUtil.getInstance(context).getAccountData();
            if (bean == null) {
                bean = new AccountBean();
            }
            return bean;
        }

        @JavascriptInterface
        public void onRuleFinish(boolean success, String rule) {
            Log.e("onRuleFinish", "onRuleFinish");
            if (!success) return;
            AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
            accountData.setRule(rule);
            AccountUtil.getInstance(context).saveAccountData(accountData);
        }

        @JavascriptInterface
        public void go_game() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (intentdate != null && intentdate.getLink_type() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("payResult", payResultCode);
                        intent.putExtra("papaOrder", papaOrder);
                        setResult(10005, intent);
                    } else if (intentdate != null && intentdate.getLink_type() == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("payResult", payResultCode);
                        intent.putExtra("papaOrder", papaOrder);
                        setResult(10006, intent);
                    } else if (intentdate != null && intentdate.getLink_type() == 3) {
                        payFailed("", "");
                    }
                    ((Activity) context).finish();
                }
            });

        }

        @JavascriptInterface
        public void auto_login(int auto_login) {
            if (auto_login == 1) {
                PrefUtil.getInstance(context).setAutoLogin(true);
            } else if (auto_login == 2) {
                PrefUtil.getInstance(context).setAutoLogin(false);
            }
        }

        @JavascriptInterface
        public int getAutoLogin() {
            boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();
            return autoLogin ? 1 : 2;
        }

        /**
         * @param content 复制到剪切板
         */
        @JavascriptInterface
        public void copyToClipboard(final String content) {
            // Empty or null content is ignored, so the clipboard is never overwritten with
            // nothing.
            if (StringUtils.isNotEmpty(content)) {
                ForumUtil.copyToClickBoard(context, content);
            }
        }


        @JavascriptInterface
        public void goForumPost(String pid) {
            if (StringUtils.isNotEmpty(pid)) {
                ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
                postsBean.setPid(Integer.parseInt(pid));
            }

        }

        /**
         * @param url 浏览器打开链接
         */
        @JavascriptInterface
        public void goSysBrowser(String url) {
            if (StringUtils.isNotEmpty(url)) {
                ForumUtil.goSysBrowser(context, url);
            }
        }

        /**
         * @param url 界面内跳转链接
         */
        @JavascriptInterface
        public void goBrowser(String url) {
            // Opens another ShareWebActivity with only the link value set, stacked on top of this
            // one.
            if (StringUtils.isNotEmpty(url)) {
                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type_val(url);
                ForumUtil.goShareWebActivity(context, intentDateBean);
            }
        }

        @JavascriptInterface
        public void setActionBar(final int actionBarType, final String actionBarTitle) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareWebActivity.this.actionBarType = actionBarType;
                    ShareWebActivity.this.actionBarTitle = actionBarTitle;
                    refreshActionBar();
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
        public void refreshWhenResume(boolean refreshWhenResume) {
            ShareWebActivity.this.refreshWhenResume = refreshWhenResume;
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
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean != null) {
                accountBean.setMobile(phone);
                AccountUtil.getInstance(context).saveAccountData(accountBean);
            }
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void logoutAccount() {
            PPayCenter.logoutAccount(context);
        }

        /**
         * 清除历史记录
         */
        @JavascriptInterface
        public void cleanHistory() {
            // Clears only the WebView back/forward history through clearWebViewCache; errors are
            // logged and dropped.
            try {
                clearWebViewCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setAccountJumpUrl(String mainBeanJson) {
            Type type = new TypeToken<List<SdkMainBean>>() {
            }.getType();
            List<SdkMainBean> mainBeans = JsonMapper.getInstance().fromJson(mainBeanJson, type);
            PrefUtil.getInstance(context).setSdkMain(mainBeans);
        }

        /**
         * 添加用户信息
         *
         * @param name
         * @param pass
         */
        @JavascriptInterface
        public void setUserInfo(String name, String pass, int uid) {
            // Every account-history entry whose key contains 游客 is rebound to the new name, uid
            // and password and re-keyed under the name. For example {"游客123": A} with name
            // "user01" becomes {"user01": A}, with account type 1 because the new name lacks the
            // marker. The current account, the SD card copy and the last account are then updated
            // the same way.
            Map<String, AccountBean> allAccountHistory = PrefUtil.getInstance(context).getAllAccountHistory();
            if (allAccountHistory != null) {
                Set<String> strings = allAccountHistory.keySet();
                // 遍历副本，循环中会修改 allAccountHistory
                for (String account : new ArrayList<>(strings)) {
                    if (account.contains("游客")) {
                        AccountBean accountBean = allAccountHistory.get(account);
                        accountBean.setAccount(name);
                        accountBean.setUid(uid);
                        accountBean.setPass(pass);
                        if (!name.contains("游客")) {
                            accountBean.setAccount_type(1);
                        }
                        // Inserting the new key before removing the old one keeps the entry in the
                        // map; the history is saved after each rename.
                        allAccountHistory.put(name, accountBean);
                        allAccountHistory.remove(account);
                        PrefUtil.getInstance(context).setAllAccountHistory(allAccountHistory);
                        AccountBean accountUtilData = AccountUtil.getInstance(context).getAccountData();
                        if (accountUtilData != null) {
                            accountUtilData.setAccount(name);
                            accountUtilData.setUserName(name);
                            accountUtilData.setUid(uid);
                            if (!name.contains("游客")) {
                                accountUtilData.setAccount_type(1);
                            }
                            accountUtilData.setPass(pass);
                            AccountUtil.getInstance(context).saveAccountData(accountUtilData);
                        }

                        AccountBean accountFromeSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
                        if (accountFromeSdcard != null) {
                            accountFromeSdcard.setAccount(name);
                            accountFromeSdcard.setUserName(name);
                            accountFromeSdcard.setUid(uid);
                            if (!name.contains("游客")) {
                                accountFromeSdcard.setAccount_type(1);
                            }
                            accountFromeSdcard.setPass(pass);
                            AccountUtil.getInstance(context).setAccountToSdcard(accountFromeSdcard);
                        }
                        // The last-login record is changed only while it still carries the marker,
                        // and here account type 1 is set without checking the new name.
                        AccountBean lastLoginUser = PrefUtil.getInstance(context).getLastAccount();
                        if (lastLoginUser != null) {
                            if (lastLoginUser.getAccount().contains("游客")) {
                                lastLoginUser.setAccount(name);
                                lastLoginUser.setUserName(name);
                                lastLoginUser.setUid(uid);
                                lastLoginUser.setAccount_type(1);
                                lastLoginUser.setPass(pass);
                                PrefUtil.getInstance(context).setLastAccount(lastLoginUser);
                            }
                        }
                        AccountBean accountSdcard = AccountUtil.getInstance(context).getAccountFromeSdcard();
                        if (accountSdcard != null) {
                            if (accountSdcard.getAccount().contains("游客")) {
                                accountSdcard.setAccount(name);
                                accountSdcard.setUserName(name);
                                accountSdcard.setUid(uid);
                                if (!name.contains("游客")) {
                                    accountSdcard.setAccount_type(1);
                                }
                                accountSdcard.setPass(pass);
                                AccountUtil.getInstance(context).setAccountToSdcard(accountSdcard);
                            }
                        }
                    }
                }
            }
        }

        /**
         * @return sdk版本号
         */
        @JavascriptInterface
        public String getSdkVersion() {
            // Returns the SDK version constant from RPCClient; getSDKVersionCode further down
            // returns the numeric form.
            return RPCClient.VERSION;
        }

        @JavascriptInterface
        public boolean checkNetWork() {
            return NetWorkUtils.isNetworkConnected(context);
        }

        @JavascriptInterface
        public void intentToPapaPayCenter() {
            // Both pay entry points call intentPapaAppPay; the one below passes true and the
            // page's post data.
            IntentUtil.getInstance(context).intentPapaAppPay(context, false, "");
        }

        @JavascriptInterface
        public void intentToPayNowRecharge(String postData) {
            IntentUtil.getInstance(context).intentPapaAppPay(context, true, postData);
        }

        @JavascriptInterface
        public void startIntent(final String json, final String extjson) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, json, extjson);
                }
            });
        }

        @JavascriptInterface
        public void startIntent(final String json) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IntentUtil.getInstance(context).intentPapa(context, json, "");
                }
            });
        }

        @JavascriptInterface
        public void intentQQ(final String qqnumber) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnumber + "&version=1";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 判断是否安装了APP
         *
         * @param packageName
         */
        @JavascriptInterface
        public boolean checkAppHasInstall(String packageName) {
            // Lets the page check whether a package is installed without starting any download.
            return ApkUtil.getInstance().checkInstall(context, packageName);
        }

        /**
         * 启动指定应用
         *
         * @param packageName
         */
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
        public String checkAppInfo(String packageName) {
            ApkUtil.APKInfo bean = null;
            try {
                bean = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return JsonMapper.getInstance().toJson(bean);
        }

        /**
         * 是否显示刷新按钮
         *
         * @param isRefresh
         */
        @JavascriptInterface
        public void showRefresh(boolean isRefresh) {
            // Shows or hides the refresh icon in the action bar.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRefresh) {
                        refresh.setVisibility(View.VISIBLE);
                    } else {
                        refresh.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareToOne(final int shareType, final String shareJson) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBean bean = JsonMapper.getInstance().fromJson(shareJson, ShareBean.class);
                    bean.setFrom(5);
                }
            });
        }

        @JavascriptInterface
        public void shareToOneImageOrText(final int shareType, final String shareBody, final int from) {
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

                    ToastUtils.getInstance(context).showToastSystem(message);

                }
            });

        }

        /**
         * 获取sdk版本号
         */
        @JavascriptInterface
        public int getSDKVersionCode() {
            return RPCClient.VERSIONCODE;
        }


        @JavascriptInterface
        public void goMGMainTable(String url) {
            int index = 0;
            List<SdkMenuItemBean> hostMenuTabs = IntentUtil.getInstance(context).getHostMenuTabs();
            url = IntentUtil.getInstance(context).actionUrlDecode(url);
            for (int i = 0; hostMenuTabs != null && i < hostMenuTabs.size(); i++) {
                SdkMenuItemBean sdkMenuItemBean = hostMenuTabs.get(i);
                String jump_url = sdkMenuItemBean.getJump_url();
                if (jump_url != null && jump_url.equals(url)) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", index + "");
            context.startActivity(intent);
        }


        @JavascriptInterface
        public void goIntentByPaurl(String url) {
            IntentUtil.getInstance(context).start(context, url);
        }


        @JavascriptInterface
        public void papaInstall(String json) {
            // papaInstall and startPapa make the same call, passing the JSON as the second
            // argument with an empty first.
            IntentUtil.getInstance(context).intentPapa(context, "", json);
        }


        @JavascriptInterface
        public void startPapa(String json) {
            IntentUtil.getInstance(context).intentPapa(context, "", json);
        }

        @JavascriptInterface
        public void startPapaFromData(String url, String title) {
            // Unlike startPapa, the url is the first argument and the title the second; an empty
            // url is ignored.
            if (StringUtils.isNotEmpty(url)) {
                IntentUtil.getInstance(context).intentPapa(context, url, title);
            }
        }

        @JavascriptInterface
        public String getAccountJson() {
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                return "";
            }
            accountBean.setPass(null); // 保存的密码不交给页面
            return JsonMapper.getInstance().toJson(accountBean);
        }

        @JavascriptInterface
        public String getAccountJson222(String jsonContent) {
            AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
            if (accountBean == null) {
                return "";
            }
            accountBean.setPass(null); // 保存的密码不交给页面
            return JsonMapper.getInstance().toJson(accountBean);
        }


        @JavascriptInterface
        public void setAdID(int sk_id) {
            // Writes the page's ad id into the static field on PPayCenter.
            PPayCenter.sk_id = sk_id;
        }

        //支付回调函数
        //1支付成功
        //0取消支付，支付失败

        @JavascriptInterface
        public void payResult(final int result, final int resultCode, final String paOrderNumber, final String paMoneyRmb) {
            // Code and order are stored before posting, so a back press that runs before the
            // posted runnable still returns them. For link types 1 and 2 the result carries
            // payResult and papaOrder under 10005 or 10006, and a resultCode of 1 also reports
            // statistics. Link type 3 maps 1 to paySuccess and anything else to payFailed. Other
            // link types only store the values.
            payResultCode = resultCode;
            papaOrder = paOrderNumber;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (intentdate != null && intentdate.getLink_type() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("payResult", resultCode);
                        intent.putExtra("papaOrder", paOrderNumber);
                        setResult(10005, intent);
                        if (resultCode == 1) {
                            Statistics(paMoneyRmb);
                        }
                        finish();
                    } else if (intentdate != null && intentdate.getLink_type() == 2) {
                        Intent intent = new Intent();
                        intent.putExtra("payResult", resultCode);
                        intent.putExtra("papaOrder", paOrderNumber);
                        setResult(10006, intent);
                        if (resultCode == 1) {
                            Statistics(paMoneyRmb);
                        }
                        finish();
                    } else if (intentdate != null && intentdate.getLink_type() == 3) {
                        if (resultCode == 1) {
                            Statistics(paMoneyRmb);
                            paySuccess(paOrderNumber, paMoneyRmb);
                            finish();
                        } else {
                            payFailed(paOrderNumber, paMoneyRmb);
                            finish();
                        }
                    }
                }
            });
        }

        /**
         * Reports a successful payment with the order details from h5Order and the page's amount
         * string; skipped when no order extra was passed.
         */
        private void Statistics(String paMoneyRmb) {
            if(h5Order!=null){
                StatisticsFactory.getInstance().onPayEvent(true, h5Order.getProduct_name(), h5Order.getProduct_id(),
                        h5Order.getGame_server(), h5Order.getUid(), 1,paMoneyRmb);
            }
        }


        @JavascriptInterface
        public void changeAccount() {
            if (PPayCenter.changeAccountCallBack != null) {
                finish();
                PPayCenter.changeAccountCallBack.onChangeAccount();
            }
        }


        @JavascriptInterface
        public int inquiryGameStatus(String gameId, String packagename) {
            if (factory == null) {
                return -1;
            }
            DownloadtaskData data = mHelper.findDownloadData(gameId);
            if (data == null) {
                if (ApkUtil.getInstance().checkInstall(getApplicationContext(), packagename)) {
                    return 5;
                }
                return -1;
            }
            Log.e("status ", "status 1 =" + data.getStatus());
            return data.getStatus();
        }



        @JavascriptInterface
        public int inquiryGameProgress(String gameId) {
            if (factory == null) {
                return 0;
            }
            DownloadtaskData data = mHelper.findDownloadData(gameId);
            if (data == null) {
                return 0;
            }
            return data.getProgress();
        }

        @JavascriptInterface
        public int initDownloadFactory() {
            try {
                String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, 101);
                }
                // Created once, so repeated calls reuse the same helper and database; only the
                // listener is set again.
                if (mHelper == null) {
                    mHelper = new WufunDBHelper(context);
                }
                if (mDatabase == null) {
                    mDatabase = mHelper.getWritableDatabase();
                }
                List<DownloadtaskData> downloadData = mHelper.findAllTask();
                for (DownloadtaskData datat : downloadData) {
                    if (datat.getStatus() == 11) {
                        if (ApkUtil.getInstance().checkInstall(activity, datat.getPackagename())) {
                            mHelper.updateDownloadTaskStatus(datat.getGameid(), 5);
                            int installNumber = mHelper.findStayInstallNumber();
                            notifyStayInstallNumber(installNumber);

                            notifyWebStatuChange(datat.getGameid(), 5);
                            File file = new File(datat.getDownloadpath());
                            if (file.exists()) {
                                UtilsMy.delete(file);
                            }
                        }
                    }
                }
                if (factory == null) {
                    factory = CommonDownloadFactory.get();
                }
                // Each callback writes a status into the table under the key it receives and
                // mirrors it to the page: start 2, wait 10, finish 11, error 6, stop 3.
                CommonDownloadFactory.DownloadListener downloadListener = new CommonDownloadFactory.DownloadListener() {
                    @Override
                    public void onStart(String packageName) {
                        mHelper.updateDownloadTaskStatus(packageName, 2);
                        notifyWebStatuChange(packageName, 2);
                    }

                    @Override
                    public void onWait(String packageName) {
                        mHelper.updateDownloadTaskStatus(packageName, 10);
                        notifyWebStatuChange(packageName, 10);
                    }

                    @Override
                    public void onProgress(String packageName, int progress, String networkSpeed) {
                        // Progress goes to the page first and is then stored, so
                        // inquiryGameProgress reads the same value.
                        notifyWebProgressChange(packageName, progress + "", networkSpeed);
                        mHelper.updateDownloadTaskProgress(packageName, progress);
                    }

                    @Override
                    public void onFinish(String packageName) {
                        // After marking 11 and refreshing the pending count, the stored download
                        // path is handed to the installer; the package receiver and onResume later
                        // move the task to 5.
                        mHelper.updateDownloadTaskStatus(packageName, 11);
                        int installNumber = mHelper.findStayInstallNumber();
                        notifyStayInstallNumber(installNumber);

                        notifyWebStatuChange(packageName, 11);
                        DownloadtaskData data = mHelper.findDownloadData(packageName);
                        if (data != null) {
                            ApkUtil.getInstance().installAPK(activity, data.getDownloadpath(), packageName);
                        }
                    }

                    @Override
                    public void onError(String packageName) {
                        mHelper.updateDownloadTaskStatus(packageName, 6);
                        notifyWebStatuChange(packageName, 6);
                    }

                    @Override
                    public void onStop(String packageName) {
                        mHelper.updateDownloadTaskStatus(packageName, 3);
                        notifyWebStatuChange(packageName, 3);
                    }
                };
                factory.setListener(downloadListener);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }



        @JavascriptInterface
        public int downloadGameByGameIdAndUrl(String gameId, String downloadUrl, String gameSize, String packagename) {
            if (factory == null) {
                return -1;
            }
            String downloadName = downloadUrl.replace(".apk", "");
            String fileName = downloadName.substring(downloadName.lastIndexOf("/") + 1);
            String downpath = EXTERNALSTORAGEDIR_PATH + File.separator + "wufunsdk" + File.separator;

            CommonDownloadTask task = new CommonDownloadTask(downloadUrl, gameId, fileName, downpath, Long.parseLong(gameSize));

            if (mHelper.findDownloadData(gameId) == null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("gameid", gameId);
                contentValues.put("downloadurl", downloadUrl);
                contentValues.put("downloadpath", downpath + fileName);
                contentValues.put("status", 0);
                contentValues.put("packagename", packagename);
                mDatabase.insert("downloadGameTable", null, contentValues);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("gameid", gameId);
                contentValues.put("downloadurl", downloadUrl);
                contentValues.put("downloadpath", downpath + fileName);
                contentValues.put("status", 0);
                contentValues.put("packagename", packagename);
                mDatabase.update("downloadGameTable", contentValues, "gameid= ? ", new String[]{gameId});
            }
            factory.addTask(task);
            return 1;
        }


        @JavascriptInterface
        public int stopDown(String gameId) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameId);
            return 1;
        }


        @JavascriptInterface
        public int deletDown(String gameId) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameId);
            DownloadtaskData data = mHelper.findDownloadData(gameId);
            if (data != null) {
                File file = new File(data.getDownloadpath());
                UtilsMy.delete(file);
                mHelper.deletTask(gameId);
                notifyWebStatuChange(gameId, 0);
            }
            return 1;
        }


        @JavascriptInterface
        public int instalApk(String gameId) {
            if (factory == null) {
                return -1;
            }
            factory.cancelTask(gameId);
            DownloadtaskData data = mHelper.findDownloadData(gameId);
            if (data != null) {
                ApkUtil.getInstance().installAPK(activity, data.getDownloadpath(), data.getGameid());
            }
            return 1;
        }


        @JavascriptInterface
        public int startGame(String gameId, String packagename) {
            if (factory == null) {
                return -1;
            }
            DownloadtaskData data = mHelper.findDownloadData(gameId);
            if (data != null && ApkUtil.getInstance().checkInstall(activity, data.getPackagename())) {
                ApkUtil.open(activity, data.getPackagename());
            } else if (data == null && ApkUtil.getInstance().checkInstall(activity, packagename)) {
                ApkUtil.open(activity, packagename);
            }
            return 1;
        }


        @JavascriptInterface
        public String findAllGames() {
            if (factory == null) {
                return "";
            }
            List<DownloadtaskData> datas = mHelper.findAllTask();
            StringBuffer buffer = new StringBuffer();
            if (datas != null && datas.size() > 0) {
                for (DownloadtaskData data : datas) {
                    buffer.append("," + data.getGameid());
                }
                return buffer.toString().replaceFirst(",", "");
            }
            return "";
        }

        @JavascriptInterface
        public int checkNetworkType() {
            if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
                if (NetWorkUtils.isWifiConnected(getApplicationContext())) {
                    return 1;
                } else if (NetWorkUtils.isMobileConnected(getApplicationContext())) {
                    return 2;
                }
                return 1;
            }
            return -1;
        }


        @JavascriptInterface
        public int findStayInstallNumber() {
            if (mHelper == null) {
                return -1;
            }
            return mHelper.findStayInstallNumber();
        }


        @JavascriptInterface
        public void shareByAndroidNative(int type, String message) {
            if (type == 1) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(activity)
                                .setContentType("text/plain")
                                .setTextContent(message)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();
                    }
                });
            } else if (type == 2) {
                Uri uri = FileUtil.getFileUri(activity, "image/*",
                        FileUtil.saveBitmap(FileUtil.getImageInputStream(message), "shareImg"));
                if (uri == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new Share2.Builder(activity)
                                .setContentType("image/*")
                                .setShareFileUri(uri)
                                .setTitle("分享")
                                .build()
                                .shareBySystem();
                    }
                });

            }
        }


        @JavascriptInterface
        public void setActionBarVisible(final boolean visible) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    actionBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });

        }
    }


    /**
     * Keeps url in sync with navigation, sends non-web schemes to other apps, and switches between
     * the web view and the failure panel.
     */
    private class WebViewClientXY extends WebViewClient {
        public WebViewClientXY(Context context) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading() called.");
            if (!NetWorkUtils.isNetworkConnected(ShareWebActivity.this)) {
                ToastUtils.getInstance(context).showToastSystem(getString(R.string.net_connect_failed));
                return true;
            }
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                ShareWebActivity.this.url = url;
                web.keepInterfaceFor(url);
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Log.d(TAG, "shouldOverrideUrlLoading() called2 request.");
            String urls = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                urls = request.getUrl().toString();
                if (urls.startsWith("http") || urls.startsWith("https") || urls.startsWith("file://")) {
                    ShareWebActivity.this.url = urls;
                    Log.e("TAG--", ShareWebActivity.this.url);
                    return this.shouldOverrideUrlLoading(view, urls);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            } else {
                urls = request.toString();
                if (urls.startsWith("http") || urls.startsWith("https") || urls.startsWith("file://")) {
                    ShareWebActivity.this.url = urls;
                    Log.e("TAG--", ShareWebActivity.this.url);
                    return this.shouldOverrideUrlLoading(view, urls);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            web.keepInterfaceFor(url);
            Log.d(TAG, "onPageStarted() called." + ShareWebActivity.this.url);
            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file://")) {
                ShareWebActivity.this.url = url;
            }
            view.getSettings().setBlockNetworkImage(true);
            showLoding();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished() called." + url);
            if (url.equals("data:text/html,chromewebdata") || isError) {
                showLodingFailed();
            } else {
                view.getSettings().setBlockNetworkImage(false);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError() called." + failingUrl);
            isError = true;
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            showLodingFailed();
        }
    }

    @Override
    public void noMethod() {
        WebView webView = web.getWebView();

        if (webView == null || !webView.canGoBack()) {
            if (intentdate != null && intentdate.getLink_type() == 3) {
                if (payResultCode == 1) {

                    paySuccess(papaOrder, "0");

                } else {
                    payFailed(papaOrder, "0");
                }
            }
            finish();
        } else {
            webView.goBack();
        }

    }



    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback,
                                 WebChromeClient chromeClient) {
        this.xCustomView = view;
        if (view == null) {
            return;
        }
        if (customViewCallback != null) {
            this.customViewCallback = customViewCallback;
        }
        this.chromeClient = chromeClient;
        weblayout.setVisibility(View.GONE);
        actionBarLayout.setVisibility(View.GONE);
        video.removeAllViews();
        video.setVisibility(View.VISIBLE);
        video.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ShareWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setFullScreen();
    }

    @Override
    public void onHideCustomView() {
        xCustomView = null;
        quitFullScreen();
    }


    @Override
    public void showMainWebview() {
        if (web.getVisibility() != View.VISIBLE) {
            showMain();
        }
    }

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Restores the orientation the page last chose (sensor by default) instead of keeping
     * landscape, and clears the full-screen and no-limits flags. The old custom view stays in the
     * hidden container until the next onShowCustomView empties it.
     */
    private void quitFullScreen() {
        video.setVisibility(View.GONE);
        weblayout.setVisibility(View.VISIBLE);
        actionBarLayout.setVisibility(View.VISIBLE);
        if (defaultScreenState == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (defaultScreenState == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (defaultScreenState == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * True only between onShowCustomView with a non-null view and onHideCustomView.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        web.getWebView().saveState(outState);
    }


    /**
     * Opens the top-level system settings screen from the failure panel.
     */
    void setNetwork() {
        Log.d(TAG, "setNetwork() called.");
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * For gameId "12" and status 5 this loads javascript:papaGameStatusNotify('12',5). It is
     * posted because callers include download listener callbacks and bridge methods that run off
     * the UI thread.
     */
    void notifyWebStatuChange(final String gameId, final int status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl("javascript:papaGameStatusNotify('" + gameId + "'," + status + ")");
            }
        });
    }

    /**
     * Sends the pending-install count to the page's notifyStayInstallNumber function on the UI
     * thread.
     */
    void notifyStayInstallNumber(final int number) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl("javascript:notifyStayInstallNumber(" + number + ")");
            }
        });
    }

    /**
     * For game "12" at 40% it runs papaGameProgressNotify('12','40','<speed>'). On API 19 and
     * higher evaluateJavascript runs the call without a navigation; the returned value is ignored.
     * Older versions fall back to a javascript: URL.
     */
    void notifyWebProgressChange(final String gameId, final String progressValue, final String networkSpeed) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String jsStr = "papaGameProgressNotify('" + gameId + "','" + progressValue + "','" + networkSpeed + "')";
                    web.getWebView().evaluateJavascript(jsStr, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果
                        }
                    });
                } else {
                    web.loadUrl("javascript:papaGameProgressNotify('" + gameId + "','" + progressValue + "','" + networkSpeed + "')");
                }
            }
        });
    }

    /**
     * Builds a LoginResult with code 1001, real-name status from PPayCenter's user rule, openUid
     * (with a register event) when uid is non-empty, and the token, then starts the floating
     * service. When play_game is 1 a notice activity takes over; otherwise showFinalLoginTip runs.
     * Both paths also fetch and cache the host menu and hand userInfo to AdManager. userInfo must
     * not be null.
     */
    private void onPerfectFinish(final Context context, UserInfo userInfo) {
        final AccountBean accountBean = userInfo.getAccountBean();
        loginResultSub = new LoginResult();
        loginResultSub.setCode(1001);
        loginResultSub.setMessage("登录成功2" + userInfo.getAccountBean().getAccount());
        loginResultSub.setRealNameStatus(PPayCenter.getUserInfo().getRule().getAutonym());
        if (StringUtils.isNotEmpty(userInfo.getUid())) {
            StatisticsFactory.getInstance().onRegisterEvent();
            loginResultSub.setOpenUid(Integer.parseInt(userInfo.getUid()));
        }

        loginResultSub.setToken(userInfo.getToken());

        startService(new Intent(context, FloatWindowService.class));



        boolean papaNoticeFirst = PrefUtil.getInstance(context).getPapaNoticeFirst();
        LoginRuleBean rule = userInfo.getRule();
        if (rule != null && rule.getPlay_game() == 1) {
            Intent intent = new Intent(this, PANoticeDialogActivity.class);
            intent.putExtra("papaResult", loginResultSub);
            intent.putExtra("showType", 1);
            startActivity(intent);
            finish();
        } else {
            // Both branches show the same tip; the first time, the first-notice flag is also
            // cleared.
            if (papaNoticeFirst) {
                PrefUtil.getInstance(context).setPapaNoticeFirst(false);
                showFinalLoginTip(userInfo, false);
            } else {
                showFinalLoginTip(userInfo, false);
            }
        }
        SdkBaseRequest request = new SdkBaseRequest();
        request.setUid(accountBean.getUid() + "");
        request.setToken(accountBean.getToken());
        request.setApp_key(PPayCenter.getAppKey());
        RPCClient.getHostMenu(request, new HttpCallback<SdkMenuBean>() {
            @Override
            public void onSuccess(SdkMenuBean response) {
                PrefUtil.getInstance(context).setHostMenu(response);
            }

            @Override
            public void onFailed(Exception ex) {
            }
        });
        //登录后成功调用广告接口显示弹窗
        AdManager adManager = new AdManager(PPayCenter.getActivity());
        adManager.processAd(userInfo);
    }

    //显示消息内容
    private void showFinalLoginTip(UserInfo userInfo, boolean isLoadNotice) {
        //判断链接类型
        if (userInfo != null && userInfo.getMsg() != null && userInfo.getMsg().getMessage() != null) {
            // A message with show_type 2 and an H5 url closes this screen, opens AdvertActivity
            // with the url and the login ad's show time (0 when there is none), and completes
            // login even when starting the activity throws.
            if (userInfo.getMsg().getMessage().getShow_type() == 2 && StringUtils.isNotEmpty(userInfo.getMsg().getMessage().getH5_url())) {
                String url = userInfo.getMsg().getMessage().getH5_url();
                finish();
                try {
                    Intent intent = new Intent(context, AdvertActivity.class);
                    intent.putExtra("message", url);
                    intent.putExtra("show_time", userInfo.getLogin_ad() == null ? 0 : userInfo.getLogin_ad().getShow_millisecond());
                    context.startActivity(intent);
                    loginFinish(loginResultSub);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginFinish(loginResultSub);
                }
                return;
            }
        }

        // Without a message title, login completes at once. With a title and is_test "2", only a
        // broadcast is sent when exactly one message is unread, and this path neither finishes nor
        // calls loginFinish. Every call in this class passes false, so loadNotice is not reached
        // from here.
        if (userInfo.getMsg() == null || userInfo.getMsg().getMessage() == null || TextUtils.isEmpty(userInfo.getMsg().getMessage().getTitle())) {
            finish();
            if (isLoadNotice) {
                PPayCenter.loadNotice(loginResultSub);
            } else {
                loginFinish(loginResultSub);
            }
        } else {
            if (userInfo.getMsg().getMessage().getIs_test().equals("2")) {
                if (userInfo.getMsg().getUnread_count().equals("1")) {
                    Intent intent = new Intent("com.calrarex.android.sdk.change");
                    context.sendBroadcast(intent);
                }
            } else {
                finish();
                if (isLoadNotice) {
                    PPayCenter.loadNotice(loginResultSub);
                } else {
                    loginFinish(loginResultSub);
                }
            }
        }
    }

    /**
     * Built in onPerfectFinish and read by showFinalLoginTip and loginFinish; userInfo below comes
     * from the KEY_USER_INFO extra.
     */
    private LoginResult loginResultSub;
    private UserInfo userInfo;

    /**
     * Runs on the UI thread and needs loginCallBack, which closeRealNamePage sets before calling
     * onPerfectFinish.
     */
    private void loginFinish(final LoginResult loginResult) {
        Log.d("loginFinish", "loginfinish");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("loginFinish", "loginfinish");
                loginCallBack.onLoginFinish(loginResult);
                ShareWebActivity.this.finish();
            }
        });
    }

    private Activity activity;

    /**
     * For request 101 the storage permissions are asked for again while write access is still
     * denied, so the prompt repeats after each denial. For 102, once install permission is
     * granted, the first task at status 11 is installed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            String storagePermissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, 101);
            }
        } else if (requestCode == 102) {
            int checkSelfPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES);
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                if (mHelper != null) {
                    List<DownloadtaskData> downloadData = mHelper.findAllTask();
                    for (DownloadtaskData datat : downloadData) {
                        if (datat.getStatus() == 11) {
                            ApkUtil.getInstance().installAPK(activity, datat.getDownloadpath(), datat.getGameid());
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * All three stay null until initDownloadFactory, which is why each download bridge method
     * checks factory or mHelper first.
     */
    SQLiteDatabase mDatabase;
    WufunDBHelper mHelper;
    CommonDownloadFactory factory;

    /**
     * Request codes checked in onActivityResult to deliver file-chooser results to the LJWebView's
     * pending upload callbacks.
     */
    private int FILECHOOSER_RESULTCODE = 13421;
    private int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 13422;

    /**
     * Request 102 installs the first downloaded task at status 11 and returns. A chooser result
     * for the older callback passes one Uri, or null when cancelled or empty. The Android 5
     * callback receives parseResult's array; it is cleared even below API 21.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (mHelper != null) {
                List<DownloadtaskData> downloadData = mHelper.findAllTask();
                for (DownloadtaskData datat : downloadData) {
                    if (datat.getStatus() == 11) {
                        ApkUtil.getInstance().installAPK(activity, datat.getDownloadpath(), datat.getGameid());
                        return;
                    }
                }
            }
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == web.getmUploadMessage()) {
                return;
            }
            Uri result = null;
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            }
            // 以下方法必须调用，否则第二次点击无法回调
            web.getmUploadMessage().onReceiveValue(result);
            web.setmUploadMessage(null);
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == web.getmUploadMessage5()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                web.getmUploadMessage5().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            web.setmUploadMessage5(null);
        }
    }


    /**
     * Clears only the back/forward history; cached files and cookies are left in place.
     */
    public void clearWebViewCache() {
        web.getWebView().clearHistory();
    }

    /**
     * 递归删除文件或文件夹
     *
     * @param directory
     */
    public void deleteFile(File directory) {
        // Children are removed before their parent because File.delete fails on a non-empty
        // directory; a missing path is only logged.
        Log.i(TAG, "delete file path=" + directory.getAbsolutePath());
        if (directory.exists()) {
            if (directory.isFile()) {
                directory.delete();
            } else if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            directory.delete();
        } else {
            Log.e(TAG, "delete file no exists " + directory.getAbsolutePath());
        }
    }

    /**
     * 支付成功和失败的回调
     */
    private void paySuccess(String papaOrderNo, String paMoneyRmb) {
        // Order number and amount are not passed on; the listener gets 5000 here and 5001 in
        // payFailed, and nothing happens when no listener is set.
        if (PPayCenter.getCallBackListener() != null) {
            PPayCenter.getCallBackListener().onPayFinished(5000);
        }
    }

    private void payFailed(String papaOrderNo, String paMoneyRmb) {
        if (PPayCenter.getCallBackListener() != null) {
            PPayCenter.getCallBackListener().onPayFinished(5001);
        }
    }
}
