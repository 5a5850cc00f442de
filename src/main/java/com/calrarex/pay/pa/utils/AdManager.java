/*
 * Decides whether to show the login ad and records each display in preferences, keyed by the user
 * id joined with the ad's sk_id. processAd reads the stored record and calls showAd. showAd
 * displays the ad either as an overlay in the current activity or through AdvertActivity, then
 * writes the new record.
 */
package com.calrarex.pay.pa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.pa.activity.AdvertActivity;
import com.calrarex.pay.pa.dto.LoginAd;
import com.calrarex.pay.pa.dto.UserInfo;
import com.calrarex.pay.widget.GameNotifyView;

public class AdManager {
    private Context mContext;

    public AdManager(Context context) {
        mContext = context;
    }

    public void processAd(UserInfo info) {
        LoginAd ad = info.getLogin_ad();
        LogUtil.v("info-----------" + ad);
        if (ad != null) {
            String key = info.getUid() + ad.getSk_id();
            String value = PrefUtil.getInstance(mContext).getString(key, "");
            if (TextUtils.isEmpty(value)) {
                showAd(ad, key, 1);
            } else {
                // 存储格式: 展示次数上限/上次展示时间/已展示次数
                String[] split = value.split("/");
                int show_num = Integer.parseInt(split[0]);
                long show_time = Long.parseLong(split[1]);
                int count = Integer.parseInt(split[2]);
                // Days are whole days since the last display, so the window restarts at every
                // display. Example: the record 3/T/2 read within a day of T shows the ad and
                // stores count 3. The next read within a day of that finds 3 not below 3 and shows
                // nothing.
                long days = (System.currentTimeMillis() - show_time) / DateUtils.DAY_IN_MILLIS;
                if (days >= 1) {
                    showAd(ad, key, 1);
                } else if (count < show_num) {
                    showAd(ad, key, count + 1);
                }
            }
        }

    }

    private void showAd(LoginAd ad, String key, int count) {
        // Type 2 needs an Activity context. Otherwise nothing is shown and no record is written,
        // so the next call tries again.
        if (ad.getType() == 2) {
            if (mContext instanceof Activity) {
                Activity activity = (Activity) this.mContext;
                GameNotifyView gameNotifyView = new GameNotifyView(activity);
                gameNotifyView.show(activity, ad, ad.getShow_millisecond());
                String value = ad.getShow_num() + "/" + System.currentTimeMillis() + "/" + count;
                PrefUtil.getInstance(mContext).putString(key, value);
            }
        } else {
            Intent intent = new Intent(mContext, AdvertActivity.class);
            intent.putExtra("ad", ad);
            intent.putExtra("show_time", ad.getShow_millisecond());
            mContext.startActivity(intent);
            String value = ad.getShow_num() + "/" + System.currentTimeMillis() + "/" + count;
            PrefUtil.getInstance(mContext).putString(key, value);
        }
    }
}
