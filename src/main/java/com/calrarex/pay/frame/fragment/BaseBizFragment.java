/*
 * Base window fragment that wraps subclass content in a StateLayout for loading, empty and error
 * views. When hasInputLayout is true, it stacks a keyboard padding view under that content and
 * lets WindowInputCompact size the two. Each show registers the floating lifecycle when isFloating
 * is true, attaches the input listener unless input is disabled, and makes the state layout
 * visible. Each hide detaches the listener and pops the lifecycle, and retry clicks on error views
 * lead to onRetry.
 */
package com.calrarex.pay.frame.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calrarex.pay.frame.WindowInputCompact;
import com.calrarex.pay.frame.virtual.FloatingVirtualManager;
import com.calrarex.pay.frame.virtual.IFloatingViewLifeCycle;
import com.calrarex.pay.standout.fragment.FragmentWindowWrapper;
import com.calrarex.pay.utils.collection.Params;
import com.calrarex.pay.utils.ui.view.StateLayout;

public abstract class BaseBizFragment extends WindowFragment {
    private Context activityContext;
    private IFloatingViewLifeCycle virtualViewLifeCycle;
    private WindowInputCompact inputCompact;
    private StateLayout stateLayout;
    private final boolean keepAlive = false;

    /**
     * Refreshed from getBizId on every onShow, but not on onFirstShow.
     */
    private String bizId = "";

    /**
     * Checked only when the fragment is shown, so it must be set before a show to take effect.
     */
    private boolean inputDisabled = false;

    public BaseBizFragment() {
    }

    public String getBizId() {
        // The params value wins; the arguments' key_bizId is read only when that value is null or
        // empty.
        String bizId = Params.get(getParams(), 60001, "");
        if (TextUtils.isEmpty(bizId)) {
            bizId = getArguments().getString("key_bizId");
        }
        return bizId;
    }

    @Override
    public View createView() {
        View rootView;
        activityContext = getContext();
        // Read only here, so the choice of layout is fixed at view creation.
        if (hasInputLayout()) {
            LinearLayout contentLayout = new LinearLayout(activityContext);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            stateLayout = new StateLayout(activityContext);
            // WindowInputCompact later overwrites the height explicitly.
            contentLayout.addView(stateLayout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            setupContent(stateLayout);

            FrameLayout inputLayout = new FrameLayout(activityContext);
            inputLayout.setBackgroundColor(Color.WHITE);
            // Added second so it sits below the content; WindowInputCompact sizes it to the
            // keyboard height and hides it otherwise.
            contentLayout.addView(inputLayout);

            // The LinearLayout is the root whose visible frame is measured, the StateLayout is the
            // view that shrinks and the FrameLayout is the padding.
            inputCompact = new WindowInputCompact(contentLayout, stateLayout, inputLayout);

            rootView = contentLayout;
        } else {
            // Without an input layout inputCompact stays null, so attachInput and onHide skip it.
            stateLayout = new StateLayout(activityContext);
            setupContent(stateLayout);
            rootView = stateLayout;
        }
        return rootView;

    }

    @Override
    public void onShow(FragmentWindowWrapper windowWrapper) {
        super.onShow(windowWrapper);
        registerFloatingView();
        bizId = getBizId();
        attachInput();
        showStateLayout();
    }

    @Override
    public void onFirstShow(FragmentWindowWrapper windowWrapper) {
        super.onFirstShow(windowWrapper);
        registerFloatingView();
        attachInput();
        showStateLayout();
    }

    private void showStateLayout() {
        // An already visible layout defers measureView with post until after the pending layout
        // pass; a hidden one is just made visible.
        if (stateLayout.getVisibility() == View.VISIBLE) {
            stateLayout.post(new Runnable() {
                @Override
                public void run() {
                    measureView(stateLayout);
                }
            });
        } else {
            stateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide(FragmentWindowWrapper windowWrapper) {
        super.onHide(windowWrapper);

        if (inputCompact != null) {
            inputCompact.detachListener();
        }

        unregisterFloatingView();
    }

    private void measureView(View view) {
        if (view != null) {
            view.getHeight();
        }
    }

    private void registerFloatingView() {
        if (isFloating()) {
            // One lifecycle object is created lazily and pushed again on each show, so push and
            // pop refer to the same instance.
            if (virtualViewLifeCycle == null) {
                virtualViewLifeCycle = new FloatingVirtualViewImpl(this);
            }

            FloatingVirtualManager.getInstance().pushCycle(virtualViewLifeCycle);
        }
    }

    private void unregisterFloatingView() {
        // Pops only when an earlier show created a lifecycle object.
        if (isFloating()) {
            if (virtualViewLifeCycle != null) {
                FloatingVirtualManager.getInstance().popCycle(virtualViewLifeCycle);
            }
        }
    }

    @Override
    public void onWindowDetach(FragmentWindowWrapper windowWrapper) {

        super.onWindowDetach(windowWrapper);
    }


    private void attachInput() {
        // Repeated calls on each show don't stack listeners, since attachListener detaches first
        // and re-reads the screen height.
        if (!inputDisabled && inputCompact != null) {
            inputCompact.attachListener();
        }
    }

    public void setInputDisabled(boolean disabled) {
        inputDisabled = disabled;
    }


    public abstract void setupContent(FrameLayout layout);

    public abstract Params getParams();

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void hideLoading() {
        if (stateLayout != null) {
            stateLayout.hideLoadingView();
        }
    }

    public void showEmpty(String msg, View.OnClickListener listener) {
        if (stateLayout != null) {
            stateLayout.showEmptyView(msg, listener);
        }
    }

    public void showEmptyMessage(String msg) {
        showEmpty(msg, null);
    }

    public void hideEmpty() {
        if (stateLayout != null) {
            stateLayout.hideEmptyView();
        }
    }

    public void showInternalError() {
        if (stateLayout != null) {
            // Tapping hides the error view before calling onRetry.
            stateLayout.showErrorView("内部异常～", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideError();
                    onRetry();
                }
            });
        }
    }

    public void showError(String msg) {
        if (stateLayout != null) {
            // Tapping only calls onRetry; the error view stays until hideError is called.
            stateLayout.showErrorView(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    public void hideError() {
        if (stateLayout != null) {
            stateLayout.hideErrorView();
        }
    }

    public void showNetworkError() {
        if (stateLayout != null) {
            stateLayout.showNetworkErrorView("网络异常，请点击重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideNetworkError();
                    onRetry();
                }
            });
        }
    }

    public void hideNetworkError() {
        if (stateLayout != null) {
            stateLayout.hideNetworkErrorView();
        }
    }

    /**
     * Empty hook reached from the error views' click handlers; subclasses override it to reload.
     */
    public void onRetry() {
    }

    /**
     * Return true to get the keyboard padding layout; it is read only in createView.
     */
    public boolean hasInputLayout() {
        return false;
    }

    /**
     * When true, each show and hide pushes and pops a FloatingVirtualViewImpl with
     * FloatingVirtualManager.
     */
    public boolean isFloating() {
        return false;
    }
}
