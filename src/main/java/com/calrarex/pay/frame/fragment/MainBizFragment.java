/*
 * Builds the main floating page inside the content frame the window supplies. It attaches a root
 * view (inflated ahead of time by preload or on demand), wires the close button, hides the top
 * assistant area and sets up touch interception on the host container through a HostLayoutHelper.
 * Back presses, key events and unhandled commands go to currentHostFragment. When no host consumes
 * a back press, the page closes itself by dispatching CMD_104 through the window fragment
 * manager's command dispatcher. preload and setupContent share the single cached view, so
 * preloading lets setupContent attach the view without inflating it again.
 */
package com.calrarex.pay.frame.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calrarex.pay.R;
import com.calrarex.pay.frame.FloatingCmdConstant;
import com.calrarex.pay.frame.IViewPreload;
import com.calrarex.pay.frame.LayoutManager;
import com.calrarex.pay.frame.view.HostContainerView;
import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.utils.collection.Params;
import com.calrarex.pay.utils.looper.UIHandler;

/**
 * 功能描述:主商务页
 *
 */
public class MainBizFragment extends BaseBizFragment implements IViewPreload {
    /**
     * Public aliases for the eight top assistant frame ids from the layout resources.
     */
    public static final int RES_ID_TOP_ASSISTANT_0 = R.id.fl_top_assistant_0;
    public static final int RES_ID_TOP_ASSISTANT_1 = R.id.fl_top_assistant_1;
    public static final int RES_ID_TOP_ASSISTANT_2 = R.id.fl_top_assistant_2;
    public static final int RES_ID_TOP_ASSISTANT_3 = R.id.fl_top_assistant_3;
    public static final int RES_ID_TOP_ASSISTANT_4 = R.id.fl_top_assistant_4;
    public static final int RES_ID_TOP_ASSISTANT_5 = R.id.fl_top_assistant_5;
    public static final int RES_ID_TOP_ASSISTANT_6 = R.id.fl_top_assistant_6;
    public static final int RES_ID_TOP_ASSISTANT_7 = R.id.fl_top_assistant_7;
    /**
     * Assigned in setupContent; HostLayoutHelper changes its touch interception and hover.
     */
    private HostContainerView hostContainerView;
    private HostLayoutHelper hostLayoutHelper;
    /**
     * Receives forwarded back presses, key events and default commands; while it is null, the page
     * handles these itself.
     */
    private HostFragment currentHostFragment;
    /**
     * Shown by CMD_102 or started by CMD_103, and copied into currentHostFragment when the root
     * host window closes.
     */
    private HostFragment pendingHostFragment;
    /**
     * Root view inflated at most once while non-null; shared by preload and attachRootView.
     */
    private View view;
    private BizFragmentManager bizFragmentManager;
    private View topAssistantLayout;

    /**
     * Passed to BizFragmentManager; it targets the sub content container and does nothing when
     * that window closes.
     */
    private IHostDelegate subHostDelegate = new IHostDelegate() {
        @Override
        public int getWindowId() {
            return R.id.fl_sub_content_container;
        }

        @Override
        public void onWindowClosed() {}
    };

    /**
     * Targets the root sub container; on close it promotes the pending host to current.
     */
    private IHostDelegate rootHostDelegate = new IHostDelegate() {
        @Override
        public int getWindowId() {
            return R.id.fl_root_content_sub_container;
        }

        @Override
        public void onWindowClosed() {
            // Runs before the assignment, so the switch hook still sees the outgoing host in
            // currentHostFragment; pendingHostFragment is not cleared afterwards.
            onHostSwitched();
            currentHostFragment = pendingHostFragment;
        }
    };

    @Override
    public void setupContent(FrameLayout contentLayout) {
        // Must come first: every following findViewById searches contentLayout, which only holds
        // these views once the inflated root is added.
        attachRootView(contentLayout);
        LayoutManager.getInstance().applyNotchWidth(getContext(), contentLayout.findViewById(R.id.view_padding));
        contentLayout.findViewById(R.id.iv_btn_close_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
        LinearLayout clBtnComment = (LinearLayout) contentLayout.findViewById(R.id.ll_btn_comment);

        // isCommentEnabled returns a constant false, so this takes the else branch and the comment
        // button stays GONE.
        if (isCommentEnabled()) {
            clBtnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        closeSelf();
                }
            });

            clBtnComment.setVisibility(View.VISIBLE);
        } else {
            clBtnComment.setVisibility(View.GONE);
        }

        topAssistantLayout = contentLayout.findViewById(R.id.fl_top_assistant_layout);

        // hideTopAssistant hides the layout and returns true, so the container below starts with
        // touch interception on.
        boolean isHidden = hideTopAssistant();

        hostContainerView = (HostContainerView) contentLayout.findViewById(R.id.hcv_content_container);
        // The container checks hover against the top assistant layout;
        // HostLayoutHelper.onLayoutHidden relies on this through isHoverOnTarget.
        hostContainerView.setTargetLayoutId(R.id.fl_top_assistant_layout);
        hostContainerView.setTouchInterceptEnable(isHidden);
        hostLayoutHelper = new HostLayoutHelper(hostContainerView);
        hostLayoutHelper.setAutoHover(false);
        // Idempotent, so the manager exists whether or not preload ran earlier.
        ensureFragmentManager();
    }

    private static boolean isCommentEnabled() {
        return false;
    }

    private void ensureFragmentManager() {
        if (bizFragmentManager == null) {
            bizFragmentManager = new BizFragmentManager(subHostDelegate);
        }
    }

    private boolean hideTopAssistant() {
        topAssistantLayout.setVisibility(View.GONE);
    return true;
}

 /**
  * Because hideTopAssistant returns true, this scrolls the container back to origin, re-enables
  * interception and keeps auto hover off, but only after setupContent has created the helper.
  */
 private void refreshHostLayout() {
        if (hideTopAssistant()) {
            if (hostLayoutHelper != null) {
                hostLayoutHelper.resetHover();
                hostLayoutHelper.setAutoHover(false);
            }
        }
    }

    @Override
    public void onShow(FragmentWindowWrapper window) {
        super.onShow(window);
        // The hook runs only if the fragment is still resumed 16 ms later. A hide in between
        // clears the resumed flag and cancels it.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    onDelayedShow();
                }
            }
        }, 16);
    }

    private void onDelayedShow() {
    }

    @Override
    public void onHide(FragmentWindowWrapper window) {
        super.onHide(window);
    }

    private void onHostSwitched() {
    }

    private void destroyHost(HostFragment targetHost) {
        if (targetHost != null) {
            targetHost.getBizId();
        }
    }

    /**
     * Order matters: the base class gets the first chance, then the current host; only if both
     * decline does the page close, and it then returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) {
            return true;
        }
        if (currentHostFragment != null && currentHostFragment.onBackPressed()){
            return true;
        } else {
            closeSelf();
            return false;
        }
    }

    /**
     * When a host exists, its answer is returned as is, even false; the base class sees the event
     * only when there is no host.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (currentHostFragment != null) {
            return currentHostFragment.onKeyDown(event);
        }
        return super.onKeyDown(event);
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        if (currentHostFragment != null) {
            return currentHostFragment.onKeyUp(event);
        }
        return super.onKeyUp(event);
    }

    /**
     * Closing goes through the command dispatcher with an empty bundle rather than removing the
     * view directly.
     */
    private void closeSelf() {
        getWindowFragmentManager().getCommandDispatcher().dispatchCommand(FloatingCmdConstant.CMD_104, Bundle.EMPTY);
    }

    /**
     * The base class handles every command first. CMD_102 shows the pending host and CMD_103
     * starts it with args, both in fl_content_container and only when one is pending. Any other
     * command is also forwarded to the current host.
     */
    @Override
    public void onCommand(int cmd, Bundle args) {
        super.onCommand(cmd, args);
        switch (cmd) {
            case FloatingCmdConstant.CMD_100:
                String targetBizId = args.getString("key_bizId");
                if (!TextUtils.isEmpty(targetBizId)) {
                }
                break;
            case FloatingCmdConstant.CMD_101:
                args.getString("key_bizId");
                break;
            case FloatingCmdConstant.CMD_102:
                if (pendingHostFragment != null) {
                    getWindowFragmentManager().showFragment(R.id.fl_content_container, pendingHostFragment);
                }
                break;
            case FloatingCmdConstant.CMD_103:
                if (pendingHostFragment != null) {
                    getWindowFragmentManager().startFragment(R.id.fl_content_container, pendingHostFragment, args);
                }
                break;
            default:
                if (currentHostFragment != null) {
                    currentHostFragment.onCommand(cmd, args);
                }
                break;
        }
    }

    @Override
    public Params getParams() {
        return null;
    }

    @Override
    public boolean hasInputLayout() {
        return true;
    }

    /**
     * Turns host layout show and hide events into touch interception on the container: showing
     * enables it, while hiding disables it only when the container hovers on the target, so
     * interception stays on otherwise.
     */
    public static class HostLayoutHelper implements IHostLayoutChangeListener {

        final HostContainerView hostContainer;

        HostLayoutHelper(HostContainerView hostContainer) {
            this.hostContainer = hostContainer;
        }

        @Override
        public void onLayoutShown() {
            hostContainer.setTouchInterceptEnable(true);
        }

        @Override
        public void onLayoutHidden() {
            if (hostContainer.isHoverOnTarget()) {
                hostContainer.setTouchInterceptEnable(false);
            }
        }

        public void setAutoHover(boolean autoHover) {
            hostContainer.setAutoHoverOnScrollToTarget(autoHover);
        }

        public void resetTouchIntercept() {
            hostContainer.setTouchInterceptEnable(true);
        }

        /**
         * Scrolls back first, then re-enables interception, leaving the container in the state
         * setupContent gives it.
         */
        public void resetHover() {
            hostContainer.scrollToOrigin();
            hostContainer.setTouchInterceptEnable(true);
        }
    }


    /**
     * Same as the parent except that a shown layout and resetTouchIntercept leave interception
     * untouched, so among this class's methods only resetHover turns it back on.
     */
    static class ModalHostLayoutHelper extends HostLayoutHelper {

        ModalHostLayoutHelper(HostContainerView hostContainer) {
            super(hostContainer);
        }

        @Override
        public void onLayoutShown() {}

        @Override
        public void onLayoutHidden() {
            if (hostContainer.isHoverOnTarget()) {
                hostContainer.setTouchInterceptEnable(false);
            }
        }

        @Override
        public void setAutoHover(boolean autoHover) {
            super.setAutoHover(autoHover);
        }

        @Override
        public void resetTouchIntercept() {
        }

        @Override
        public void resetHover() {
            hostContainer.scrollToOrigin();
            hostContainer.setTouchInterceptEnable(true);
        }
    }

    /**
     * 预加载View
     */
    @Override
    public void preload() {
        // Inflates only when nothing is cached, so repeated preloads reuse one view.
        if (view == null) {
            inflateRootView();
        }
        ensureFragmentManager();

    }

    private void inflateRootView() {
        // Orientation is read only at inflate time; the cached view keeps that layout afterwards.
        int layoutId = LayoutManager.getInstance().isPortrait(getContext()) ?
                R.layout.floating_fragment_main_port : R.layout.floating_fragment_main;
        // Inflated without a parent so attachRootView can add it later; the container then
        // supplies default layout params.
        view = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
    }

    /**
     * Adds the cached view to rootView, so it may be called only once per view, since a view that
     * already has a parent cannot be added again.
     */
    private View attachRootView(ViewGroup rootView) {
        if (view == null) {
            inflateRootView();
        }
        rootView.addView(view);
        return view;
    }
}
