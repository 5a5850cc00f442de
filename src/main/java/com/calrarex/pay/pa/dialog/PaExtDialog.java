/*
 * Presents the exit prompt with an ad image, an exit button and a stay button, and reports the
 * choice through a PpaLogoutCallback. The constructor captures the stored account, the callback
 * and openUid. onCreate parses the ad JSON kept in preferences and wires the three views. onShow
 * is a plain method, not an override, so it runs only when called; it stops FloatWindowService
 * when openUid matches the stored account and records this in dismissType. The stay path restarts
 * the service for that same account. Exiting reports code 1001 and clears PPayCenter.loginSuccess,
 * while staying reports 1003 unless an ad button URL is opened.
 */
package com.calrarex.pay.pa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PpaLogoutCallback;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdUrlData;
import com.calrarex.pay.pa.dto.LogoutResult;
import com.calrarex.pay.pa.service.FloatWindowService;
import com.calrarex.pay.pa.utils.AsyncBitmapLoader;

public class PaExtDialog extends Dialog {
    private Context context;
    /**
     * Holds 1 once onShow has stopped the float window for the matching account. The exit button,
     * or staying as the matching account, resets it to 0.
     */
    private int dismissType = 0;
    private PpaLogoutCallback ppaLogoutCallback;
    private int openUid;
    private TextView cancle;
    private TextView extText;
    private AccountBean accountBean;

    public PaExtDialog(Context context) {
        super(context);
    }

    public PaExtDialog(Context context, int theme) {
        super(context, theme);
    }

    public PaExtDialog(Context context, int theme, PpaLogoutCallback ppaLogoutCallback, int openUid) {
        super(context, theme);
        // The account is read once here, so a login change after construction is not seen by
        // onShow or by the stay button.
        accountBean = AccountUtil.getInstance(context).getAccountData();
        this.context = context;
        this.ppaLogoutCallback = ppaLogoutCallback;
        this.openUid = openUid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_papa_loginout_dialog);
        ImageView adImage = (ImageView) findViewById(R.id.adImage);
        ImageView extApp = (ImageView) findViewById(R.id.extApp);
        ImageView enterForm = (ImageView) findViewById(R.id.enterForm);
        cancle = (TextView) findViewById(R.id.cancle);
        extText = (TextView) findViewById(R.id.extText);
        // The back key closes the dialog without calling the callback, so dismissType keeps
        // whatever value onShow set.
        setCancelable(true);
        AsyncBitmapLoader imageLoad = new AsyncBitmapLoader();
        // An exception while reading or parsing the stored ad ends setup here, before any click
        // listener below is attached.
        try {
            final String ad = PrefUtil.getAd(context);
            // An empty preference yields no ad data. The image then keeps its layout drawable, and
            // the stay path falls back to reporting code 1003.
            final AdUrlData adUrlData = StringUtils.isEmpty(ad) ? null : JsonMapper.getInstance().fromJson(ad, AdUrlData.class);
            if (null != adUrlData) {
                String adUrl = adUrlData.getIcon();
                if (StringUtils.isNotEmpty(adUrl)) {
                    // A non-null return is shown at once, and the callback sets whatever bitmap
                    // the loader later passes to it.
                    Bitmap adBitmap = imageLoad.loadBitmap(adImage, adUrl, new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                    if (null != adBitmap) {
                        adImage.setImageBitmap(adBitmap);
                    }
                }
            }
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad link opens only when openUid is non-zero and stored ad data parsed.
                    // The dialog closes either way.
                    if (openUid != 0 && adUrlData != null) {
                        IntentUtil.getInstance(v.getContext()).start(v.getContext(), adUrlData.getUrl_v23());
                    }
                    dismiss();
                }
            });
            extApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, then reports code 1001 with the stored uid rather than
                    // openUid, and marks the session as logged out.
                    dismiss();
                    LogoutResult logoutResult = new LogoutResult();
                    logoutResult.setCode(1001);
                    logoutResult.setMessage("退出游戏");
                    logoutResult.setOpenUid(PrefUtil.getInstance(context).getUid());
                    ppaLogoutCallback.onLoginOut(logoutResult);
                    dismissType = 0;
                    PPayCenter.loginSuccess = false;
                }
            });
            // When the ad supplies button copywriting, that text replaces the stay label.
            if (adUrlData != null && StringUtils.isNotEmpty(adUrlData.getButton_copywriting()))
                cancle.setText(adUrlData.getButton_copywriting());
            enterForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The matching account gets back the float window that onShow stopped. With
                    // stored ad data it goes to the button URL; otherwise, and for other accounts,
                    // staying is reported with code 1003 through the callback.
                    if (accountBean != null && openUid == accountBean.getUid()) {
                        dismissType = 0;
                        PaExtDialog.this.context.startService(new Intent(PaExtDialog.this.context, FloatWindowService.class));
                    }
                    if (accountBean != null && openUid == accountBean.getUid() && adUrlData != null) {
                        IntentUtil.getInstance(context).start(context, adUrlData.getButton_url());
                    } else {
                        LogoutResult logoutResult = new LogoutResult();
                        logoutResult.setCode(1003);
                        logoutResult.setMessage("取消");
                        ppaLogoutCallback.onLoginOut(logoutResult);
                    }
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares openUid with the uid captured at construction. For example, openUid 42 with a
     * stored uid of 42 stops the float window and sets dismissType to 1; any other value, or no
     * stored account, sets it to 0.
     */
    public void onShow() {
        if (accountBean != null && openUid == accountBean.getUid()) {
            dismissType = 1;
            context.stopService(new Intent(context, FloatWindowService.class));
        } else {
            dismissType = 0;
        }
    }

    /**
     * Returns 1 only after onShow has stopped the float window and neither the exit button nor the
     * matching stay path has run since.
     */
    public int getDismisType() {
        return this.dismissType;
    }
}
