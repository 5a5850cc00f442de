/*
 * Static entry point of a game SDK that keeps all its state in static fields and drives init,
 * login, payment, role reports and lifecycle hooks. Init reads the keys and device identifiers and
 * resolves root URLs on a background thread. It then loads the server config through the
 * main-thread handler, shows the policy dialog and, when the callback asks for it, requests
 * permissions before init is reported done. Login waits for that, checks for an update, then shows
 * the saved-account dialog or the login page; a successful result passes an anti-addiction check
 * before the websocket, heartbeat and game callback start. Payment asks the server for a pay rule,
 * may show guide dialogs, validates the arguments and opens an H5 page or the pay activity, with
 * arguments and listener held in static fields. The game calls init from its main activity and
 * forwards onResume, onPause, onStop, onRequestPermissionsResult and destroy.
 */
package com.calrarex.pay.pa.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huaksj.walle.ChannelInfo;
import com.huaksj.walle.ChannelUtil;
import com.calrarex.pay.R;
import com.calrarex.pay.callback.ChangeAccoutCallback;
import com.calrarex.pay.callback.CheckTokenCallback;
import com.calrarex.pay.callback.GameTrialProcess;
import com.calrarex.pay.callback.ICloseAccountCallback;
import com.calrarex.pay.callback.IDialogCallBack;
import com.calrarex.pay.callback.MyWebSocket;
import com.calrarex.pay.callback.PPChangeAccountCallBack;
import com.calrarex.pay.callback.PPLoginCallBack;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.callback.PpaLogoutAccountCallback;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.callback.impl.DialogCallBackWrap;
import com.calrarex.pay.callback.impl.SdkInitCallback;
import com.calrarex.pay.core.DateUtils;
import com.calrarex.pay.core.DefaultExceptionHandler;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentDateBean;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.Logger;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.core.ToastUtils;
import com.calrarex.pay.pa.SdkCore;
import com.calrarex.pay.pa.activity.AdvertActivity;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.PALoginActivity;
import com.calrarex.pay.pa.activity.PALoginDialog;
import com.calrarex.pay.pa.activity.PANoticeDialogActivity;
import com.calrarex.pay.pa.activity.PaayActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.activity.UpdateDialog;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.bean.ButtonAction;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.GameProcessManager;
import com.calrarex.pay.pa.bean.PayRuleInfo;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.bean.WelfareInfo;
import com.calrarex.pay.pa.bean.WindowType;
import com.calrarex.pay.pa.controller.LoginController;
import com.calrarex.pay.pa.dialog.PerfectDialogManger;
import com.calrarex.pay.pa.dialog.WebAdDialog;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdverPerfectAccountRequest;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.CheckAuthTokenRequest;
import com.calrarex.pay.pa.dto.CheckRealNameBean;
import com.calrarex.pay.pa.dto.CheckTokenResponse;
import com.calrarex.pay.pa.dto.CheckUpdateRequest;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.GameProcessResponse;
import com.calrarex.pay.pa.dto.JverificationLoginStatusInfo;
import com.calrarex.pay.pa.dto.LocationInfo;
import com.calrarex.pay.pa.dto.LoginAdBean;
import com.calrarex.pay.pa.dto.LoginResponseData;
import com.calrarex.pay.pa.dto.LoginRuleBean;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PayTypeResult;
import com.calrarex.pay.pa.dto.PolicyBean;
import com.calrarex.pay.pa.dto.RealNameStatus;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.ResourceUrlResponse;
import com.calrarex.pay.pa.dto.RoleAddRequest;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkBaseResponse;
import com.calrarex.pay.pa.dto.SdkConfigResponce;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;
import com.calrarex.pay.pa.rooturl.DNSUrlManager;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AdUtil;
import com.calrarex.pay.pa.utils.ApkUtil;
import com.calrarex.pay.pa.utils.SignUtils;
import com.calrarex.pay.pa.utils.SimulatorUtil;
import com.calrarex.pay.statistics.StatisticsFactory;
import com.calrarex.pay.utils.LocationUtils;
import com.calrarex.pay.utils.ToastManager;
import com.state.Event;
import com.state.StatMainBean;
import com.state.VistPage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK接口类
 *
 */
public class PPayCenter {

    private static final String TAG = "PPayCenter";
    /**
     * Last activity passed to init, onResume or onPause; the policy dialog, the permission request
     * and the real-name toasts use it, while mContext keeps the one given to init.
     */
    public static Activity activity;
    /**
     * Device identifiers and keys, filled by init; login refreshes the IMEI values and initKey
     * refreshes most of them again after the permission result.
     */
    private static String imei = "";
    private static String new_imei = "";
    private static String appKey;
    private static String appPrivateKey;
    private static String androidId;
    private static String mac = "";
    private static String adId;
    private static String aid = "";
    /**
     * Activity from init. Most requests, prefs and started activities go through it; login,
     * touristLogin, changeAccount and payCheck treat null as not initialised.
     */
    static Activity mContext;
    /**
     * Milliseconds left on the countdown bar of the four-argument ToastAccount3, lowered on its
     * timer thread and read on the UI thread.
     */
    static int countDowmTime;
    /**
     * Wrapper the SDK login screens report to; login and changeAccount each replace it,
     * getLoginCallBack returns it, and it forwards results to gameCallback.
     */
    private static PPLoginCallBack loginCallback;
    private static PPLoginCallBack gameCallback;// 游戏的登录回调
    public static PPChangeAccountCallBack changeAccountCallBack;//切换账号回调
    private static ChangeAccoutCallback changeAccoutCallback; //切换账号回调
    /**
     * Set true after a successful login and false by logoutAccount; onResume starts the float
     * window service only while it is true.
     */
    public static boolean loginSuccess = false; // 登陆是否成功
    /**
     * Set true by the wrapper built in initChangAccountCallback and back to false only by init, so
     * after a change request every login call goes to changeAccount until init runs again.
     */
    private static boolean isChangeAccount = false; //是否是切换账号

    // 支付回调
    private static PPayCallback mCallback;

    // 支付参数
    private static PaayArg payArgs;

    /**
     * True from a successful init until destroy or a failed init; login and touristLogin refuse to
     * start while it is false.
     */
    private static boolean isInited = false; // SDK是否初始化完成
    private static int sdkInitRetryCount = 0; // SDK初始化重试次数
    public static final int MAX_SDK_INIT_RETRY_COUNT = 2; // SDK初始化最大重试次数

    /**
     * Loading dialog shown by login while the update check runs; every branch of checkUpdate
     * dismisses it before login goes on.
     */
    private static Dialog lodingDialg;

    /**
     * Time in ms of the last accepted login call, used to drop calls that come less than 500 ms
     * later.
     */
    private static long lastTime; // 最后一次调用登录的时间

    // 渠道信息
    private static ChannelInfo channelInfo;

    /**
     * Null until init reads channel data from prefs or the installed APK, and stays null when
     * neither holds any.
     */
    public static ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    private static boolean mDebug;

    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * 日志开关
     *
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        PPayCenter.mDebug = isDebug;
    }

    /**
     * Empty until setOaId, which also hands the value to the statistics factory.
     */
    private static String oaId = "";

    public static String getOaId() {
        return oaId;
    }

    /**
     * 是否是模拟器
     *
     * @return
     */
    public static boolean isEmulator() {
        return emulator;
    }

    /**
     * Set by each init from SimulatorUtil; false before the first init.
     */
    private static boolean emulator = false;

    /**
     * Called through sdkHandle after either logoutAccount has cleared the session.
     */
    private static PpaLogoutAccountCallback logoutAccountCallback;

    public static void setLogoutAccountCallback(PpaLogoutAccountCallback logoutAccountCallback) {
        PPayCenter.logoutAccountCallback = logoutAccountCallback;
    }

    public static PpaLogoutAccountCallback getLogoutAccountCallback() {
        return logoutAccountCallback;
    }

    private static GameTrialProcess gameTrialProcess;

    public static GameTrialProcess getGameTrialProcess() {
        return gameTrialProcess;
    }

    public static void setGameTrialProcess(GameTrialProcess gameTrialProcess) {
        PPayCenter.gameTrialProcess = gameTrialProcess;
    }

    private static ICloseAccountCallback closeAccountCallback;

    public static ICloseAccountCallback getCloseAccountCallback() {
        return closeAccountCallback;
    }

    public static void setCloseAccountCallback(ICloseAccountCallback closeAccountCallback) {
        PPayCenter.closeAccountCallback = closeAccountCallback;
    }

    /**
     * Null before init, as the field has no starting value.
     */
    public static String getAndroidId() {
        return androidId;
    }

    /**
     * Handler of the init chain. The no-argument Handler takes the looper of the thread that first
     * loads this class, so the class must first be touched on a thread with a looper, normally the
     * main thread. ON_ROOTURL_FINISH comes from the DNS thread; ON_ICONLOAD_FINISH comes once the
     * server config has been applied.
     */
    @SuppressLint("HandlerLeak")
    private static Handler sdkHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ON_ROOTURL_FINISH) {
                // 获取游戏初始化配置
                loadRootConfig();
            } else if (msg.what == ON_ICONLOAD_FINISH) {
                // While the stored flag is set the policy is fetched and shown; once the right
                // button of that dialog has cleared it, later starts go straight to permissions or
                // success.
                if (PrefUtil.getInstance(mContext).needShowPolicy()) {
                    loadPolicy();
                } else {
                    // Marks the policy step done, which onRequestPermissionsResult needs before it
                    // reports success.
                    hasShowPolicy = true;
                    if (sdkInitCallback.useSdkPermissionRequest()) {
                        requestPermission(activity);
                    } else {
                        sdkInitCallback.onInitSuccess();
                    }
                }
            }
        }
    };

    /**
     * Message codes for sdkHandle: config and icons applied, and root URLs resolved.
     */
    private static final int ON_ICONLOAD_FINISH = 0;
    private static final int ON_ROOTURL_FINISH = 1;
    public static int screenType = 0;//游戏横竖屏控制 0不限制  1横屏  2竖屏

    /**
     * 获取隐私政策配置
     */
    private static void loadPolicy() {
        SdkBaseRequest request = new SdkBaseRequest();
        request.setApp_key(PPayCenter.getAppKey());
        request.setVersion(RPCClient.VERSION);

        // A web window opens the policy dialog; no window or another type goes straight on to
        // permissions or success; a failed request ends init through onFail.
        RPCClient.getPolicy(request, new HttpCallback<PolicyBean>() {
            @Override
            public void onSuccess(PolicyBean policyBean) {
                // Only the web type opens a dialog here; a window of any other or an unknown
                // show_type is passed over as if none had come.
                if (policyBean != null && policyBean.getPop_window() != null
                        && WindowType.web.name().equals(policyBean.getPop_window().getShow_type())) {
                    // valueOf cannot throw here, because the check above already matched the web
                    // name.
                    WindowType windowType = WindowType.valueOf(policyBean.getPop_window().getShow_type());
                    if (windowType == WindowType.web) {
                        Dialog dialog = DialogUtils.createPolicyDialog(activity, policyBean.getPop_window(), new DialogCallBackWrap() {
                            @Override
                            public void onRightClick(Dialog dialog, ButtonBean bean) {
                                // Right button accepts: the stored flag is cleared so later starts
                                // skip the dialog, and init moves on to permissions or success
                                // before the button's own action runs.
                                PrefUtil.getInstance(mContext).setNeedShowPolicy(false);
                                hasShowPolicy = true;
                                if (sdkInitCallback.useSdkPermissionRequest()) {

                                    requestPermission(activity);
                                } else {
                                    sdkInitCallback.onInitSuccess();
                                }
                                super.onRightClick(dialog, bean);
                                handleButtonAction(null, dialog, bean);
                            }

                            @Override
                            public void onLeftClick(Dialog dialog, ButtonBean bean) {
                                // Left button keeps the flag set, so the dialog comes again on the
                                // next start, and does not move init forward; only the button's
                                // action, such as a follow-up window, runs.
                                PrefUtil.getInstance(mContext).setNeedShowPolicy(true);
                                super.onLeftClick(dialog, bean);
                                handleButtonAction(null, dialog, bean);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    // With no web policy window returned, hasShowPolicy is only needed on the SDK
                    // permission path, because only that path finishes through
                    // onRequestPermissionsResult.
                    if (sdkInitCallback.useSdkPermissionRequest()) {
                        hasShowPolicy = true;
                        requestPermission(activity);
                    } else {
                        sdkInitCallback.onInitSuccess();
                    }

                }
            }

            @Override
            public void onFailed(Exception ex) {
                sdkInitCallback.onFail(ex);
            }
        });
    }

    /**
     * Follows a button's show_window action by opening a normal tip dialog built from the button's
     * window; each of its buttons closes it and recurses with its own bean, so windows can chain.
     * Other actions, a null window or a type other than normal do nothing, and a show_type that is
     * null or not a WindowType name makes valueOf throw.
     */
    private static void handleButtonAction(Dialog parentDialog, final Dialog dialog, ButtonBean bean) {
        if (ButtonAction.show_window.equals(bean.getAction())) {
            PopWindowInfoBean popWindowInfoBean = bean.getPop_window();
            if (popWindowInfoBean == null) {
                return;
            }

            WindowType windowType = WindowType.valueOf(popWindowInfoBean.getShow_type());
            if (windowType == WindowType.normal) {
                Dialog tipDialog = DialogUtils.createAlertTipDialog(dialog.getContext(), popWindowInfoBean, new DialogCallBackWrap() {
                    @Override
                    public void onLeftClick(Dialog tipDialog, ButtonBean bean) {
                        super.onLeftClick(tipDialog, bean);
                        tipDialog.dismiss();
                        handleButtonAction(dialog, tipDialog, bean);
                    }

                    @Override
                    public void onRightClick(Dialog tipDialog, ButtonBean bean) {
                        super.onRightClick(tipDialog, bean);
                        tipDialog.dismiss();
                        handleButtonAction(dialog, tipDialog, bean);
                    }

                    @Override
                    public void onCenterClick(Dialog tipDialog, ButtonBean bean) {
                        super.onCenterClick(tipDialog, bean);
                        tipDialog.dismiss();
                        handleButtonAction(dialog, tipDialog, bean);
                    }
                });
                tipDialog.show();
            }

        }
    }

    /**
     * 初始化统计配置
     *
     * @param application 应用上下文
     */
    public static void initConfig(Application application) {
        // Sets up the statistics factory whose instance the login, role, pay and lifecycle methods
        // here report to.
        StatisticsFactory.initFactory(application);
    }

    /**
     * 初始化 SDK
     *
     * @param context 上下文
     */
    public static void init(Activity context) {
        // The callback passed on keeps every SdkInitCallback default.
        init(context, new SdkInitCallback() {
        });

    }

    /**
     * 初始化 SDK
     *
     * @param context  上下文
     * @param callback SDK初始化的监听器
     */
    public static void init(Activity context, SdkInitCallback callback) {
        // mContext must be set before getLocalRootResourceDate, which reads prefs through it.
        mContext = context;
        activity = context;
        // A new init ends any pending account change, so login goes the normal way again.
        isChangeAccount = false;
        emulator = SimulatorUtil.checkSimulator(context);
        getLocalRootResourceDate();//读取本地缓存的根路由地址

        GameProcessManager.getInstance().init(context);

        PPayCenter.loginSuccess = false;

        disposeResourctID(context);//重映射资源ID
        // 自定义异常捕获类
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(context.getApplicationContext()));
        // Identifiers are read once here; login and initKey read some again, as the IMEI may not
        // be readable before the phone permission is granted.
        imei = MetaUtils.getIMEI(context);
        new_imei = MetaUtils.getIDFinal();
        appKey = MetaUtils.getAppKey(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);
        androidId = MetaUtils.getAndroidId(context);
        mac = MetaUtils.getLocalMacAddress(context);
        adId = MetaUtils.getQdCode(context);
        sdkInt = Build.VERSION.SDK_INT;

        try {
            // Channel data is cached as JSON in prefs. With an empty cache it is read from the
            // installed APK file and stored; later starts parse the cached copy. Any failure only
            // prints the stack trace and leaves channelInfo as it was.
            String channel = PrefUtil.getInstance(context).getChannelInfo();
            if (StringUtils.isEmpty(channel)) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                String apkPath = info.applicationInfo.publicSourceDir;
                if (StringUtils.isNotEmpty(apkPath)) {
                    File sourceApk = new File(apkPath);
                    if (sourceApk.exists()) {
                        channelInfo = ChannelUtil.readChannel(sourceApk);
                    }
                    if (channelInfo != null) {
                        String channelJson = JsonMapper.getInstance().toJson(channelInfo);
                        PrefUtil.getInstance(context).putChannelInfo(channelJson);
                    }
                }
            }

            // Only runs with cached data: after a fresh APK read channel is still empty, so this
            // step is skipped.
            if (StringUtils.isNotEmpty(channel) && channelInfo == null) {
                channelInfo = JsonMapper.getInstance().fromJson(channel, ChannelInfo.class);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Wraps the caller's callback: success sets isInited and resets the retry count, failure
        // clears isInited and logs the message, and the caller's hooks run after that;
        // useSdkPermissionRequest is passed through, with the default when the callback is null.
        sdkInitCallback = new SdkInitCallback() {
            @Override
            public void onInitSuccess() {
                super.onInitSuccess();
                isInited = true;
                sdkInitRetryCount = 0;
                if (callback != null) {
                    callback.onInitSuccess();
                }
            }

            @Override
            public boolean useSdkPermissionRequest() {
                if (callback != null) {
                    return callback.useSdkPermissionRequest();
                }
                return super.useSdkPermissionRequest();
            }

            @Override
            public void onFail(Exception ex) {
                super.onFail(ex);
                isInited = false;
                if (ex != null) {
                    Log.e("QL_SDK_LOG", String.valueOf(ex.getMessage()));
                }

                if (callback != null) {
                    callback.onFail(ex);
                }

            }
        };


        // Missing keys fail init at once, before any network call.
        if (StringUtils.isEmpty(appKey)) {
            sdkInitCallback.onFail(new Exception("AndroidManifest.xml中未配置 PA_APP_KEY"));
            return;
        }

        if (StringUtils.isEmpty(appPrivateKey)) {
            sdkInitCallback.onFail(new Exception("AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY"));
            return;
        }

        // Without a connection init fails; a later login call starts initSdkConfig again.
        if (NetWorkUtils.isNetworkConnected(activity)) {
            initSdkConfig(context);
        } else {
            sdkInitCallback.onFail(new Exception("网络连接异常，请重试"));
        }
    }

    /**
     * Set by each init; requestPermission, loadRootConfig, loadPolicy, initKey and
     * onRequestPermissionsResult report through it, so it must be set before they run.
     */
    private static SdkInitCallback sdkInitCallback;//SDK 初始化的回调

    /**
     * 初始化 SDK的配置
     *
     * @param context
     */
    private static void initSdkConfig(Context context) {
        // At most MAX_SDK_INIT_RETRY_COUNT (2) attempts are started. login resets the counter to 0
        // when init is not done. For example, init sets the count 0 to 1; a failed start and a
        // login call reset it to 0 and run again, leaving 1; a second init call without login runs
        // once more to 2; then further calls do nothing. A successful init resets it, so a game
        // activity created again later (after destroy) inits again.
        if (sdkInitRetryCount < MAX_SDK_INIT_RETRY_COUNT) {
            // 异步获取根目录信息
            // The ad request, the start and activation reports and the pay type request
            // (initData) follow once the root urls are set, in loadRootConfig.
            initSdkUrl();
            // initProperty runs on this thread while the root URLs resolve in the background.
            initProperty(context);
            sdkInitRetryCount++;
        }
    }


    /**
     * DNS resolution runs on its own thread and only the message goes back to sdkHandle, so
     * loadRootConfig runs on the handler's thread.
     */
    private static void initSdkUrl() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                //  初始化根路由信息
                DNSUrlManager.getInstance().init();
                sdkHandle.sendEmptyMessage(ON_ROOTURL_FINISH);
            }
        }).start();
    }

    /**
     * 初始化推广位等数据
     */
    private static void initSdk(Context context) {
        // The context parameter is not used; initData gets mContext.
        initData(mContext); // 初始推广位信息
    }

    /**
     * 横竖屏 显示
     *
     * @param isLandscape
     */
    public static void setScreenType(boolean isLandscape) {
        // Maps landscape to 1 and portrait to 2; 0, no limit, cannot be set again through this
        // method.
        if (isLandscape) {
            screenType = 1;
        } else {
            screenType = 2;
        }
    }


    /**
     * 启动微信小程序
     *
     * @param mContext
     * @param wxId     微信id
     * @param cpId     小程序原始id
     * @param url
     */
    public static void startWechatApp(Context mContext, String wxId, String cpId, String url) {
        // Registers the app id with the library before sending the request; the mini program is
        // opened in its release type in every call.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxId);
        api.registerApp(wxId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = cpId; // 填小程序原始id
        req.path = url;         // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * After a 500 ms delay on sdkHandle, init succeeds at once when phone-state and storage
     * permissions are both granted, or below Android 6.0 (M) where they are granted at install.
     * Otherwise both are requested with REQUEST_CODE, and init finishes only when the game
     * forwards the result to onRequestPermissionsResult.
     */
    private static void requestPermission(Activity activity) {
        sdkHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int phoneStatePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
                    int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (phoneStatePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
                        sdkInitCallback.onInitSuccess();
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, REQUEST_CODE);
                    }
                } else {
                    sdkInitCallback.onInitSuccess();
                }

                // Set after either outcome; onRequestPermissionsResult needs it together with
                // hasShowPolicy.
                permissionCheckFinish = true;
            }
        }, 500);
    }

    /**
     * 初始推广位信息
     *
     * @param context
     */
    private static void initData(Context context) {
        // Runs once the server roots are set: the ad request, start and activation reports, then
        // the pay type, none of whose results hold up init.
        AdUtil.requestData(context);// 请求广告信息

        RPCClient.statisticStartApp(context);

        // 上报激活信息
        RPCClient.statisticActive(context, 1, "", 0, "0");

        setPayType(context);//设置支付类型

        // The install source is reported on the first start only when installCode is 1; with any
        // other code the flag stays set and the check does nothing on later starts.
        boolean isFirstStartApp = PrefUtil.getInstance(context).getPapaFirstInit();
        int installCode = MetaUtils.getInstallCode(context);

        // 首次启动应用下载渠道包 上传下载来源
        if (isFirstStartApp && installCode == 1) {
            IntentUtil.firstStartInstallApp(context);
            PrefUtil.getInstance(context).setPapaFirstInit(false);
        }
    }

    /**
     * 读取本地缓存的支付类型并从服务端刷新
     *
     * @param context
     */
    private static void setPayType(Context context) {
        // The cached result is applied first, so payType and payUrl hold values before the server
        // answers. A cached url replaces payUrl only when not empty, while a server result
        // replaces both values and the cache; a failed request keeps the cached values. payType 2
        // with a non-empty url sends payments to the H5 page.
        String data = PrefUtil.getInstance(context).getPayType();
        try {
            if (StringUtils.isNotEmpty(data)) {
                PayTypeResult info = JsonMapper.getInstance().fromJson(data, PayTypeResult.class);
                payType = info.getPay_interface();
                String infoPayUrl = info.getPay_html();
                if (StringUtils.isNotEmpty(infoPayUrl)) {
                    payUrl = infoPayUrl;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        final PayTypeRequest request = new PayTypeRequest();
        request.setAd_id(adId);
        request.setApp_key(appKey);
        request.setDevice_type(getVendor());
        request.setImei(imei);
        request.setMac(mac);
        request.setNetwork_type("wifi");
        request.setVersion(RPCClient.VERSIONCODE);
        if (PPayCenter.getUserInfo() != null) {
            request.setUid(PPayCenter.getUserInfo().getUid());
        }

        RPCClient.loadPayType(request, new HttpCallback<CommonResponse<PayTypeResult>>() {
            @Override
            public void onSuccess(CommonResponse<PayTypeResult> body) {
                // Only error 0 with data is used; the info is stored as JSON for the next start.
                if (body != null && body.getError() == 0) {
                    CommonResponseIn<PayTypeResult> data = body.getData();
                    if (data != null) {
                        PayTypeResult info = data.getInfo();
                        // 成功获取到数据 持久化存
                        PrefUtil.getInstance(context).putPayType(JsonMapper.getInstance().toJson(info));
                        payType = info.getPay_interface();
                        payUrl = info.getPay_html();
                    }
                }
            }

            @Override
            public void onFailed(Exception ex) {

            }
        });
    }

    /**
     * 将SDK的R类字段映射为宿主包名下的资源ID
     *
     * @param context
     */
    public static void disposeResourctID(Context context) {
        String packName = context.getPackageName();
        if (!TextUtils.equals(packName, "com.calrarex.pay")) {
            Resources resources = context.getResources();
            // For each listed nested class, every static field is set by reflection to the id
            // getIdentifier finds for the field's name, with the class's simple name as resource
            // type, in the host package. For example, field papasdk_perfect_popu_dialog of the
            // layout class gets getIdentifier("papasdk_perfect_popu_dialog", "layout", host).
            // Android returns 0 for a name it cannot find, so such fields become 0; a field that
            // cannot be set is skipped and the loop goes on.
            String[] idClassName = new String[]{"com.calrarex.pay.R$id", "com.calrarex.pay.R$layout", "com.calrarex.pay.R$string", "com.calrarex.pay.R$drawable", "com.calrarex.pay.R$style", "com.calrarex.pay.R$anim", "com.calrarex.pay.R$color", "com.calrarex.pay.R$styleable", "com.calrarex.pay.R$attr","com.calrarex.pay.R$dimen"};

            try {
                for (int i = 0; i < idClassName.length; i++) {
                    try {
                        Class clazz = Class.forName(idClassName[i]);
                        Field[] declaredFields = clazz.getDeclaredFields();
                        // getSimpleName of a nested class already gives the inner name, such as
                        // layout; the split only acts if a '$' is still left.
                        String defType = clazz.getSimpleName();
                        if (defType.indexOf("$") != -1) {
                            defType = defType.split("\\$")[1];
                        }

                        for (int j = 0; j < declaredFields.length; j++) {
                            try {
                                Field item = declaredFields[j];
                                Integer id = resources.getIdentifier(item.getName(), defType, packName);
                                item.setAccessible(true);
                                item.set(clazz, id);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化 SDK的 KEY
     *
     * @param context
     */
    public static void initKey(Activity context) {
        // Reloads identifiers and keys; onRequestPermissionsResult calls it once permissions may
        // have changed. Missing keys report failure through sdkInitCallback, which init must
        // already have set.
        imei = MetaUtils.getIMEI(context);
        new_imei = MetaUtils.getIDFinal();
        appKey = MetaUtils.getAppKey(context);
        appPrivateKey = MetaUtils.getAppPrivateKey(context);
        mac = MetaUtils.getLocalMacAddress(context);
        adId = MetaUtils.getQdCode(context);
        if (StringUtils.isEmpty(appKey)) {
            sdkInitCallback.onFail(new Exception("AndroidManifest.xml中未配置 PA_APP_KEY"));
            return;
        }

        if (StringUtils.isEmpty(appPrivateKey)) {
            sdkInitCallback.onFail(new Exception("AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY"));
            return;
        }
    }


    /**
     * 调用支付
     *
     * @param args      支付参数
     */
    private static void doPay(PaayArg args, PPayCallback listener, PayRuleInfo payRuleInfo) {
        // Shared by the rule dialogs and the direct path of pay. A rule that forbids payment ends
        // with 1015 first. Then the listener is stored and payCheck runs, and a non-zero code is
        // reported as is. A stored login rule with pay_game 1 shows the minor notice (showType 2)
        // and ends with 1013. Otherwise payType 2 with a url opens the H5 page, and anything else
        // opens PaayActivity.
        if (payRuleInfo != null) {
            if (!payRuleInfo.isAllow_pay()) {
                listener.onPayFinished(1015);
                return;
            }
        }


        // 配置回调
        mCallback = listener;
        // 参数校验
        PayArgsCheckResult check = payCheck();

        // With a null listener nothing starts; payCheck has then already given 1001 with a toast.
        if (listener != null) {
            if (check.getCode() != 0) {
                listener.onPayFinished(check.getCode());

            } else {
                try {
                    AccountBean accountData = AccountUtil.getInstance(PPayCenter.mContext).getAccountData();
                    if (accountData != null && StringUtils.isNotEmpty(accountData.getRule())) {
                        LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountData.getRule(), LoginRuleBean.class);
                        if (loginRuleBean != null && loginRuleBean.getPay_game() == 1) {
                            Intent intent = new Intent(PPayCenter.mContext, PANoticeDialogActivity.class);
                            intent.putExtra("showType", 2);// 未成年  充值提示
                            PPayCenter.mContext.startActivity(intent);
                            listener.onPayFinished(1013);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 三方微信 支付宝 H5 支付
                if (payType == 2 && StringUtils.isNotEmpty(payUrl)) {
                    goH5Pay(args, payUrl, listener);
                } else {
                    // No extras are added; the order data sits only in payArgs and mCallback,
                    // which getArgs and getCallBackListener return.
                    Intent intent = new Intent(PPayCenter.mContext, PaayActivity.class);
                    PPayCenter.mContext.startActivity(intent);
                }

            }
        }
    }

    /**
     * 发起支付
     *
     * @param args 支付参数
     */
    public static void pay(final PaayArg args, final PPayCallback listener) {
        // payArgs is set before any check, so getArgs returns these arguments even when pay ends
        // with an error. userInfo is read as a field, not through getUserInfo, so 1006 comes
        // whenever neither setUserInfo nor getUserInfo has filled it. Code 1002 covers null
        // arguments and an empty amount.
        payArgs = args;
        if (null == userInfo) {
            listener.onPayFinished(1006);
        } else {
            if (args == null || StringUtils.isEmpty(args.MONEY_AMOUNT)) {
                listener.onPayFinished(1002);
            } else {

                // Same request as setPayType plus the amount, so the rule returned applies to this
                // payment.
                PayTypeRequest request = new PayTypeRequest();
                request.setAd_id(adId);
                request.setApp_key(appKey);
                request.setDevice_type(getVendor());
                request.setImei(imei);
                request.setMac(mac);
                request.setNetwork_type("wifi");
                request.setVersion(RPCClient.VERSIONCODE);
                if (PPayCenter.getUserInfo() != null) {
                    request.setUid(PPayCenter.getUserInfo().getUid());
                }
                request.setPay_amount(args.MONEY_AMOUNT);

                RPCClient.loadPayTypeCertification(request, new HttpCallback<CommonResponse<PayTypeResult>>() {
                    @Override
                    public void onSuccess(CommonResponse<PayTypeResult> body) {
                        if (body != null && body.getError() == 0) {
                            CommonResponseIn<PayTypeResult> data = body.getData();
                            if (data != null) {
                                PayTypeResult info = data.getInfo();

                                PayRuleInfo payRuleInfo = info.getPay_rule();

                                // A perfect guide shows the account dialog; otherwise a pop window
                                // shows the warm dialog; with neither, doPay decides at once.
                                if (payRuleInfo != null && payRuleInfo.getPerfect_guide() != null) {

                                    PerfectDialogManger dialogManger = new PerfectDialogManger();
                                    dialogManger.showPerfectAccountDialog(PPayCenter.getContext(), payRuleInfo.getPerfect_guide(), new DialogCallBackWrap() {
                                        @Override
                                        public void onLeftClick(Dialog dialog, ButtonBean bean) {
                                            // Left: any action but crash pays when the rule allows
                                            // it, else 1015; crash gives 1015.
                                            if (!ButtonAction.crash.equals(bean.getAction())) {
                                                // 支持分支处理 左右都支持分支处理
                                                if (payRuleInfo.isAllow_pay()) {
                                                    doPay(args, listener, payRuleInfo);
                                                } else {
                                                    listener.onPayFinished(1015);
                                                }
                                            } else {
                                                listener.onPayFinished(1015);
                                            }
                                        }


                                        @Override
                                        public void onRightClick(Dialog dialog, ButtonBean bean) {
                                            // Right: crash gives 1015; any other action calls
                                            // doPay, which itself answers 1015 when the rule
                                            // forbids payment.
                                            if (ButtonAction.crash.equals(bean.getAction())) {
                                                listener.onPayFinished(1015);
                                            } else {
                                                doPay(args, listener, payRuleInfo);
                                            }
                                        }
                                    });
                                } else {
                                    if (payRuleInfo != null && payRuleInfo.getPop_window() != null) {
                                        // The window's commit flag follows allow_pay before the
                                        // dialog is built.
                                        payRuleInfo.getPop_window().setCommit(payRuleInfo.isAllow_pay());
                                        PerfectDialogManger dialogManger = new PerfectDialogManger();

                                        // Left close ends with 1015 and any other left action
                                        // tries doPay; right close under an allowing rule asks the
                                        // server again through recheckPay, and every other right
                                        // press ends with 1015.
                                        dialogManger.showWarmDialog(PPayCenter.mContext, payRuleInfo.getPop_window(), new DialogCallBackWrap() {
                                            @Override
                                            public void onLeftClick(Dialog dialog, ButtonBean bean) {
                                                super.onLeftClick(dialog, bean);
                                                if (ButtonAction.close.equals(bean.getAction())) {
                                                    listener.onPayFinished(1015);
                                                } else {
                                                    doPay(args, listener, payRuleInfo);
                                                }
                                            }

                                            @Override
                                            public void onRightClick(Dialog dialog, ButtonBean bean) {
                                                super.onRightClick(dialog, bean);
                                                if (payRuleInfo.isAllow_pay() && ButtonAction.close.equals(bean.getAction())) {
                                                    recheckPay(request, args, listener);
                                                } else {
                                                    listener.onPayFinished(1015);
                                                }
                                            }
                                        });
                                    } else {
                                        doPay(args, listener, payRuleInfo);
                                    }

                                }
                            }
                        } else {
                            // An error reply and a failed request both end with 5001.
                            listener.onPayFinished(5001);
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        listener.onPayFinished(5001);
                    }
                });
            }
        }
    }

    /**
     * Sends the same request again and lets the new rule decide. If it allows payment, or the
     * reply has no rule, pay starts. If not, the warm dialog is shown again. There, left close
     * gives 1015 and any other left action goes to doPay, which returns 1015 under a forbidding
     * rule. The right button gives 1016. A failed request or an error reply gives 5001.
     */
    private static void recheckPay(PayTypeRequest request, final PaayArg args, final PPayCallback listener) {
        RPCClient.loadPayTypeCertification(request, new HttpCallback<CommonResponse<PayTypeResult>>() {
            @Override
            public void onSuccess(CommonResponse<PayTypeResult> body) {
                if (body != null && body.getError() == 0) {
                    CommonResponseIn<PayTypeResult> data = body.getData();
                    PayRuleInfo payRuleInfo = data != null ? data.getInfo().getPay_rule() : null;
                    if (data != null) {
                        // A reply without a rule counts as allowed.
                        if (payRuleInfo == null || payRuleInfo.isAllow_pay()) {
                            doPay(args, listener, payRuleInfo);
                        } else {
                            if (payRuleInfo.getPop_window() != null) {
                                payRuleInfo.getPop_window().setCommit(payRuleInfo.isAllow_pay());
                                PerfectDialogManger dialogManger = new PerfectDialogManger();
                                dialogManger.showWarmDialog(PPayCenter.mContext, payRuleInfo.getPop_window(), new DialogCallBackWrap() {
                                    @Override
                                    public void onLeftClick(Dialog dialog, ButtonBean bean) {
                                        if (ButtonAction.close.equals(bean.getAction())) {
                                            listener.onPayFinished(1015);
                                        } else {
                                            doPay(args, listener, payRuleInfo);
                                        }
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, ButtonBean bean) {
                                        listener.onPayFinished(1016);
                                    }
                                });
                            } else {
                                listener.onPayFinished(1015);
                            }
                        }
                    }
                } else {
                    listener.onPayFinished(5001);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                listener.onPayFinished(5001);
            }
        });
    }

    /**
     * Starts payment without the server rule request and without the userInfo check of pay;
     * otherwise it follows the steps of doPay, opening screens from the given context and also
     * logging a failed check.
     */
    public static void payv2(Context context, PaayArg args, PPayCallback listener) {
        // 配置回调
        mCallback = listener;
        payArgs = args;
        // 参数校验
        PayArgsCheckResult check = payCheck();

        if (listener != null) {
            if (check.getCode() != 0) {
                listener.onPayFinished(check.getCode());
                Log.e("payCheck ", check.getCode() + "    " + check.getMessage());
            } else {
                try {
                    AccountBean accountData = AccountUtil.getInstance(context).getAccountData();
                    if (accountData != null && StringUtils.isNotEmpty(accountData.getRule())) {
                        LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(accountData.getRule(), LoginRuleBean.class);
                        if (loginRuleBean != null && loginRuleBean.getPay_game() == 1) {
                            Intent intent = new Intent(context, PANoticeDialogActivity.class);
                            intent.putExtra("showType", 2);// 未成年  充值提示
                            context.startActivity(intent);
                            listener.onPayFinished(1013);
                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (payType == 2 && StringUtils.isNotEmpty(payUrl)) {
                    goH5Pay(args, payUrl, listener);
                } else {
                    Intent intent = new Intent(context, PaayActivity.class);
                    context.startActivity(intent);
                }

            }
        }
    }

    /**
     * 微信支付、支付宝H5充值
     *
     * @param args
     */
    public static void goH5Pay(PaayArg args, String payUrl, PPayCallback listener) {

        // Builds an order for the H5 page from the stored account and the arguments; without a
        // stored account it ends with 5001.
        AccountBean accountData = AccountUtil.getInstance(mContext).getAccountData();
        if (accountData == null) {
            listener.onPayFinished(5001);
            return;
        }

        IntentDateBean intentDateBean = new IntentDateBean();
        intentDateBean.setLink_type(3);
        intentDateBean.setLink_type_val(payUrl);

        AlipayH5Order order = new AlipayH5Order();
        order.setToken(accountData.getToken());
        order.setApp_callback_url(args.NOTIFY_URI);
        order.setApp_extra1(args.APP_EXT1);
        order.setApp_extra2(args.APP_EXT2);
        order.setApp_key(appKey);
        order.setApp_name(args.APP_NAME);
        order.setApp_order_id(args.APP_ORDER_ID);
        order.setApp_user_name(args.APP_USER_NAME);
        order.setImei(imei);
        order.setOpenuid(accountData.getUid());
        String amount = args.MONEY_AMOUNT;
        try {
            // The amount is written with two decimals, so "6" becomes "6.00" and "6.5" becomes
            // "6.50". A value that is not a number shows a toast and returns before the page
            // opens, without calling the listener.
            float amountFloat = Float.parseFloat(amount);
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            order.setPay_rmb(decimalFormat.format(amountFloat));
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.getInstance(mContext).showToastSystem("充值金额不合法");
            return;
        }

        order.setProduct_id(args.PRODUCT_ID);
        order.setResource_id("1228139");
        order.setSid(0);
        order.setGame_server(args.GAME_SERVER);
        order.setProduct_name(args.PRODUCT_NAME);
        order.setUid(args.APP_USER_ID);

        String sign = SignUtils.signAlipayH5Order(order);
        intentDateBean.setCrc_link_type_val(sign);

        Intent intent = new Intent(mContext, ShareWebActivity.class);
        intent.putExtra("key_intentdate", intentDateBean);
        intent.putExtra("key_order_info", order);
        mContext.startActivity(intent);

    }

    /**
     * 打开用户中心
     *
     * @param appContext
     */
    public static void userCenter(Context appContext) {
        // NEW_TASK lets a non-activity context such as the application start the activity; the
        // float window service is stopped, and onResume starts it again while logged in.
        Intent intent = new Intent(appContext, MGMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        appContext.stopService(new Intent(appContext, FloatWindowService.class));
    }

    /**
     * 创建角色
     *
     * @param roleName 角色名
     * @param areaName 区间名
     */
    public static void createRole(String roleName, String areaName) {
        // The role id is sent as an empty string.
        createRole(roleName, "", areaName);
    }

    /**
     * 创建角色
     *
     * @param roleName 角色名
     * @param roleId   角色ID
     * @param areaName 区间名
     */
    public static void createRole(String roleName, String roleId, String areaName) {
        // Reports the activation event with type 4 before the role request, whose result is not
        // handled because its callback is null.
        RPCClient.statisticActive(mContext, 4, roleName, 1, areaName);

        RoleAddRequest request = new RoleAddRequest();
        request.setAppKey(getAppKey());
        request.setAdId(adId);
        request.setImei(imei);
        request.setRoleName(roleName);
        request.setDistrict(1);
        request.setRoleId(roleId);
        request.setServer(areaName);
        request.setToken(AccountUtil.getInstance(mContext).getToken());
        request.setUid(AccountUtil.getInstance(mContext).getUid());
        RPCClient.getRoleAdd(request, null);

        // 上报角色信息
        StatisticsFactory.getInstance().onCreateRoleEvent(roleId, roleName);
    }

    /**
     * 进入游戏
     *
     * @param roleName 角色名
     * @param modsName 区间名
     */
    @Deprecated
    public static void enterGame(String roleName, String modsName) {
        // Only reports activation type 3; the four-argument form also stores and sends the role
        // data.
        RPCClient.statisticActive(mContext, 3, roleName, 1, modsName);
    }

    private static String channel = "";
    private static int payType = 1; // 充值类型
    private static String payUrl = ""; // 充值链接

    private static boolean hasShowPolicy;
    private static boolean permissionCheckFinish;

    /**
     * The callback gets true only for a non-null reply with error 0, and false when the request
     * fails.
     */
    public static void checkToken(int uid, String token, final CheckTokenCallback callback) {
        CheckAuthTokenRequest request = new CheckAuthTokenRequest();
        request.setUid(uid);
        request.setApp_key(PPayCenter.getAppKey());
        request.setToken(token);

        RPCClient.authCheckToken(request, new HttpCallback<AccountCommonResponse<CheckTokenResponse>>() {
            @Override
            public void onSuccess(AccountCommonResponse<CheckTokenResponse> body) {
                callback.onCheckToken(body != null && body.getError() == 0);

            }

            @Override
            public void onFailed(Exception ex) {
                callback.onCheckToken(false);
            }
        });
    }

    /**
     * 支付参数校验
     *
     * @return
     */
    private static PayArgsCheckResult payCheck() {
        // Checks run in a fixed order and only the first failure is returned, so an amount of "0"
        // with an empty order id gives 1002, not 1005. A missing callback gives 1001 with a toast,
        // and a null mContext gives 8888 before any argument is read; every later check reads
        // payArgs, so it must be set first.
        PayArgsCheckResult checkResult = new PayArgsCheckResult();
        checkResult.setCode(0);
        checkResult.setMessage("正常");
        if (null == mCallback) {
            checkResult.setCode(1001);
            checkResult.setMessage("参数错误:回调函数未配置");
            if (null != mContext) {
                Toast.makeText(mContext, "参数错误:回调函数未配置", Toast.LENGTH_LONG).show();
            }
            return checkResult;
        }

        if (null == mContext) {
            checkResult.setCode(8888);
            checkResult.setMessage("未初始化SDK,请在主Activity中调用PPayCenter.init方法");
        } else if (StringUtils.isEmpty(payArgs.MONEY_AMOUNT) || payArgs.MONEY_AMOUNT.equals("0")) {
            checkResult.setCode(1002);
            checkResult.setMessage("参数错误:金额无效");
        } else if (StringUtils.isEmpty(payArgs.APP_ORDER_ID)) {
            checkResult.setCode(1005);
            checkResult.setMessage("参数错误:APP_APP_ORDER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_NAME)) {
            checkResult.setCode(1004);
            checkResult.setMessage("参数错误:游戏名称无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_ID)) {
            checkResult.setCode(1006);
            checkResult.setMessage("参数错误:APP_USER_ID无效");
        } else if (StringUtils.isEmpty(payArgs.APP_USER_NAME)) {
            checkResult.setCode(1007);
            checkResult.setMessage("参数错误:APP_USER_NAME无效");
        } else if (StringUtils.isEmpty(payArgs.NOTIFY_URI)) {
            checkResult.setCode(1008);
            checkResult.setMessage("参数错误:NOTIFY_URI无效");
        } else if (0 == payArgs.PA_OPEN_UID) {
            checkResult.setCode(1009);
            checkResult.setMessage("参数错误:OPEN_UID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_ID)) {
            checkResult.setCode(1010);
            checkResult.setMessage("参数错误:PRODUCT_ID无效");
        } else if (StringUtils.isEmpty(payArgs.PRODUCT_NAME)) {
            checkResult.setCode(1011);
            checkResult.setMessage("参数错误:PRODUCT_NAME无效");
        } else if (StringUtils.isEmpty(appKey)) {
            checkResult.setCode(1012);
            checkResult.setMessage("参数错误:APP_KEY无效");
        } else if (StringUtils.isEmpty(payArgs.GAME_SERVER)) {
            checkResult.setCode(1014);
            checkResult.setMessage("参数错误:区服 GAME_SERVER 不能为空");
        }

        return checkResult;
    }

    /**
     * 获取支付参数
     *
     * @return
     */
    public static PaayArg getArgs() {
        return payArgs;
    }

    /**
     * 获取支付回调对象
     *
     * @return
     */
    public static PPayCallback getCallBackListener() {
        return mCallback;
    }

    private static UserInfo userInfo;

    /**
     * 获取登录后的用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        // Built lazily from the stored account on first use. With no stored account an empty
        // UserInfo is cached, so the result is not null, and later calls keep returning that
        // object until setUserInfo replaces it.
        if (userInfo == null) {
            AccountBean info = AccountUtil.getInstance(mContext).getAccountData();
            userInfo = new UserInfo();
            if (info != null) {
                userInfo.setUid(info.getUid() + "");
                userInfo.setToken(info.getToken());
            }
        }
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        // Each new user also sends a location report through LocationUtils with mContext.
        PPayCenter.userInfo = userInfo;
        LocationUtils.sendLocation(mContext);
    }

    public static void setOaId(String oaId) {
        PPayCenter.oaId = oaId;
        StatisticsFactory.getInstance().onSetOaid(oaId);
    }

    /**
     * 获取imei 状态码
     *
     * @return
     */
    public static String getImei() {
        return imei;
    }

    public static void setImei(String imei) {
        PPayCenter.imei = imei;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * 获取adId 状态码
     *
     * @return
     */
    public static String getAdId() {
        return adId;
    }

    /**
     * 获取应用私钥
     *
     * @return
     */
    public static String getAppPrivateKey() {
        return appPrivateKey;
    }

    public static String getMac() {
        return mac;
    }

    /**
     * 获取登录回调
     *
     * @return
     */
    public static PPLoginCallBack getLoginCallBack() {
        return loginCallback;
    }

    /**
     * 获取切换账号回调
     *
     * @return
     */
    public static ChangeAccoutCallback getChangeAccoutCallback() {
        return changeAccoutCallback;
    }

    /**
     * 游戏方登录完成统计
     *
     * @param context
     */
    public static void loginFinish(Context context) {
        RPCClient.statisticLoginFinish(context);
    }

    /**
     * 拉起SDK登录
     *
     * @param context    上下文
     * @param listener 回调
     */
    public static void login(Context context, final PPLoginCallBack listener) {
        // With a pending account change this goes to changeAccount. Otherwise the callback, init
        // state, context and keys are checked in that order, with a toast and a stop at the first
        // problem. When init is not finished the retry counter is reset and initSdkConfig runs
        // again, so a later login call can pass.
        if (isChangeAccount) {
            // 切换账号
            changeAccount(listener);
        } else {
            // 用户登录
            imei = MetaUtils.getIMEI(context);
            new_imei = MetaUtils.getIDFinal();
            Log.d(TAG, "method login() called.");

            if (listener == null) {
                Toast.makeText(context, "callBack为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (null == mContext || !isInited) {
                Toast.makeText(context, "游戏初始化中、请稍后重试", Toast.LENGTH_LONG).show();
                sdkInitRetryCount = 0;
                initSdkConfig(context);
                return;
            }

            if (!(mContext instanceof Activity)) {
                Toast.makeText(context, "PPayCenter.init()方法中的context不是一个activity", Toast.LENGTH_LONG).show();
                return;
            }

            if (StringUtils.isEmpty(appKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
                return;
            }

            if (StringUtils.isEmpty(appPrivateKey)) {
                Toast.makeText(context, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
                return;
            }

            ToastManager.init(context);

            long curTime = System.currentTimeMillis();
            long disTime = curTime - lastTime;

            // Calls at 1000 and 1300 ms count as one, and the second is dropped; lastTime moves
            // only on an accepted call, so a third at 1600 ms passes.
            if (disTime < 500) {
                // 拦截请求
                return;
            }

            lastTime = curTime;

            // 配置回调
            gameCallback = listener;
            // 设置登录回调，SDK返回登录结果
            loginCallback = new PPLoginCallBack() {
                @Override
                public void onLoginFinish(LoginResult result) {
                    // Code 1001 is the success path: it goes through the anti-addiction check and
                    // onLoginFinish before the game hears of it, while every other code reaches
                    // the game at once.
                    if (result.getCode() == 1001) {
                        // 防沉迷 提示 等 操作
                        getAntiAddiction(context, result);

                    } else {
                        gameCallback.onLoginFinish(result);
                    }
                }
            };

            changeAccoutCallback = new ChangeAccoutCallback() {
                @Override
                public void onShowPoPo(int type) {
                    ToastAccount2();
                }
            };

            // 停止悬浮窗服务
            context.stopService(new Intent(context, FloatWindowService.class));

            // Covers the update check; checkUpdate dismisses it on every path.
            lodingDialg = DialogUtils.createLoadingDialog(context, "加载请稍后");
            if (lodingDialg != null) {
                lodingDialg.show();
            }
            // 检查更新后进入登录
            checkUpdate(context, loginCallback);
        }
    }

    /**
     * The single top bar of ToastAccount3; the four-argument form does nothing while it is set,
     * and both forms clear it when the bar closes.
     */
    static PopupWindow mPopWindow = null;

    private static String token = null;

    private static long heartDelay = 20000L; // 心跳间隔

    /**
     * Runs for a successful first login after the anti-addiction step. It stores the token, marks
     * the login, starts process tracking and the websocket, fills real-name data into the result,
     * restarts the heartbeat, asks the server which account prompt to show and reports statistics,
     * and last passes the result to the game callback.
     */
    private static void onLoginFinish(Context context, final LoginResult result) {
        // The token must be stored first, because the websocket here reads it from this field.
        token = result.getToken();
        loginSuccess = true;
        // 登录成功 开始流程统计
        GameProcessManager.getInstance().startProcess();

        try {
            // A uid that is not a number makes parseInt throw, which only skips the websocket;
            // login goes on.
            MyWebSocket.getWebSocket(Integer.parseInt(getUserInfo().getUid()), token, MetaUtils.getGameId(context) + "", imei);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Real-name data comes from the stored account's rule when its uid matches, else from the
        // defaults of getAccountRealNameV2.
        RealNameStatus rns = getAccountRealNameV2(result.getOpenUid());
        result.setBirthday(rns.getBirthday());
        result.setRealNameStatus(rns.getRealNameStatus());
        // 启动心跳
        heartHandler.removeMessages(1);
        // Clearing pending beats first means a repeated login restarts the chain instead of adding
        // one, so two logins still give one beat every 20 s.
        heartHandler.sendEmptyMessageDelayed(1, heartDelay);
        try {
            AdverPerfectAccountRequest request = new AdverPerfectAccountRequest();
            request.setUid(result.getOpenUid() + "");
            request.setToken(AccountUtil.getInstance(context).getToken());
            // With no stored account getAccountData is null, the catch skips the prompt request,
            // and login still finishes.
            request.setAccount_type(AccountUtil.getInstance(context).getAccountData().getAccount_type());
            RPCClient.adverPerfectAccount(request, new HttpCallback() {
                @Override
                public void onSuccess(Object body) {
                    try {
                        AccountCommonResponse<LoginResponseData> account = (AccountCommonResponse<LoginResponseData>) body;
                        if (account != null && account.getError() == 0 && account.getData() != null) {
                            if (account.getData().isIs_success() && account.getData().getUser_info() != null) {

                                final LoginAdBean bean = account.getData().getUser_info();
                                // Show type 1 opens the ad activity, 2 the ad bar of
                                // ToastAccount3, and 3 as well as an unsuccessful, empty or failed
                                // reply call ToastAccount2; other types show nothing.
                                if (bean.getShow_type() == 1) {
                                    //顶部广告
                                    Intent intent = new Intent(mContext, AdvertActivity.class);
                                    intent.putExtra("loginad", bean);
                                    mContext.startActivity(intent);
                                } else if (bean.getShow_type() == 2) {
                                    //完善账户提示条
                                    PPayCenter.ToastAccount3(bean);
                                } else if (bean.getShow_type() == 3) {
                                    PPayCenter.ToastAccount2();
                                }
                            } else {
                                PPayCenter.ToastAccount2();
                            }
                        } else {
                            PPayCenter.ToastAccount2();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailed(Exception ex) {
                    PPayCenter.ToastAccount2();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        StatisticsFactory.getInstance().onRegisterEvent();
        StatisticsFactory.getInstance().onUserLoginEvent();
        // The prompt request runs on its own, so the game hears of the login without waiting for
        // it.
        if (gameCallback != null) {
            gameCallback.onLoginFinish(result);
        }
    }

    /**
     * Asks the server for an anti-addiction notice for the stored account. When a pop window comes
     * back, either button goes on to onLoginFinish; every other reply and a failed request go on
     * to it at once, so the dialog only delays the login.
     */
    private static void getAntiAddiction(final Context context, final LoginResult result) {
        SdkBaseRequest request = new SdkBaseRequest();
        String network_type = NetWorkUtils.getNetworkType(mContext, null);
        AccountBean accountData = AccountUtil.getInstance(PPayCenter.mContext).getAccountData();
        request.setNetwork_type(network_type);
        request.setUid(accountData.getUid() + "");
        request.setToken(accountData.getToken());
        RPCClient.gameAntiAddiction(request, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {
                CommonResponse<GameProcessResponse> response = (CommonResponse<GameProcessResponse>) body;
                if (response != null && response.getError() == 0) {
                    CommonResponseIn<GameProcessResponse> responseDate = response.getData();
                    if (responseDate != null) {
                        GameProcessResponse info = responseDate.getInfo();
                        if (info != null) {
                            PerfectDialogManger perfectDialogManger = new PerfectDialogManger();
                            if (info.getPop_window() != null) {
                                perfectDialogManger.showWarmDialog(PPayCenter.getContext(), info.getPop_window(), new DialogCallBackWrap() {
                                    @Override
                                    public void onLeftClick(Dialog dialog, ButtonBean bean) {
                                        onLoginFinish(context, result);
                                    }

                                    @Override
                                    public void onRightClick(Dialog dialog, ButtonBean bean) {
                                        onLoginFinish(context, result);
                                    }
                                });
                            } else {
                                onLoginFinish(context, result);
                            }

                        } else {
                            onLoginFinish(context, result);
                        }
                    } else {
                        onLoginFinish(context, result);
                    }
                } else {
                    onLoginFinish(context, result);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                onLoginFinish(context, result);
            }
        });
    }

    private static void startLoginAfterUpdate(Context context, PPLoginCallBack papaLoginCallBack) {
        // 有本地账号且开启自动登录时直接登录，否则打开登录页
        AccountBean accountData = AccountUtil.getInstance(mContext).getAccountData();
        boolean autoLogin = PrefUtil.getInstance(context).getAutoLogin();
        if (accountData != null && autoLogin) {
            // The dialog gets the wrapped callback passed in, so its result goes through the code
            // 1001 handling of login.
            PALoginDialog accountManagerDialog = new PALoginDialog(mContext, R.style.loginLodingDialog, papaLoginCallBack);
            try {
                accountManagerDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Intent loginIntent = new Intent(mContext, PALoginActivity.class);
            mContext.startActivity(loginIntent);
        }
    }

    /**
     * Login goes on only when the dialog calls startLogin, using the loginCallback field as it is
     * at that moment.
     */
    private static void showUpdateDialog(final Context context, final AppUpdateData info) {

        UpdateDialog dialog = DialogUtils.createUpdateDialog(context, info, new AppUpdateCallBack() {
            @Override
            public void startLogin() {
                // 开始登录
                startLoginAfterUpdate(context, loginCallback);
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void showWebAdDialog(Context context) {
        WebAdDialog dialog = new WebAdDialog(context, R.style.MyDialog);
        dialog.show();
    }

    /**
     * 验证版本号
     *
     * @param context
     * @param papaLoginCallBack
     */
    private static void checkUpdate(final Context context, final PPLoginCallBack papaLoginCallBack) {
        // Upgrade type 1 shows the update dialog in every case. Type 2 shows it when the SDK
        // package is not installed or its installed version code is below sdk_version: with
        // sdk_version "30", 28 installed shows the dialog and 30 goes to login. A sdk_version that
        // is not a number leaves 0, so only a missing package shows the dialog. Any other type,
        // error reply, failure or exception goes straight to login.
        try {
            CheckUpdateRequest request = new CheckUpdateRequest();
            request.setAppKey(appKey);
            request.setVersionCode(RPCClient.VERSIONCODE);
            request.setVersionName(RPCClient.VERSION);

            RPCClient.checkUpdate(request, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {

                    try {
                        if (lodingDialg != null) {
                            lodingDialg.dismiss();
                        }

                        AccountCommonResponse<AppUpdateData> body = (AccountCommonResponse<AppUpdateData>) result;
                        if (body != null && body.getError() == 0) {
                            AppUpdateData info = body.getData();
                            if (info != null) {
                                int game_upgrade_type = info.getGame_upgrade_type();
                                String packageName = info.getSdk_package();
                                int versionCode = 0;
                                try {
                                    versionCode = Integer.parseInt(info.getSdk_version());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                ApkUtil.APKInfo apkInfo = ApkUtil.getInstance().getInstallAPKInfo(context, packageName);

                                if (game_upgrade_type == 1) {
                                    showUpdateDialog(context, info);
                                    return;
                                } else if (game_upgrade_type == 2) {
                                    if (apkInfo == null || StringUtils.isEmpty(apkInfo.getPackageName())) {
                                        showUpdateDialog(context, info);
                                        return;
                                    } else if (apkInfo.getVersionCode() < versionCode) {
                                        showUpdateDialog(context, info);
                                        return;
                                    }

                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    startLoginAfterUpdate(context, papaLoginCallBack);
                }

                @Override
                public void onFailed(Exception ex) {
                    if (lodingDialg != null) {
                        lodingDialg.dismiss();
                    }

                    startLoginAfterUpdate(context, papaLoginCallBack);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (lodingDialg != null) {
                lodingDialg.dismiss();
            }

            startLoginAfterUpdate(context, papaLoginCallBack);
        }
    }

    /**
     * Points RPCClient at the server's roots and caches the whole object, which
     * getLocalRootResourceDate reads back on the next init.
     */
    private static void setUrl(ResourceUrlResponse info) {
        if (info != null) {
            RPCClient.PAPA_ACCOUNTROOT = info.getSdk_function_url();
            RPCClient.PAPA_SDK_ROOT = info.getData_function_url();
            RPCClient.PAPA_FORUM_ROOT_ROOT = info.getForum_function_url();
            RPCClient.PAPAPAYROOT = info.getWufan_pay_function_url();
            RPCClient.PAPA_ROOT_URL_LB = info.getLb_data_function_url();
            RPCClient.PAPA_SOCKET_URL = info.getMsg_function_url();
            RPCClient.PAPA_POINT_ROOT = info.getCp_role_info_url();
            RPCClient.SDK_ANTI_ADDICTION_URL = info.getAnti_addiction_url();

            String json = JsonMapper.getInstance().toJson(info);
            PrefUtil.getInstance(mContext).putResourceUrl(json);
        }
    }

    /**
     * Keeps the icon config both in prefs and in RPCClient.response.
     */
    private static void setResourceIcon(ResourceIconResponse info) {
        if (info != null) {
            String json = JsonMapper.getInstance().toJson(info);
            PrefUtil.getInstance(mContext).putResourceIcon(json);
            RPCClient.response = info;
        }
    }

    /**
     * 获取游戏初始化配置
     */
    private static void loadRootConfig() {

        // A resolved resource url becomes the request root; an empty one keeps the root as it was.
        String urlRootResource = DNSUrlManager.getInstance().getResourceURL();
        if (!StringUtils.isEmpty(urlRootResource)) {
            // 加载成功后 记录根目录
            RPCClient.SDKROOTREQUEST = urlRootResource;
        }
        SdkBaseRequest request = new SdkBaseRequest();
        request.setNetwork_type(NetWorkUtils.getNetworkType(mContext, null));

        // On success the steps run in order: URLs, initData, icons, welfare, login and real-name
        // settings, then ON_ICONLOAD_FINISH moves init on to policy and permissions. setUrl comes
        // before initSdk, so the requests of initData start after the new roots are set. An error
        // reply, data that is not successful or a failed request ends init through onFail, keeping
        // the server's error_msg when there is one.
        RPCClient.getConfig(request, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonResponse<SdkConfigResponce> response = (CommonResponse<SdkConfigResponce>) result;
                if (response != null && response.getError() == 0) {
                    CommonResponseIn<SdkConfigResponce> data = response.getData();
                    if (data != null && data.isIs_success()) {
                        // 成功
                        SdkConfigResponce resourceBean = data.getInfo();
                        setUrl(resourceBean.getResource_url());
                        initSdk(mContext);
                        setResourceIcon(resourceBean.getIcon());
                        JverificationLoginStatusInfo jverificationLoginStatusInfo = resourceBean.getFlash_login();
                        WelfareInfo welfareInfo = resourceBean.getLogin_welfare();
                        AuthenticationManager.getInstance().setWelfareInfo(welfareInfo);
                        initJiGuagnLoginType(jverificationLoginStatusInfo);

                        AuthenticationManager.getInstance().setAuthenticationInfo(resourceBean.getRealname_authentication());

                        LocationInfo info = resourceBean.getPosition_data();
                        AuthenticationManager.getInstance().setLocationInfo(info);
                        sdkHandle.sendEmptyMessage(ON_ICONLOAD_FINISH);
                    } else {
                        if (data != null && !TextUtils.isEmpty(data.getError_msg())) {
                            sdkInitCallback.onFail(new Exception(data.getError_msg()));
                        } else {
                            sdkInitCallback.onFail(new Exception("sdk resource load fail"));
                        }

                    }
                } else {
                    sdkInitCallback.onFail(new Exception("sdk resource load fail"));
                }
            }

            @Override
            public void onFailed(Exception ex) {
                sdkInitCallback.onFail(ex);
            }
        });
    }


    /**
     * 取出本地根数据源数据
     */
    private static void getLocalRootResourceDate() {
        // Restores the roots cached by the last setUrl, so they are set before the config request
        // returns. The account, data, pay and lb roots are taken as cached, the point and socket
        // roots only when not empty, and the forum and anti-addiction roots keep their values
        // until setUrl runs; a missing or broken cache is ignored.
        try {
            String json = PrefUtil.getInstance(PPayCenter.mContext).getResourceUrl();
            ResourceUrlResponse resourceBean = JsonMapper.getInstance().fromJson(json, ResourceUrlResponse.class);
            if (resourceBean == null || resourceBean.equals("")) {
                return;
            }

            RPCClient.PAPA_ACCOUNTROOT = resourceBean.getSdk_function_url();
            RPCClient.PAPA_SDK_ROOT = resourceBean.getData_function_url();
            RPCClient.PAPAPAYROOT = resourceBean.getWufan_pay_function_url();
            RPCClient.PAPA_ROOT_URL_LB = resourceBean.getLb_data_function_url();

            if (StringUtils.isNotEmpty(resourceBean.getCp_role_info_url())) {
                RPCClient.PAPA_POINT_ROOT = resourceBean.getCp_role_info_url();
            }

            if (StringUtils.isNotEmpty(resourceBean.getMsg_function_url())) {
                RPCClient.PAPA_SOCKET_URL = resourceBean.getMsg_function_url();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private static void initJiGuagnLoginType(JverificationLoginStatusInfo jverificationLoginStatusInfo) {
    }

    /**
     * 获取实名状态
     *
     * @param uid
     * @return
     */
    @Deprecated
    public static int getAccountRealName(int uid) {
        // Reads the rule of userInfo when it is set; without it the answer is 2.
        if (userInfo != null) {
            return userInfo.getRule().getAutonym();
        }

        return 2;
    }

    /**
     * The stored rule is used only for the same uid; for another uid, no account or no rule, the
     * status is 2 and the birthday is the current time formatted by DateUtils.longToStrTimeYYYMM.
     */
    public static RealNameStatus getAccountRealNameV2(int uid) {
        AccountBean accountData = AccountUtil.getInstance(PPayCenter.mContext).getAccountData();
        if (accountData != null && uid == accountData.getUid()) {
            String ruleInfo = accountData.getRule();
            if (StringUtils.isNotEmpty(ruleInfo)) {
                LoginRuleBean loginRuleBean = JsonMapper.getInstance().fromJson(ruleInfo, LoginRuleBean.class);
                if (loginRuleBean != null) {
                    RealNameStatus rns = new RealNameStatus();
                    rns.setBirthday(loginRuleBean.getBirthday());
                    rns.setRealNameStatus(loginRuleBean.getAutonym());
                    return rns;
                }
            }
        }

        RealNameStatus rns = new RealNameStatus();
        rns.setBirthday(DateUtils.longToStrTimeYYYMM(System.currentTimeMillis()));
        rns.setRealNameStatus(2);
        return rns;
    }


    /**
     * 进入游戏
     *
     * @param roleName 角色名称
     * @param modsName 游戏的区服
     * @param level    角色ID
     * @param rolePower 角色战力
     */
    public static void enterGame(String roleName, String modsName, String level, String rolePower) {
        // Reports through the two-argument form first, then stores the role data in prefs and
        // sends it, with level sent as the role id. Without a stored account getAccountData is
        // null and the catch skips both the prefs write and the request.
        enterGame(roleName, modsName);

        try {
            RoleDataAddRequest request = new RoleDataAddRequest();
            request.setRoleName(roleName);
            request.setDistrict(1);
            request.setServer(modsName);
            request.setRoleId(level);
            request.setRolePower(rolePower);
            request.setUid(AccountUtil.getInstance(mContext).getAccountData().getUid());

            String json = JsonMapper.getInstance().toJson(request);
            PrefUtil.getInstance(mContext).putRoleInfo(json);

            RPCClient.roleDataAdd(request, new HttpCallback() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailed(Exception ex) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * 加载公告栏
     */
    public static void loadNotice(LoginResult result) {

        // The login result goes as the papaResult extra to the notice activity, started from
        // mContext.
        Intent intent = new Intent(mContext, PANoticeDialogActivity.class);
        intent.putExtra("papaResult", result);
        mContext.startActivity(intent);
    }

    /**
     * 初始化切换账号的回调
     */
    public static void initChangAccountCallback(final PPChangeAccountCallBack callback) {
        // Wraps the game's callback so that each change request also sets isChangeAccount, which
        // routes the next login call to changeAccount.
        changeAccountCallBack = new PPChangeAccountCallBack() {
            @Override
            public void onChangeAccount() {
                isChangeAccount = true;
                if (callback != null) {
                    callback.onChangeAccount();
                }
            }
        };
    }

    /**
     * Unlike login, this path makes no init, key, update or debounce checks and opens the login
     * activity directly. Its callback handles code 1001 itself, without the anti-addiction step or
     * the account prompt, and every result, successful or not, then reaches the game.
     */
    public static void changeAccount(final PPLoginCallBack listener) {
        if (mContext == null) {
            Log.e(TAG, "please invoke method PPayCenter.init.");
            return;
        }

        // 配置回调
        gameCallback = listener;
        // 设置登录回调，SDK返回登录结果
        loginCallback = new PPLoginCallBack() {
            @Override
            public void onLoginFinish(LoginResult result) {
                // The register event is reported for every result, failed ones included.
                StatisticsFactory.getInstance().onRegisterEvent();
                if (result.getCode() == 1001) {
                    token = result.getToken();
                    RealNameStatus rns = getAccountRealNameV2(result.getOpenUid());
                    result.setBirthday(rns.getBirthday());
                    result.setRealNameStatus(rns.getRealNameStatus());
                    // As in the first login, a uid that is not a number only skips the websocket.
                    try {
                        MyWebSocket.getWebSocket(Integer.parseInt(getUserInfo().getUid()), token, MetaUtils.getGameId(mContext) + "", imei);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // 启动心跳
                    heartHandler.removeMessages(1);
                    heartHandler.sendEmptyMessageDelayed(1, heartDelay);
                    loginSuccess = true;
                    StatisticsFactory.getInstance().onUserLoginEvent();
                }
                gameCallback.onLoginFinish(result);
            }
        };
        Intent intent = new Intent(mContext, PALoginActivity.class);
        mContext.startActivity(intent);
        // No enter animation (0), and the game fades out with the given animation.
        mContext.overridePendingTransition(0, R.anim.papa_sdk_alpha_out);

        mContext.stopService(new Intent(mContext, FloatWindowService.class));

    }


    /**
     * Sends a heartbeat every heartDelay (20 s) while a websocket exists; when getWebSocketV2
     * returns null the chain stops until the next login starts it. Like sdkHandle it takes the
     * looper of the thread that first loads the class.
     */
    @SuppressLint("HandlerLeak")
    private static Handler heartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MyWebSocket.getWebSocketV2() != null) {
                MyWebSocket.getWebSocketV2().sendHeart();
                heartHandler.sendEmptyMessageDelayed(1, heartDelay);
            }
        }
    };

    public static void ToastAccount2() {
        AccountUtil.getInstance(mContext).getAccountData().getAccount().contains("游客");
    }


    /**
     * Shows a top bar with a title, a countdown and one button, one bar at a time. countDowmNumber
     * is in ms, with 0 meaning 5000. A timer lowers the count each second and the label updates on
     * the UI thread; the bar closes at the first tick whose whole-second value is negative.
     * Integer division rounds toward zero, so 2500 shows 2s, (1s), (0s), (0s) and closes at -1500.
     */
    public synchronized static void ToastAccount3(String title, String buttonText, final int countDowmNumber, final IDialogCallBack call) {

        if (mPopWindow != null) {
            return;
        }


        View barView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_perfect_popu_dialog, null);
        mPopWindow = new PopupWindow(barView, WindowManager.LayoutParams.MATCH_PARENT, 200, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(barView, Gravity.TOP, 0, 0);
        TextView message = (TextView) barView.findViewById(R.id.iv_content);
        final TextView iv_count_time = (TextView) barView.findViewById(R.id.iv_count_time);
        // With the 5 s default the labels run 5s, (4s) down to (0s), and the bar closes on the
        // sixth tick.
        countDowmTime = 5 * 1000;
        if (countDowmNumber != 0) {
            countDowmTime = countDowmNumber;
        }
        iv_count_time.setText(String.format("%ds", countDowmTime / 1000));
        if (StringUtils.isNotEmpty(title)) {
            message.setText(title);
        }

        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                countDowmTime -= 1000;
                iv_count_time.post(new Runnable() {
                    @Override
                    public void run() {
                        int num = countDowmTime / 1000;
                        if (num < 0) {
                            // a press of the button may have closed the bar already
                            if (mPopWindow != null) {
                                mPopWindow.dismiss();
                                mPopWindow = null;
                            }
                            timer.cancel();
                        }
                        iv_count_time.setText(String.format("(%ds)", num));
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(task, 1000, 1000);


        Button bndView = (Button) barView.findViewById(R.id.btn_perfect);
        if (StringUtils.isNotEmpty(buttonText)) {
            bndView.setText(buttonText);
        }

        // The button runs the callback after 500 ms, then closes the bar and stops the timer, so
        // the countdown ends with it.
        bndView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        call.onRightClick();
                        // the count may have run out and closed the bar meanwhile
                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                            mPopWindow = null;
                        }
                        timer.cancel();
                    }
                }, 500);

            }
        });

    }


    /**
     * Shows the ad bar of the account prompt: reports a visit point, fills the bar with the ad's
     * title and icons, closes it after 5 s, and on a button press opens the ad's jump url after
     * 500 ms, hides the content and reports a click point. It sets mPopWindow without checking it
     * first, and its 5 s close clears the field.
     */
    public static void ToastAccount3(final LoginAdBean adBean) {
        try {
            VistPage vistPage = new VistPage(mContext);
            vistPage.setGroupName("accountNoticeTitleAd");
            vistPage.setPageName("完善账户提示条广告");
            StatMainBean<VistPage> statMainBean = new StatMainBean();
            statMainBean.setData(vistPage);
            statMainBean.setEvent(Event.sdkVistPage.name());
            RPCClient.sendPoint(JsonMapper.getInstance().toJson(statMainBean), MetaUtils.getIMEI(mContext), new HttpCallback() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onFailed(Exception ex) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.papasdk_login_loding_layout_ad, null);
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, 200, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(false);
        mPopWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        ImageView iv = (ImageView) view.findViewById(R.id.adview);
        TextView message = (TextView) view.findViewById(R.id.loginMessage);
        message.setText(adBean.getTitle_copywriting());
        final LinearLayout ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
        ImageLoader.load(iv, adBean.getTitle_icon());

        Handler countHandler = new Handler();
        countHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPopWindow.dismiss();
                mPopWindow = null;
            }
        }, 5000);

        ImageView bndView = (ImageView) view.findViewById(R.id.changeAccount);
        ImageLoader.load(bndView, adBean.getTitle_btn_icon());
        bndView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        IntentUtil.getInstance(mContext).start(mContext, adBean.getTitle_jump_url());
                    }
                }, 500);
                // Hiding ll_show at once leaves the bar empty until the 5 s close.
                ll_show.setVisibility(View.GONE);

                try {
                    // 上传统计
                    VistPage vistPage = new VistPage(mContext);
                    vistPage.setGroupName("accountNoticeTitleAd");
                    vistPage.setPageName("完善账户提示条广告");
                    StatMainBean<VistPage> statMainBean = new StatMainBean();
                    statMainBean.setData(vistPage);
                    statMainBean.setEvent(Event.sdkClickPage.name());
                    RPCClient.sendPoint(JsonMapper.getInstance().toJson(statMainBean), MetaUtils.getIMEI(mContext), new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {

                        }

                        @Override
                        public void onFailed(Exception ex) {

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * 退出登录
     *
     * @param context
     * @param papaLogoutSureCallBack
     */
    public static void loginOut(Activity context, int code, PpaLogoutCallback papaLogoutSureCallBack) {
        // The logout dialog from DialogUtils gets the code and the game's callback; this method
        // only shows it.
        Dialog loginOutDialog = DialogUtils.doLogout(context, papaLogoutSureCallBack, code);
        loginOutDialog.show();
    }


    /**
     * 在游戏Activity的onResume()方法中调用该方法
     *
     * @param activity
     */
    public static void onResume(Context activity) {
        // Keeps activity current for dialogs and toasts, resumes statistics and process tracking,
        // and starts the float window only after a login.
        if (activity instanceof Activity) {
            PPayCenter.activity = (Activity) activity;
        }

        StatisticsFactory.getInstance().onResume(activity);
        if (loginSuccess) {
            if (activity != null) {
                activity.startService(new Intent(activity, FloatWindowService.class));
            }
        }

        GameProcessManager.getInstance().pause(false);
    }

    /**
     * 在游戏Activity的onPause()方法中调用该方法
     *
     * @param activity
     */
    public static void onPause(Context activity) {

        // Pauses process tracking and stops the float window while the game is in the background;
        // onResume starts it again.
        if (activity instanceof Activity) {
            PPayCenter.activity = (Activity) activity;
        }

        GameProcessManager.getInstance().pause(true);

        if (activity != null) {
            activity.stopService(new Intent(activity, FloatWindowService.class));
        }
    }

    /**
     * 在游戏Activity的onStop()方法中调用该方法
     *
     * @param activity
     */
    public static void onStop(Context activity) {
        StatisticsFactory.getInstance().onStop(activity);
        GameProcessManager.getInstance().pause(true);
    }

    /**
     * android 6.0权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE is handled. Whatever the user chose, identifiers are read again when
        // activity is set, and init is reported done once the permission step and the policy step
        // have both run; a repeated result after success does nothing.
        if (requestCode == REQUEST_CODE) {

            if (null != activity) {
                initKey(activity);
            }

            if (permissionCheckFinish && hasShowPolicy) {
                if (!isInited) {
                    sdkInitCallback.onInitSuccess();
                }
            }
        }
    }

    /**
     * 游戏注销
     *
     * @param activity
     */
    public static void destroy(Context activity) {
        // Clearing isInited makes the next login start init again; the websocket is closed and the
        // float window stopped.
        Logger.d("method destroy() called.");
        isInited = false;
        MyWebSocket.close();
        StatisticsFactory.getInstance().onExitApp();
        if (activity != null) {
            activity.stopService(new Intent(activity, FloatWindowService.class));
        }
    }


    /**
     * Same as destroy(Context), but stops the service through mContext, so it needs no argument.
     */
    public static void destroy() {
        StatisticsFactory.getInstance().onExitApp();
        Logger.d(" destroy() called.");
        isInited = false;
        MyWebSocket.close();
        if (mContext != null) {
            mContext.stopService(new Intent(mContext, FloatWindowService.class));
        }
    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return
     */
    public static int getCurrentNetType(Context context) {
        // Codes: 1 Wi-Fi, 2 LTE, 3 the listed 3G types, and 4 for 2G, no network, other transports
        // and any mobile subtype not listed, so a 5G (NR) connection gives 4.
        int type = 4;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = activeNetInfo.getSubtype();

                if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE
                        || subType == TelephonyManager.NETWORK_TYPE_CDMA) {// EDGE（2g）
                    type = 4;
                } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS // 3g
                        || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    type = 3;
                } else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {// LTE(4g)
                    type = 2;
                }
            }
        }
        return type;
    }

    /**
     * 获取设备品牌
     *
     * @return
     */
    public static String getVendor() {
        // Build.BRAND is sent as device_type in the pay type requests.
        return Build.BRAND;
    }


    public static Context getContext() {
        return mContext;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static int getSdkInt() {
        return sdkInt;
    }

    private static int sdkInt;

    /**
     * 退出游戏
     *
     * @param code 退出码
     */
    public static void exitGame(int code) {
        // The code is not passed on; the process exits with status 0.
        System.exit(0);
    }

    public static String appVersion;
    public static String appName;
    public static int sk_id;

    /**
     * 获取应用基本信息
     *
     * @param mContext
     */
    public static synchronized void initProperty(Context mContext) {
        // appName gets the package name, and the label is read only when that is empty; an
        // exception leaves the values from before.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            appVersion = pi.versionName;
            appName = pi.packageName;
            if (TextUtils.isEmpty(appName)) {
                // try to get it from application label
                int stringId = pi.applicationInfo.labelRes;
                if (stringId != 0) {
                    appName = mContext.getString(stringId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code of the permission request; onRequestPermissionsResult ignores any other.
     */
    static final int REQUEST_CODE = 1001;

    /**
     * 游客登录
     *
     * @param mContext
     */
    public static void touristLogin(Context mContext, PPLoginCallBack listener) {

        // Same checks as login in the same order, but an unfinished init only shows a toast
        // without retrying, and there is no debounce, update check or callback wrapping;
        // LoginController gets the game's callback directly.
        if (listener == null) {
            Toast.makeText(mContext, "callBack为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (null == PPayCenter.mContext || !isInited) {
            Toast.makeText(mContext, "GAME SDK初始化中，请稍候...", Toast.LENGTH_LONG).show();
            return;
        }

        if (!(PPayCenter.mContext instanceof Activity)) {
            Toast.makeText(mContext, "PPayCenter.init()方法中的context不是一个activity", Toast.LENGTH_LONG).show();
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(mContext, "AndroidManifest.xml中未配置 PA_APP_KEY", Toast.LENGTH_LONG).show();
            return;

        }

        if (StringUtils.isEmpty(appPrivateKey)) {
            Toast.makeText(mContext, "AndroidManifest.xml中未配置 PA_APP_PRIVATE_KEY", Toast.LENGTH_LONG).show();
            return;
        }

        LoginController.startTouristLogin(mContext, listener);
    }


    /**
     * Clears the login and the stored account, posts the logout callback to sdkHandle so it runs
     * on that looper after this method returns, then opens the login page.
     */
    public static void logoutAccount(Context context) {
        loginSuccess = false;
        AccountUtil.getInstance(context).accountLoginOut(context);
        sdkHandle.post(new Runnable() {
            @Override
            public void run() {
                if (logoutAccountCallback != null) {
                    logoutAccountCallback.onLoginAccountOut();// 异步回调
                }
            }
        });
        Intent intent = new Intent(context, PALoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as logoutAccount(Context), and also passes the given account to the login page as
     * autoLoginBean.
     */
    public static void logoutAccount(Context context, AccountBean accountBean) {
        loginSuccess = false;
        AccountUtil.getInstance(context).accountLoginOut(context);
        sdkHandle.post(new Runnable() {
            @Override
            public void run() {
                if (logoutAccountCallback != null) {
                    logoutAccountCallback.onLoginAccountOut();
                }
            }
        });
        Intent intent = new Intent(context, PALoginActivity.class);
        intent.putExtra("autoLoginBean", accountBean);
        context.startActivity(intent);
    }

    /**
     * 检查实名状态
     *
     * @param uid
     * @param token
     */
    public static void checkRealNameStatus(String uid, String token) {
        // Toasts use PPayCenter.activity. A null reply, null data or a failed request shows a
        // failure toast, and a non-zero code shows the server message when there is one; only a
        // good reply passes its status code to SdkCore.GameTrialProcessImpl.
        SdkBaseRequest request = new SdkBaseRequest();
        request.setUid(uid);
        request.setToken(token);
        request.setApp_key(PPayCenter.getAppKey());
        RPCClient.checkRealNameStatus(request, new HttpCallback() {
            @Override
            public void onSuccess(Object body) {

                SdkBaseResponse response = (SdkBaseResponse) body;

                if (response == null) {
                    ToastUtils.getInstance(PPayCenter.activity).showToastSystem("请求失败");
                    return;
                }

                if (response.getCode() != 0) {
                    if (StringUtils.isNotEmpty(response.getMessage())) {
                        ToastUtils.getInstance(PPayCenter.activity).showToastSystem(response.getMessage());
                    }
                    return;
                }
                CheckRealNameBean info = (CheckRealNameBean) response.getData();

                if (info == null) {
                    ToastUtils.getInstance(PPayCenter.activity).showToastSystem("请求失败");
                    return;
                }

                SdkCore.GameTrialProcessImpl.onCheckRealNameResult(info.getStatusCode());
            }

            @Override
            public void onFailed(Exception ex) {
                ToastUtils.getInstance(PPayCenter.activity).showToastSystem("请求失败");
            }
        });
    }

}
