package com.calrarex.pay.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.http.RPCClient;
import com.state.StatMainBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录后上报设备位置。只在服务端配置下发了定位设置（getConfig 的 position_data）、
 * 且宿主已获得定位权限时上报；不主动申请权限，也不开启定位，只取系统已有的最近位置。
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    /** 上报的统计事件名 */
    static final String EVENT = "sdkLocation";

    public static void sendLocation(Context context) {
        if (context == null || AuthenticationManager.getInstance().getLocationInfo() == null) {
            return;
        }
        Location location = lastKnownLocation(context);
        if (location == null) {
            return;
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("latitude", location.getLatitude());
        data.put("longitude", location.getLongitude());
        data.put("accuracy", location.getAccuracy());
        data.put("time", location.getTime());
        StatMainBean<Map<String, Object>> bean = new StatMainBean<Map<String, Object>>();
        bean.setEvent(EVENT);
        bean.setData(data);
        RPCClient.sendPoint(JsonMapper.getInstance().toJson(bean), MetaUtils.getIMEI(context), null);
    }

    /**
     * 各定位来源里最新的一次位置；没有权限或没有位置时为 null
     */
    private static Location lastKnownLocation(Context context) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "location not allowed: " + e.getMessage());
        }
        return best;
    }
}
