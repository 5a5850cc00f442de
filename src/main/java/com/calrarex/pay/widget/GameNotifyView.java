/*
 * Shows an ad's text as a full-width banner added on top of an activity's content, and removes it
 * either by a delayed handler message after show_time milliseconds or by a tap. A tap with an ad
 * records a click statistic, stores the ad's sk_id in PPayCenter and opens its jump URL before the
 * view is removed. hasDestroy is set on removal and keeps the delayed message from acting after
 * the view is gone.
 */
package com.calrarex.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.LoginAd;

public class GameNotifyView extends FrameLayout implements View.OnClickListener{

    private TextView tv_content;

    private LoginAd ad;
    private String message;
    private int show_time;

    /**
     * Message what 1 is the auto-dismiss timer posted by show; the no-argument Handler binds to
     * the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !hasDestroy) {
                removeSelf();
            }
        }
    };
    private boolean hasDestroy = false;

    public GameNotifyView(Context context) {
        super(context);
        init(context);
    }

    public GameNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.papa_sdk_layout_game_notify_view, this);
        tv_content = findViewById(R.id.tv_content);
        this.setOnClickListener(this);
    }

    public void show(Activity activity, LoginAd ad, int show_time) {
        this.ad = ad;
        this.show_time = show_time;
        if (ad != null) {
            tv_content.setText(ad.getText_content());
            // The timer starts only when an ad is present; with a null ad the view is still added
            // but stays until it is tapped.
            handler.sendEmptyMessageDelayed(1, this.show_time);
        }
        activity.addContentView(this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        if(view==this){
            // Without an ad there is nothing to report or open; the view is only removed.
            if (ad != null) {
                StatFactory.clickLoginBigImag(getContext(), ad.getSk_id());
                PPayCenter.sk_id = ad.getSk_id();
                IntentUtil.getInstance(getContext()).start(getContext(),ad.getJump_url());
            }
            removeSelf();
        }
    }

    private void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        hasDestroy = true;
    }
}
