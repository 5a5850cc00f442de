/*
 * Fetches this app's advertising record from the server and caches it, and looks up stored payment
 * advert info per channel. requestData sends the channel code, app key and device id. On a
 * successful reply it saves the ad as JSON in preferences and starts downloading its icon.
 * getadverInfo reads a JSON list that other code saved in preferences.
 */
package com.calrarex.pay.pa.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AdUrlData;
import com.calrarex.pay.pa.dto.AdUrlRequest;
import com.calrarex.pay.pa.dto.AdUrlResponse;
import com.calrarex.pay.pa.dto.AdverPayErrorInfo;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.List;

public class AdUtil {
    public static void requestData(final Context context) {
        AdUrlRequest request = new AdUrlRequest();
        request.setAd_id(MetaUtils.getQdCode(context));
        request.setAppKey(PPayCenter.getAppKey());
        request.setImei(PPayCenter.getImei());

        RPCClient.getAdUrl(request, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // Any exception here, such as a wrong response type or missing data, is caught and
                // printed. Request failures in onFailed are ignored.
                try {
                    final AccountCommonResponse<AdUrlResponse> response = (AccountCommonResponse<AdUrlResponse>) o;
                    if (response != null && response.getError() == 0 && response.getData().isIs_success()) {
                        AdUrlData ad = response.getData().getAd();
                        if (ad == null) {
                            return;
                        }
                        String cdnurl = ad.getIcon();
                        PrefUtil.setAd(context, JsonMapper.getInstance().toJson(ad));

                        if (StringUtils.isNotEmpty(cdnurl)) {
                            // Passing a null view and null callback means only the side effect
                            // matters: AsyncBitmapLoader writes the downloaded icon to its file
                            // cache.
                            AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
                            asyncBitmapLoader.loadBitmap(null, cdnurl, null);//缓存进文件
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception error) {

            }
        });
    }

    /**
     * Returns the first stored entry whose pay_interface equals payChannel. Returns null when
     * nothing is stored, the list is empty or no entry matches.
     */
    public static AdverPayErrorInfo getadverInfo(int payChannel, Context context) {
        String payAdverInfo = PrefUtil.getInstance(context).getPayAdverInfo();
        List<AdverPayErrorInfo> adverPayErrorInfoList = null;
        if (StringUtils.isNotEmpty(payAdverInfo)) {
            JsonMapper jsonMapper = JsonMapper.getInstance();
            adverPayErrorInfoList = jsonMapper.fromJson(payAdverInfo, new TypeToken<List<AdverPayErrorInfo>>() {
            }.getType());

            if (adverPayErrorInfoList != null && adverPayErrorInfoList.size() > 0) {
                for (AdverPayErrorInfo adverPayErrorInfo : adverPayErrorInfoList) {
                    if (adverPayErrorInfo.getPay_interface() == payChannel) {
                        return adverPayErrorInfo;
                    }
                }
            }
        }

        return null;
    }
}
