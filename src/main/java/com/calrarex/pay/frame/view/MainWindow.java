/*
 * Hosts the main business screen of the floating UI as a StandOut window and controls its
 * placement, flags and lifecycle. onContentViewCreated attaches the main layout and finds the
 * container, onShowWindow sizes the window and adds the MainBizFragment into that container, and
 * hide, close and message handlers notify the listener, stop the state helper or remove the
 * fragment. preload can inflate the view and build the fragment early so that showing reuses them.
 * The flags interactive, fullscreen, customPosition and windowType are read by createLayoutParams
 * and getWindowFlags each time layout params are rebuilt.
 */
package com.calrarex.pay.frame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.calrarex.pay.R;
import com.calrarex.pay.frame.FloatingCmdConstant;
import com.calrarex.pay.frame.FloatingContext;
import com.calrarex.pay.frame.IViewPreload;
import com.calrarex.pay.frame.LayoutManager;
import com.calrarex.pay.frame.MainWindowStateHelper;
import com.calrarex.pay.frame.WindowCommand;
import com.calrarex.pay.frame.fragment.MainBizFragment;
import com.calrarex.pay.standout.StandOutLayoutParams;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.Window;
import com.calrarex.pay.standout.constants.StandOutFlags;
import com.calrarex.pay.standout.fragment.WindowFragmentManager;
import com.calrarex.pay.utils.FloatingUtil;
import com.calrarex.pay.utils.NotchScreenCompact;

/**
 * 主窗口
 **/
public class MainWindow extends AnimationWindow implements IViewPreload {

    /**
     * 触摸坐标
     */
    private final PointF touchPoint = new PointF();

    /**
     * 是否需要隐藏浮点
     */
    private boolean hideRequested = false;

    /**
     * 根布局
     */
    private FrameLayout rootLayout;

    /**
     * 内容布局——业务主内容区域，用于 {@link MainBizFragment} 的添加与卸载
     */
    private FrameLayout containerLayout;

    /**
     * 是否可交互(即是否获得焦点)
     */
    private boolean interactive = false;
    /**
     * 是否自定义位置
     */
    private boolean customPosition = false;

    /**
     * 是否全屏
     */
    private boolean fullscreen = true;

    /**
     * 窗口类型
     */
    private int windowType = FloatingUtil.getInstance().getWindowType();

    /**
     * 触屏判定阈值
     */
    private final int touchSlop;

    /**
     * 主UI布局视图
     */
    private View mainView;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * FragmentManager
     */
    private WindowFragmentManager fragmentManager;

    /**
     * 需要显示的业务 Fragment，可在 {@link #preload()} 中预先创建
     */
    private MainBizFragment bizFragment;

    /**
     * Caches the system touch slop and falls back to 8 px when the device reports zero or less.
     */
    public MainWindow(StandOutWindowManager standOutWindowManager, String bizId) {
        super(standOutWindowManager, bizId);

        int touchSlop = ViewConfiguration.get(standOutWindowManager.getContext())
                .getScaledTouchSlop();
        if (touchSlop <= 0) {
            touchSlop = 8;
        }
        this.touchSlop = touchSlop;
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    @Override
    public void onContentViewCreated(FrameLayout rootLayout) {
        super.onContentViewCreated(rootLayout);
        this.rootLayout = rootLayout;

        // 窗口的 {@link WindowFragmentManager} 初始化——后续用于 fragment 加载
        this.fragmentManager = getWindowFragmentManager();

        setAnimationType(ANIMATION_SLIDE_IN);

        // 将主视图添加到根布局，并取得业务容器
        this.containerLayout = attachView(rootLayout)
                .findViewById(R.id.fl_window_container);
    }

    @Override
    public void onWindowChanged(Window oldWindow, Window newWindow) {
        super.onWindowChanged(oldWindow, newWindow);
        // Copied to a local so the null check and the later reads see the same reference.
        FrameLayout rootLayout = this.rootLayout;
        if (rootLayout != null) {
            Context context = rootLayout.getContext();
            if (context instanceof FloatingContext) {
                Activity baseActivity = ((FloatingContext) context).getBaseActivity();
                // When the host Activity's window has FLAG_FULLSCREEN set, fullscreen becomes
                // true, otherwise false, so later layout and flag calculations match the host.
                if (baseActivity != null) {
                    // 跟随宿主 Activity 的全屏状态
                    fullscreen = (baseActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                            == WindowManager.LayoutParams.FLAG_FULLSCREEN;
                }
            }
        }
    }

    @Override
    public boolean onShowWindow(Window window, Bundle bundle) {
        // The fragment manager may not be set yet if onContentViewCreated has not run, so it is
        // fetched again here.
        if (fragmentManager == null) {
            fragmentManager = getWindowFragmentManager();
        }

        // The position string is parsed as "x,y" and clamped onto the window's current params
        // before the layout is updated.
        if (bundle != null && bundle.containsKey("position")) {
            applyPosition(window.getLayoutParams(), parsePoint(bundle.getString("position")));
        }

        // Pushes freshly computed params for the host window so position, size and flags reflect
        // the current fullscreen, interactive and customPosition values.
        if (fragmentManager != null) {
            getWindowManager().updateLayout(
                    fragmentManager.getHost().getWindowId(),
                    createLayoutParams());
        }

        // 进场动画
        startContainerAnimation();

        // Reuses the fragment built in preload if there is one; otherwise one is created now.
        if (bizFragment == null) {
            bizFragment = new MainBizFragment();
        }
        if (fragmentManager != null) {
            fragmentManager.addFragment(containerLayout, bizFragment, bundle, true);
        }

        // 开启状态监听
        MainWindowStateHelper.getInstance().start();

        return super.onShowWindow(window, bundle);
    }

    @Override
    public void onWindowReopened(Window window, Bundle bundle) {
        super.onWindowReopened(window, bundle);

        // 开启状态监听
        MainWindowStateHelper.getInstance().start();
        // A reopen that carries a biz id is forwarded to the fragments as CMD_105 so the shown
        // content can switch.
        if (bundle!=null && bundle.containsKey("key_bizId")) {
            getWindowFragmentManager().sendMessage(FloatingCmdConstant.CMD_105, bundle);
        }
    }

    @Override
    public boolean onHideWindow(Window window) {
        // The listener is told about hiding only when the window was actually visible.
        if (isShown() && windowListener != null) {
            windowListener.onWindowHidden();
        }
        // 关闭状态监听
        MainWindowStateHelper.getInstance().release();

        return super.onHideWindow(window);
    }

    @Override
    public boolean onCloseWindow(Window window) {
        if (windowListener != null) {
            windowListener.onWindowClosed();
        }

        return super.onCloseWindow(window);
    }

    @Override
    public boolean onBackPressed() {
        // While an animation runs, or after CMD_55 asked for a hide, back is consumed and the
        // window is not closed.
        if (animating || hideRequested) {
            return true;
        }

        closeSelf();

        return super.onBackPressed();
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
    }

    @Override
    public boolean onTouchEvent(Window window, View view, MotionEvent event) {
        return super.onTouchEvent(window, view, event);
    }

    @Override
    public boolean onMessage(int msgType, Bundle bundle) {

        switch (msgType) {
            case WindowCommand.CMD_35:
                onBackPressed();
                break;
            case FloatingCmdConstant.CMD_110:
                onDataReceived(bundle);
                break;
            case WindowCommand.CMD_55:
                // Only records the request; onBackPressed then ignores back presses.
                hideRequested = true;
                break;
            case FloatingCmdConstant.CMD_104:
                closeSelf();
                break;
            // Resets the window layout and LayoutManager, then removes the business fragment and
            // clears the reference so the next show builds a new one; with no fragment or manager,
            // it falls back to a back press.
            case WindowCommand.CMD_23:
                if (getWindowManager() != null) {
                    getWindowManager().resetLayout(this, true);
                }
                // 重置布局管理器状态
                LayoutManager.getInstance().reset();

                if (bizFragment != null && fragmentManager != null) {
                    fragmentManager.removeFragment(containerLayout, bizFragment);
                    bizFragment = null;
                } else {
                    onBackPressed();
                }

            default:
                break;
        }

        return super.onMessage(msgType, bundle);
    }

    @Override
    public StandOutLayoutParams createLayoutParams() {

        int left = 0;
        int top = 0;
        int rightPadding = 0;
        int bottomPadding = 0;
        // With a custom position the origin is the screen's far edge, e.g. 1080x2340 screen, not
        // fullscreen, 80 px status bar, gives left 1080 and top 2260, with no padding.
        if (customPosition) {
            int yCorrection = fullscreen ? 0 : FloatingUtil.getStatusBarHeight();
            top = FloatingUtil.getScreenHeight(mContext) - yCorrection;
            left = FloatingUtil.getScreenWidth(mContext);
        } else {
            // Otherwise the shared LayoutManager calculator supplies the position and the start
            // and end spacing, which become the right and bottom padding.
            LayoutManager.LayoutCalculator layout = LayoutManager.getInstance()
                    .getCalculator(mContext);
            layout.calculate(fullscreen);
            left = layout.getX();
            top = layout.getY();
            rightPadding = layout.getSpacingStart();
            bottomPadding = layout.getSpacingEnd();
        }

        StandOutLayoutParams standOutLayoutParams = new StandOutLayoutParams(
                mContext, getWindowFlags(),
                left, top, rightPadding, bottomPadding, windowType);

        if (fullscreen) {
            // 支持刘海屏全屏显示
            NotchScreenCompact.enableDisplayCutoutMode(standOutLayoutParams);
        }

        return standOutLayoutParams;
    }

    /**
     * 计算窗口 flags
     */
    @Override
    public int getWindowFlags() {
        int flags;
        // Back-root and input-method resize are set in every case; interactive adds focusable and
        // off-screen, and fullscreen adds FLAG_WINDOW_FULLSCREEN_DISABLE in both branches.
        if (interactive) {

            // 允许被 focus & 允许显示在屏幕外
            flags = StandOutFlags.FLAG_WINDOW_FOCUSABLE_ENABLE
                    | StandOutFlags.FLAG_WINDOW_BACK_ROOT_ENABLE
                    | StandOutFlags.FLAG_WINDOW_OFFSCREEN_ENABLE
                    | StandOutFlags.FLAG_WINDOW_INPUT_METHOD_RESIZE_ENABLE;

            if (fullscreen) {
                flags |= StandOutFlags.FLAG_WINDOW_FULLSCREEN_DISABLE;
            }
        } else {
            if (fullscreen) {
                flags = StandOutFlags.FLAG_WINDOW_BACK_ROOT_ENABLE
                        | StandOutFlags.FLAG_WINDOW_FULLSCREEN_DISABLE
                        | StandOutFlags.FLAG_WINDOW_INPUT_METHOD_RESIZE_ENABLE;
            } else {
                // 启用输入法适配
                flags = StandOutFlags.FLAG_WINDOW_BACK_ROOT_ENABLE
                        | StandOutFlags.FLAG_WINDOW_INPUT_METHOD_RESIZE_ENABLE;
            }
        }
        return flags;
    }

    @Override
    public Animation getHideAnimation() {
        // 无隐藏动画
        return null;
    }

    @Override
    public Animation getShowAnimation() {
        return getWindowAnimation();
    }

    @Override
    public Animation getCloseAnimation() {
        // 无关闭动画
        return null;
    }

    /**
     * Rebuilds the params from the new flag and applies them at once when the window is already
     * available through the fragment manager.
     */
    public void setCustomPosition(boolean customPosition) {
        this.customPosition = customPosition;
        StandOutLayoutParams params = createLayoutParams();
        if (fragmentManager != null) {
            fragmentManager.getWindow().setLayoutParams(params);
        }
    }

    /**
     * Returns null before a fragment manager exists, otherwise the window's current x and y.
     */
    public int[] getPosition() {
        if (fragmentManager == null) {
            return null;
        }
        return new int[] {
                fragmentManager.getWindow().getLayoutParams().x,
                fragmentManager.getWindow().getLayoutParams().y,
        };
    }

    /**
     * "120,340" gives (120, 340); an empty string or one without exactly two parts gives (0, 0),
     * and a non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    private Point parsePoint(String location) {
        Point point = new Point();
        if (!TextUtils.isEmpty(location)) {
            String[] pointParams = location.split(",");
            if (pointParams.length == 2) {
                point.x = Integer.parseInt(pointParams[0]);
                point.y = Integer.parseInt(pointParams[1]);
            }
        }

        return point;
    }

    /**
     * Keeps the window on screen, e.g. screen 1080 wide, window 400 wide, requested x 900: 900 +
     * 400 > 1080, so x becomes 680.
     */
    private void applyPosition(StandOutLayoutParams layoutParams, Point position) {

        int w = layoutParams.width;
        int h = layoutParams.height;
        int screenW = FloatingUtil.getScreenWidth(mContext);
        int screenH = FloatingUtil.getScreenHeight(mContext);

        if (position.x + w > screenW) {
            layoutParams.x = screenW - w;
        } else {
            layoutParams.x = position.x;
        }
        if (position.y + h > screenH) {
            layoutParams.y = screenH - h;
        } else {
            layoutParams.y = position.y;
        }
        // A window larger than the screen gives a negative offset above; it is clamped to 0 so the
        // window starts at the left or top edge.
        if (layoutParams.x <= 0) {
            layoutParams.x = 0;
        }
        if (layoutParams.y <= 0) {
            layoutParams.y = 0;
        }
    }

    /**
     * 进场动画，由业务容器执行
     */
    private void startContainerAnimation() {
        // getContainerAnimation is checked for null before being handed to the container, which
        // starts it on the business area instead of the whole window.
        if (containerLayout != null && getContainerAnimation() != null) {
            containerLayout.startAnimation(getContainerAnimation());
        }
    }

    /**
     * 主动移除当前窗口
     */
    private void closeSelf() {
        if (getWindowManager() != null) {
            getWindowManager().closeWindow(MainWindow.class);
        }
    }


    /**
     * View inflation errors are only printed, leaving mainView null so attachView tries to inflate
     * again when the content view is created.
     */
    @Override
    public void preload() {
        // preload view from layout xml
        if (mainView == null) {
            try {
                inflateView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // preload fragment
        if (bizFragment == null) {
            // The fragment is bound to the window's fragment manager before its own preload, and
            // onShowWindow reuses it.
            bizFragment = new MainBizFragment();
            // 提前绑定 WindowFragmentManager
            bizFragment.setWindowFragmentManager(getWindowFragmentManager());
            bizFragment.preload();
        }
    }

    private void inflateView() {
        mainView = LayoutInflater.from(mContext)
                .inflate(R.layout.floating_main_window, null, false);
    }

    /**
     * Inflates lazily when preload did not, then adds the view to the root and returns it so the
     * caller can look up the container.
     */
    private View attachView(ViewGroup rootLayout) {
        if (mainView == null) {
            inflateView();
        }

        rootLayout.addView(mainView);

        return mainView;
    }

    private void onDataReceived(Bundle bundle) {
        // 暂不处理
    }
}
