package com.calrarex.pay.pa.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ForumUtil;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.RPCClient;

import java.lang.reflect.Field;
import java.util.List;

public class FloatWindowService extends Service {
    public static final String OPERATION = "operation";

    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;

    String TAG = FloatWindowService.class.getName();
    Context context;

    private IBinder binder = new LocalBinder();

    PrefUtil prefUtil;

    ImageView[] menuImgs;
    TextView[] menuBadges;

    private View floatViewHome;
    private ImageView floatViewHomeImg;
    private TextView floatViewHomeBadge;
    WindowManager wmHome;

    boolean isMoved = false;

    private FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();
    private MenuViewOnTouchListener menuViewOnTouchListener = new MenuViewOnTouchListener();

    WindowManager.LayoutParams paramsHome;
    LinearLayout menuBG;

    View[] menus;
    int menuCount;

    List<SdkMenuItemBean> sdkMainBeens;

    long status1StartTime;
    long status2StartTime;
    long status3StartTime;

    private final long STATUS_INTERVAL_DEFAULT = 2000;
    private boolean skipStatus2 = true;
    private long status0To1Interval = STATUS_INTERVAL_DEFAULT;


    Thread mBackGroundChecker = null;
    private boolean runBackgroundRunner = true;

    private String notificationId = "channelId";
    private String notificationName = "channelName";
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class LocalBinder extends Binder {
        FloatWindowService getService() {
            return FloatWindowService.this;
        }
    }

    private int screenWith;
    private int screenHeight;

    public FloatWindowService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "method onCreate() called.");

        context = this;
        prefUtil = PrefUtil.getInstance(this);
        BuoyBean buoyBeen = prefUtil.getBuoy();
        if (buoyBeen != null) {
            status0To1Interval = buoyBeen.getShow_second();
            if (status0To1Interval <= 0) {
                status0To1Interval = STATUS_INTERVAL_DEFAULT;
            }
        } else {
            status0To1Interval = STATUS_INTERVAL_DEFAULT;
        }
        screenWith = SystemInfoUtils.getScreenWidth(context);
        screenHeight = SystemInfoUtils.getScreenHeight(context);
        createHomeFloatView();

        runBackgroundRunner = true;
        if (mBackGroundChecker == null) {
            mBackGroundChecker = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        while (runBackgroundRunner) {
                            if (floatViewHome == null) return;
                            Thread.sleep(1000);

                            if (SystemInfoUtils.isBackground(context)) {
                                Log.v(TAG, " isBackground() = true");
                                if (floatViewHome.getVisibility() == View.VISIBLE) {
                                    mHandler.sendEmptyMessage(1);
                                }
                            } else {
                                Log.v(TAG, " isBackground() = false");
                                if (floatViewHome.getVisibility() != View.VISIBLE) {
                                    mHandler.sendEmptyMessage(2);
                                }
                            }
                        }
                    } catch (InterruptedException e) {

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            mBackGroundChecker.start();
        }

        floatServiceReceiver = new FloatServiceReceiver();
        IntentFilter intentFilter = new IntentFilter("com.calrarex.android.sdk.showFloat");
        intentFilter.addAction("com.calrarex.android.sdk.hideFloat");
        intentFilter.addAction("com.calrarex.android.sdk.badge");
        intentFilter.addAction("com.calrarex.android.sdk.change");
        registerReceiver(floatServiceReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        try {
            if (menuView != null) wmHome.removeViewImmediate(menuView);
        } catch (Exception ex) {
        }
        try {
            wmHome.removeViewImmediate(floatViewHome);
        } catch (Exception ex) {
        }
        if (mBackGroundChecker != null) {
            runBackgroundRunner = false;
            mBackGroundChecker.interrupt();
            mBackGroundChecker = null;
        }
        if (floatServiceReceiver != null) unregisterReceiver(floatServiceReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                intent.getIntExtra(OPERATION, OPERATION_SHOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public int getFloatViewType() {
        int nFloatViewType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nFloatViewType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                nFloatViewType = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        return nFloatViewType;
    }

    private void createHomeFloatView() {
        try {
            floatViewHome = LayoutInflater.from(this).inflate(R.layout.papasdk_float_window_home, null);
            floatViewHomeImg = floatViewHome.findViewById(R.id.img);
            floatViewHomeBadge = floatViewHome.findViewById(R.id.badge);
            ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
            if (localIcon == null) {
                floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
            } else {
                ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home_papa, localIcon.getFull_logo());
            }
            if (PrefUtil.getInstance(this).isShowUnreadIcon()) {
                try {
                    floatViewHomeBadge.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    floatViewHomeBadge.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                lp.width = (int) getResources().getDimension(R.dimen.wdp88);
                floatViewHomeImg.setLayoutParams(lp);
                floatViewHomeImg.invalidate();
            }
            floatViewHome.setOnTouchListener(homeListener);
            floatViewHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "home icon onclick called.");
                    if (isMoved) return;
                    goMainActivity(0);
                }
            });
            paramsHome = new WindowManager.LayoutParams();

            paramsHome.type = WindowManager.LayoutParams.TYPE_TOAST;
            paramsHome.format = PixelFormat.RGBA_8888;
            paramsHome.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;


            paramsHome.width = WindowManager.LayoutParams.WRAP_CONTENT;
            paramsHome.height = WindowManager.LayoutParams.WRAP_CONTENT;
            paramsHome.gravity = Gravity.TOP | Gravity.LEFT;
            paramsHome.x = 0;
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            floatViewHomeImg.measure(w, h);
            paramsHome.y = (screenHeight - getStatusBarHeight()) / 2 - floatViewHomeImg.getMeasuredHeight() / 2;

            int nFloatViewType = getFloatViewType();
            if (PPayCenter.activity != null) {
                paramsHome.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                paramsHome.token = PPayCenter.activity.getWindow().getDecorView().getWindowToken();
            } else {
                paramsHome.type = nFloatViewType;
            }
            wmHome = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wmHome.addView(floatViewHome, paramsHome);

            lastTouchTime = System.currentTimeMillis();

            showFloatWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View createLeftMenuView() {
        try {
            sdkMainBeens = IntentUtil.getInstance(this).getHostMenuTabs();
            menuView = LayoutInflater.from(context).inflate(R.layout.papasdk_float_window_papa, null);
            menuBG = (LinearLayout) menuView.findViewById(R.id.menuBG);
            initViews(menuBG);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuView;
    }

    void display(ImageView item, String url) {
        if (item == null) return;
        if (ForumUtil.existTabImage(url))
            ForumUtil.loadLocalTabImage(item, R.drawable.papasdk_mg_menu_loading, url);
        else {
            ForumUtil.downloadTabImage(url);
            ImageLoader.load(item, R.drawable.papasdk_mg_menu_loading, url);
        }
    }

    void setImage(ImageView menuImage, IntentUtil.MainTabBean item, int nSelectTab) {
        if (menuImage == null) return;
        if (item == null) return;
        if (item.isPredefine()) {
            int res = 0;
            IntentUtil.MainShortcutIcon shortcutIcon = item.getMainShortcutIcon();
            if (shortcutIcon != null) {
                if (nSelectTab == 0)
                    res = item.getMainShortcutIcon().getShortIconsSelector()[0];
                else
                    res = item.getMainShortcutIcon().getShortIconsSelector()[1];
            }
            if (res != 0) menuImage.setImageResource(res);
        } else {
            String no_click_drawer_icon = item.getNo_click_drawer_icon();
            String click_drawer_icon = item.getClick_drawer_icon();
            if (nSelectTab == 0)
                display(menuImage, no_click_drawer_icon);
            else
                display(menuImage, click_drawer_icon);

        }
    }

    void setMessageUnreadCount(TextView badge) {
        if (badge==null)return;
        BuoyBean buoyBean = PrefUtil.getInstance(badge.getContext()).getBuoy();
        String count = PrefUtil.getUnread_count(badge.getContext());
        if (buoyBean == null || !buoyBean.isNumber()) {
            setMsgPoint(badge);
        } else {
            int num = Integer.parseInt(count);
            setMsgNumber(badge, num);
        }
    }

    void setTabShow(View tab, boolean isSelect) {
        if (isSelect) {
            try {
                tab.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                tab.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setMsgNumber(TextView tView, int num) {
        if (num < 1) {
            try {
                tView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (num < 100) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tView.getLayoutParams();
                    lp.width = 28;
                    lp.height = 28;
                    tView.setLayoutParams(lp);
                    tView.setCompoundDrawables(null, null, null, null);
                    tView.setBackgroundResource(R.drawable.papa_sdk_my_game_big_round);
                    tView.setPadding(1, 0, 0, 1);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tView.getLayoutParams();
                    lp.width = 40;
                    lp.height = 28;
                    lp.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()), 4, 0);
                    tView.setGravity(Gravity.CENTER);
                    tView.setLayoutParams(lp);
                    tView.setCompoundDrawables(null, null, null, null);
                    tView.setBackgroundResource(R.drawable.papasdk_message_round);
                    tView.setPadding(1, 0, 2, 1);
                }
                tView.setText(num>99?"...":""+num);
                try {
                    tView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setMsgPoint(TextView tView) {
        if (tView==null)return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tView.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.wdp12);
        lp.height = (int) getResources().getDimension(R.dimen.wdp12);
        tView.setLayoutParams(lp);
        tView.setCompoundDrawables(null, null, null, null);
        tView.setBackgroundResource(R.drawable.papa_sdk_my_game_big_round);
        tView.setPadding(1, 0, 0, 1);
        tView.setText("");
    }

    private void initViews(ViewGroup v) {

    }

    void goMainActivity(int index) {
        Intent intent = new Intent(context, MGMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", index + "");
        startActivity(intent);
        if (PPayCenter.getActivity() != null)
            PPayCenter.getActivity().overridePendingTransition(R.anim.papa_sdk_alpha_in, R.anim.papa_sdk_alpha_out);
        wmHome.removeViewImmediate(floatViewHome);
        if (menuView != null) wmHome.removeViewImmediate(menuView);
        stopSelf();
    }

    AnimMonitor animMonitor;
    int accountIndex = -1;
    boolean isShowing = false;
    boolean isMenuShowing = false;


    void hideFloatWindow() {
        try {
            Log.d(TAG, "method hideFloatWindow()  called.");
            try {
                floatViewHome.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (menuView != null) {
                try {
                    menuView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showFloatWindow() {
        try {
            try {
                floatViewHome.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isShowing = true;
            if (animMonitor != null) {
                animMonitor.cancel();
            }
            animMonitor = new AnimMonitor();
            animMonitor.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showFloatWindowForReceiver() {
        try {
            isShowing = true;
            try {
                floatViewHome.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (menuView != null) {
                try {
                    menuView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            animMonitor.cancel();
            animMonitor = new AnimMonitor();
            animMonitor.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    WindowManager.LayoutParams paramsMenu;
    View menuView;

    class MenuViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                try {
                    Log.v(TAG, "menuView.getVisibility() = " + menuView.getVisibility());
                    if (menuView.getVisibility() == View.VISIBLE) {
                        try {
                            menuView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    }

    int statusBarHeight;
    long lastTouchTime;
    int paramX;
    int paramY;

    void updatePosition() {
        try {
            wmHome.updateViewLayout(floatViewHome, paramsHome);
            if (isMenuShowing) {
                paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
                paramsMenu.y = paramsHome.y;
                wmHome.updateViewLayout(menuView, paramsMenu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resId = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    int status = 0;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    hideFloatWindow();
                } else if (msg.what == 2) {
                    showFloatWindow();
                } else if (msg.what == 3) {
                    try {
                        boolean snapToRight = paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2;
                        if (snapToRight) {
                            paramsHome.x = screenWith;
                        } else {
                            paramsHome.x = 0;
                        }
                        if (floatViewHome != null && floatViewHome.getParent() != null) {
                            wmHome.updateViewLayout(floatViewHome, paramsHome);
                        }
                        if (snapToRight)
                            setBadgePosition(false);
                        else
                            setBadgePosition(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 4) {
                    ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
                    if (localIcon == null) {
                        floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home2_papa));
                    } else {
                        ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home2_papa, localIcon.getTranslucent_full_logo());
                    }
                    {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                        lp.width = (int) getResources().getDimension(R.dimen.wdp88);
                        floatViewHomeImg.setLayoutParams(lp);
                        floatViewHomeImg.invalidate();
                    }
                } else if (msg.what == 5) {
                    isShowing = true;
                    setBadgePosition(true);
                    ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
                    if (localIcon == null) {
                        floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
                    } else {
                        ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home_papa, localIcon.getFull_logo());
                    }
                    {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                        lp.width = (int) getResources().getDimension(R.dimen.wdp88);
                        floatViewHomeImg.setLayoutParams(lp);
                        floatViewHomeImg.invalidate();
                    }
                } else if (msg.what == 6) {

                    try {
                        boolean snapToRight = paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2;
                        if (snapToRight) {
                            paramsHome.x = screenWith;
                        } else {
                            paramsHome.x = 0;
                        }
                        if (floatViewHome != null && floatViewHome.getParent() != null) {
                            wmHome.updateViewLayout(floatViewHome, paramsHome);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
                        ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
                        if (localIcon == null) {
                            floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home3_left_papa));
                        } else {
                            ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home3_left_papa, localIcon.getLeft_half_logo());
                        }
                        {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                            lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                            lp.width = (int) getResources().getDimension(R.dimen.wdp44);
                            floatViewHomeImg.setLayoutParams(lp);
                            floatViewHomeImg.invalidate();
                        }
                    } else {
                        ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
                        if (localIcon == null) {
                            floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home3_papa));
                        } else {
                            ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home3_papa, localIcon.getRight_half_logo());
                        }
                        {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                            lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                            lp.width = (int) getResources().getDimension(R.dimen.wdp44);
                            floatViewHomeImg.setLayoutParams(lp);
                            floatViewHomeImg.invalidate();
                        }
                    }
                    if (animMonitor != null)
                        animMonitor.cancel();
                } else if (msg.what == 7) {
                    Intent intent = new Intent(context, MGMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key", "0");
                    startActivity(intent);
                    wmHome.removeViewImmediate(floatViewHome);
                    if (menuView != null) wmHome.removeViewImmediate(menuView);
                    stopSelf();
                } else if (msg.what == 8) {
                    try {
                        if (menuView != null && menuView.getParent() != null)
                            wmHome.removeViewImmediate(menuView);
                        isMenuShowing = false;
                        status = 0;
                        lastTouchTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public class AnimMonitor extends Thread {
        boolean animMonitorRun = true;

        @Override
        public void run() {
            super.run();
            while (animMonitorRun) {
                try {
                    sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (status == 0) {
                    if (System.currentTimeMillis() - lastTouchTime > status0To1Interval) {
                        mHandler.sendEmptyMessage(3);
                        status1StartTime = status2StartTime = System.currentTimeMillis();
                        if (skipStatus2)
                            status = 2;
                        else
                            status = 1;
                    }
                } else if (status == 1) {
                    if (System.currentTimeMillis() - status1StartTime > 1000) {
                        mHandler.sendEmptyMessage(4);
                        status2StartTime = System.currentTimeMillis();
                        status = 2;
                    }
                } else if (status == 2) {
                    if (System.currentTimeMillis() - status2StartTime > 1000) {
                        mHandler.sendEmptyMessage(6);
                        status = 3;
                    }
                } else if (status == 4) {
                    if (System.currentTimeMillis() - status3StartTime > 3000) {
                        mHandler.sendEmptyMessage(8);
                    }
                }
            }
        }

        public void cancel() {
            animMonitorRun = false;
            mHandler.removeMessages(3);
        }
    }

    class FloatViewOnTouchListener implements View.OnTouchListener {
        int lastX;
        int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isMenuShowing) return false;
            try {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (animMonitor != null)
                        animMonitor.cancel();
                    if (status != 0) {
                        status = 0;
                        mHandler.sendEmptyMessage(5);
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    paramX = lastX;
                    paramY = lastY;
                    isMoved = false;
                    Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (animMonitor != null)
                        animMonitor.cancel();
                    int nRawX = (int) event.getRawX();
                    int nRawY = (int) event.getRawY();
                    int dx = nRawX - lastX;
                    int dy = nRawY - lastY;

                    Log.v(TAG, "dx=" + dx + ";dy=" + dy + ";nRawX=" + nRawX + ";nRawY=" + nRawY);

                    lastX = nRawX;
                    lastY = nRawY;

                    paramsHome.x = paramsHome.x + dx;
                    paramsHome.y = paramsHome.y + dy;

                    Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);

                    updatePosition();

                    if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        isMoved = true;
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    lastTouchTime = System.currentTimeMillis();
                    if (animMonitor != null)
                        animMonitor.cancel();
                    animMonitor = new AnimMonitor();
                    animMonitor.start();
                } else if (action == MotionEvent.ACTION_OUTSIDE) {
                    try {
                        if (menuView != null && v.getId() == menuView.getId())
                            if (menuView.getVisibility() == View.VISIBLE) {
                                try {
                                    menuView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isMoved;
        }

    }

    void setBadgePosition(boolean isRight) {
        if (floatViewHomeBadge == null) return;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeBadge.getLayoutParams();
        boolean canChange = false;
        int currentRightMargin = lp.getRules()[RelativeLayout.ALIGN_RIGHT];
        int currentLeftMargin = lp.getRules()[RelativeLayout.ALIGN_LEFT];

        if (isRight) {
            if (currentRightMargin != R.id.img) {
                lp.addRule(RelativeLayout.ALIGN_LEFT, -1);
                lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.img);

                canChange = true;
            }
        } else {
            if (currentLeftMargin != R.id.img) {
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.img);
                lp.addRule(RelativeLayout.ALIGN_RIGHT, -1);

                canChange = true;
            }
        }
        if (canChange) floatViewHomeBadge.setLayoutParams(lp);
    }

    FloatServiceReceiver floatServiceReceiver;

    class FloatServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.calrarex.android.sdk.showFloat")) {
                showFloatWindowForReceiver();
            } else if (intent.getAction().equals("com.calrarex.android.sdk.hideFloat")) {
                hideFloatWindow();
            } else if (intent.getAction().equals("com.calrarex.android.sdk.change")) {
                ResourceIconResponse localIcon = RPCClient.getIconResponce(context);
                if (localIcon == null) {
                    floatViewHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.papasdk_home_papa));
                } else {
                    ImageLoader.load(floatViewHomeImg, R.drawable.papasdk_home_papa, localIcon.getFull_logo());
                }
                {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                    lp.height = (int) getResources().getDimension(R.dimen.wdp88);
                    lp.width = (int) getResources().getDimension(R.dimen.wdp88);
                    floatViewHomeImg.setLayoutParams(lp);
                    floatViewHomeImg.invalidate();
                }
            } else if (intent.getAction().equals("com.calrarex.android.sdk.badge")) {
                if (PrefUtil.getInstance(context).isShowUnreadIcon()) {
                    try {
                        if (floatViewHomeBadge != null)
                            floatViewHomeBadge.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (floatViewHomeBadge != null)
                            floatViewHomeBadge.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
