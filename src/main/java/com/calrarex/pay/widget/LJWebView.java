package com.calrarex.pay.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calrarex.pay.pa.http.RPCClient;

/**
 * SDK 网页界面用的 WebView 外壳：顶部细进度条 + WebView。
 * <ul>
 * <li>进度到 100 时通知 {@link FindMethod#showMainWebview()}；</li>
 * <li>页面没有定义返回方法 papaBackPageUp 时（宿主执行 javascript:papaBackPageUp() 报未定义）通知 {@link FindMethod#noMethod()}；</li>
 * <li>全屏视频交给 {@link FindMethod#onShowCustomView} / {@link FindMethod#onHideCustomView()}；</li>
 * <li>页面选文件用 {@link #setActivity(Activity)} 给的 Activity 发起，请求码 13421（旧接口）/ 13422，
 * 宿主在 onActivityResult 里把结果交回 {@link #getmUploadMessage()} / {@link #getmUploadMessage5()}。</li>
 * </ul>
 * 页面通过 {@link #JS_INTERFACE_NAME} 这个名字调用宿主放进来的 JavaScript 接口对象；
 * 接口对象只放给 SDK 自己的页面（见 {@link #isSdkPage(String)}）。
 */
public class LJWebView extends FrameLayout {

    /**
     * 页面里 JavaScript 接口对象的名字：window.papaSdk.xxx()
     */
    public static final String JS_INTERFACE_NAME = "papaSdk";
    /**
     * 页面返回时宿主调用的页面方法
     */
    private static final String BACK_METHOD = "papaBackPageUp";
    private static final int FILE_CHOOSER_REQUEST = 13421;
    private static final int FILE_CHOOSER_REQUEST_FOR_ANDROID_5 = 13422;

    private WebView webView;
    private ProgressBar progressBar;
    private FindMethod findMethod;
    private LJWebViewCallBack ljWebViewCallBack;
    private Activity activity;
    private Object javascriptInterface;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 宿主界面实现，接收页面状态
     */
    public interface FindMethod {
        /**
         * 页面加载进度到 100
         */
        void showMainWebview();

        /**
         * 页面没有 papaBackPageUp 方法，宿主自行返回
         */
        void noMethod();

        void onHideCustomView();

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback, WebChromeClient chromeClient);
    }

    /**
     * 页面标题回调
     */
    public interface LJWebViewCallBack {
        void onReceivedTitle(String title);
    }

    public LJWebView(Context context) {
        this(context, null);
    }

    public LJWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LJWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight));

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    public WebView getWebView() {
        return webView;
    }

    public void setMethodListenter(FindMethod findMethod) {
        this.findMethod = findMethod;
    }

    public void setLjWebViewCallBack(LJWebViewCallBack ljWebViewCallBack) {
        this.ljWebViewCallBack = ljWebViewCallBack;
    }

    /**
     * 发起选文件的 Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 进度条高度（px）
     */
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = height;
        progressBar.setLayoutParams(params);
    }

    public void setUseWideViewPort(boolean use) {
        webView.getSettings().setUseWideViewPort(use);
        webView.getSettings().setLoadWithOverviewMode(use);
    }

    public void setSupportZoom(boolean support) {
        webView.getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        webView.getSettings().setBuiltInZoomControls(enabled);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        webView.getSettings().setCacheMode(mode);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /**
     * 放入页面调用的 JavaScript 接口对象（名字见 {@link #JS_INTERFACE_NAME}），再次放入会替换。
     * 之后加载的页面不是 SDK 自己的页面时拿掉，见 {@link #keepInterfaceFor(String)}。
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object) {
        javascriptInterface = object;
        webView.addJavascriptInterface(object, JS_INTERFACE_NAME);
    }

    /**
     * 加载或跳转到 url 前调用：SDK 自己的页面放入接口对象，别的页面（其他网站、本地文件）拿掉
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void keepInterfaceFor(String url) {
        if (javascriptInterface == null || url == null || url.startsWith("javascript:")) {
            return;
        }
        if (isSdkPage(url)) {
            webView.addJavascriptInterface(javascriptInterface, JS_INTERFACE_NAME);
        } else {
            webView.removeJavascriptInterface(JS_INTERFACE_NAME);
        }
    }

    /**
     * SDK 自己的页面：http(s) 地址，主机是 SDK 配置的根地址之一的主机
     */
    public static boolean isSdkPage(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }
        String[] roots = {RPCClient.SDKROOTREQUEST, RPCClient.SDK_UC_API_URL, RPCClient.SDK_USER_API_URL,
                RPCClient.SDK_UC_WEB_URL, RPCClient.SDK_ANTI_ADDICTION_URL, RPCClient.PAPA_ACCOUNTROOT,
                RPCClient.PAPA_SDK_ROOT, RPCClient.PAPAPAYROOT, RPCClient.PAPA_FORUM_ROOT_ROOT};
        for (String root : roots) {
            if (root != null && host.equalsIgnoreCase(Uri.parse(root).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 空地址当作清空页面
     */
    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        keepInterfaceFor(url);
        webView.loadUrl(url.length() == 0 ? "about:blank" : url);
    }

    public void postUrl(String url, byte[] postData) {
        keepInterfaceFor(url);
        webView.postUrl(url, postData);
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessage5() {
        return mUploadMessage5;
    }

    public void setmUploadMessage5(ValueCallback<Uri[]> mUploadMessage5) {
        this.mUploadMessage5 = mUploadMessage5;
    }

    private Activity chooserActivity() {
        if (activity != null) {
            return activity;
        }
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    private class ChromeClient extends WebChromeClient {
        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                if (findMethod != null) {
                    findMethod.showMainWebview();
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (ljWebViewCallBack != null) {
                ljWebViewCallBack.onReceivedTitle(title);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && message != null
                    && message.contains(BACK_METHOD)
                    && (message.contains("not defined") || message.contains("not a function"))) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (findMethod != null) {
                            findMethod.noMethod();
                        }
                    }
                });
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            if (findMethod != null) {
                findMethod.onShowCustomView(view, callback, this);
            } else if (callback != null) {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            if (findMethod != null) {
                findMethod.onHideCustomView();
            }
            if (customViewCallback != null) {
                CustomViewCallback callback = customViewCallback;
                customViewCallback = null;
                callback.onCustomViewHidden();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Activity host = chooserActivity();
            if (host == null) {
                return false;
            }
            if (mUploadMessage5 != null) {
                mUploadMessage5.onReceiveValue(null);
            }
            mUploadMessage5 = filePathCallback;
            try {
                host.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_FOR_ANDROID_5);
                return true;
            } catch (ActivityNotFoundException e) {
                mUploadMessage5 = null;
                return false;
            }
        }

        /**
         * Android 5.0 以前的选文件入口（系统隐藏接口）
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Activity host = chooserActivity();
            if (host == null) {
                uploadMsg.onReceiveValue(null);
                return;
            }
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
            try {
                host.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
            } catch (ActivityNotFoundException e) {
                mUploadMessage = null;
                uploadMsg.onReceiveValue(null);
            }
        }
    }
}
