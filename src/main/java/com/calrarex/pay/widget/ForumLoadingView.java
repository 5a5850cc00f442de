package com.calrarex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;

/**
 * 网页加载状态层，盖在 WebView 上：加载中、加载完成（隐藏）、出错、无网络、带提示语的失败。
 * 失败时有两个可点的图：重试图（回调 {@link ForumLoadingStateListener#onReloading()}）
 * 和 id 为 setNetwork 的按钮图（回调 {@link ForumLoadingStateListener#onEvent(View)}）。
 */
public class ForumLoadingView extends FrameLayout {

    /** 加载中 */
    private static final int STATE_LOADING = 1;
    /** 加载完成，隐藏 */
    private static final int STATE_DONE = 2;
    /** 加载出错 */
    private static final int STATE_ERROR = 4;
    /** 无网络 */
    private static final int STATE_NO_NETWORK = 9;
    /** 失败，提示语由 setFailedMsg 给出 */
    private static final int STATE_FAILED = 10;

    private View loadingLayout;
    private View failedLayout;
    private ImageView failedReloading;
    private ImageView setNetwork;
    private TextView failedMsg;
    private ForumLoadingStateListener listener;

    /**
     * 状态层的点击回调，按需覆盖。
     */
    public static class ForumLoadingStateListener {
        /**
         * 点击重试图
         */
        public void onReloading() {
        }

        /**
         * 点击 setNetwork 按钮图
         */
        public void onEvent(View view) {
        }
    }

    public ForumLoadingView(Context context) {
        this(context, null);
    }

    public ForumLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.papasdk_forum_loading_view, this, true);
        loadingLayout = findViewById(R.id.forum_loading_layout);
        failedLayout = findViewById(R.id.forum_failed_layout);
        failedReloading = (ImageView) findViewById(R.id.forum_failed_reloading);
        setNetwork = (ImageView) findViewById(R.id.setNetwork);
        failedMsg = (TextView) findViewById(R.id.forum_failed_msg);
        failedReloading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReloading();
                }
            }
        });
        setNetwork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvent(v);
                }
            }
        });
    }

    /**
     * 回到初始样子：无监听、两张图可见、无提示语、加载中。
     */
    public void reset() {
        listener = null;
        failedReloading.setVisibility(View.VISIBLE);
        setNetwork.setVisibility(View.VISIBLE);
        failedMsg.setText("");
        change(STATE_LOADING);
    }

    /**
     * 切换状态：1 加载中，2 完成（隐藏），4 出错，9 无网络，10 失败（提示语另设）。
     */
    public void change(int state) {
        switch (state) {
            case STATE_DONE:
                setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                showFailed(getContext().getString(R.string.papasdk_scr_load_error));
                break;
            case STATE_NO_NETWORK:
                showFailed(getContext().getString(R.string.papasdk_scr_no_network));
                break;
            case STATE_FAILED:
                showFailed(null);
                break;
            case STATE_LOADING:
            default:
                setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void showFailed(String msg) {
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
        if (msg != null) {
            failedMsg.setText(msg);
        }
    }

    public void setListener(ForumLoadingStateListener listener) {
        this.listener = listener;
    }

    /**
     * 重试图
     */
    public void setFailedReloadingRes(int resId) {
        failedReloading.setImageResource(resId);
    }

    /**
     * setNetwork 按钮图
     */
    public void setFailedImgRes(int resId) {
        setNetwork.setImageResource(resId);
    }

    public void setFailedMsg(String msg) {
        failedMsg.setText(msg);
    }

    public void setReloadingVisibility(int visibility) {
        failedReloading.setVisibility(visibility);
    }

    public void setFailedImgVisibility(int visibility) {
        setNetwork.setVisibility(visibility);
    }
}
