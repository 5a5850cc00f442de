/*
 * Reads the cached ad JSON, pulls out a web address, and hands it to the parent web dialog inside
 * a PopWindowInfoBean that has only an empty close button. The public constructor computes the
 * address through a static helper before delegating, because the parent constructor needs the bean
 * and Java runs nothing before super. show refuses to open when no address was found.
 */
package com.calrarex.pay.pa.dialog;

import android.content.Context;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.ButtonBean;
import com.calrarex.pay.pa.bean.PopWindowInfoBean;
import com.calrarex.pay.pa.dto.AdUrlData;

import java.net.URLDecoder;

/**
 * 网页广告弹窗：用 NormalWebDialog 显示已缓存广告（AdUtil 存的 AdUrlData）的网页地址 url_v23，
 * 只带关闭按钮。没有广告或广告链接不是网页（pahttp:// 或 http 开头）时不显示。
 */
public class WebAdDialog extends NormalWebDialog {

    private final String adUrl;

    public WebAdDialog(Context context, int themeResId) {
        this(context, themeResId, adWebUrl(context));
    }

    private WebAdDialog(Context context, int themeResId, String adUrl) {
        super(context, themeResId, popWindow(adUrl), null);
        this.adUrl = adUrl;
    }

    private static String adWebUrl(Context context) {
        try {
            String ad = PrefUtil.getAd(context);
            if (StringUtils.isEmpty(ad)) {
                return null;
            }
            AdUrlData data = JsonMapper.getInstance().fromJson(ad, AdUrlData.class);
            String url = data == null ? null : data.getUrl_v23();
            if (url == null) {
                return null;
            }
            if (url.startsWith("pahttp://")) {
                return URLDecoder.decode(url.substring("pahttp://".length()), "utf-8");
            }
            // Only links starting with "http", which includes "https", pass; anything else gives
            // null.
            return url.startsWith("http") ? url : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static PopWindowInfoBean popWindow(String url) {
        PopWindowInfoBean bean = new PopWindowInfoBean();
        bean.setWeb_url(url);
        bean.setButton_close(new ButtonBean());
        return bean;
    }

    @Override
    public void show() {
        if (StringUtils.isEmpty(adUrl)) {
            return;
        }
        super.show();
    }
}
