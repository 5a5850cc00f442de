/*
 * Reads values from the app's manifest meta-data block, derives a device identifier, and debounces
 * clicks. Each meta-data getter fetches ApplicationInfo with GET_META_DATA, reads one key and
 * catches failures, so callers get a default (0, "", null or an empty array) instead of an
 * exception. Many ID getters try getInt first and fall back to getString when the int is 0,
 * because a manifest value that parses as a number is stored as an int. The device-ID path runs
 * getIMEI, then getLocalMacAddress, then getIDFinal, each step used when the one before yields
 * nothing. The only shared static state is the last accepted click time and the cached value
 * behind getDataEyeID.
 */
package com.calrarex.pay.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class MetaUtils {

    /**
     * Time in milliseconds of the last click isFastClick accepted; it starts at 0, so the first
     * call is accepted.
     */
    private static long lastClickTime;

    /**
     * Only accepted clicks move the stored time, so taps stay rejected until 500 ms have passed
     * since the last accepted one. Example: accepted at 1000, a tap at 1300 returns true, a tap at
     * 1600 returns false and stores 1600. synchronized keeps the read, compare and write of the
     * shared field together across threads.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time -lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Bundle.getInt returns 0 when the key is missing or holds a non-int, and a manifest with no
     * meta-data block throws a NullPointerException that the catch turns into 0 as well.
     */
    public static  int getInstallCode(Context context) {
        int code = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            code = info.metaData.getInt("PA_INSTALL_ID");
        } catch (Exception e) {
        }
        return code;
    }
    public static String getDownAppUrl(Context context) {
        String  url = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getString returns null for a missing key, so the result can be null, while a failed
            // package lookup leaves "".
            url = info.metaData.getString("PA_APP_URL" );
        } catch (Exception e) {
        }
        return url;
    }


    /**
     * Besides returning the int key as text, it stores that text in PrefUtil as the ad ID. A
     * missing key yields and stores "0"; an exception before the store returns "0" without
     * storing.
     */
    public static String getQdCode(Context context) {
        int code = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            code = info.metaData.getInt("PA_AD_ID");
            Log.d("getqdcode", code + "");
            PrefUtil.getInstance(context).setAppAdId(code + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code + "";
    }

    /**
     * A meta-data value as text (a number is turned into its text), or defaultValue when the key
     * is absent, empty or unreadable.
     */
    public static String getMetaString(Context context, String name, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Bundle.get returns whatever type the manifest produced, so toString covers both
            // numeric and string entries.
            Object value = info.metaData.get(name);
            if (value != null && !StringUtils.isEmpty(value.toString())) {
                return value.toString();
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static int getGameId(Context context) {
        int code = 0;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Returns 0 when the key is missing, not an int, or the meta-data block is absent.
            code = info.metaData.getInt("PA_GAME_ID");
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * The manifest turns a numeric meta-data value into an int and keeps anything else as a
     * string. So the int read comes first, and getInt's 0 result (key missing or not an int)
     * triggers the string read. A real key of 0 reads as missing.
     */
    public static String getAppKey(Context context) {
        String code = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            code = info.metaData.getInt("PA_APP_KEY") + "";
        } catch (ClassCastException e) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                code = info.metaData.getString("PA_APP_KEY");
            } catch (PackageManager.NameNotFoundException e1) {
            }
        } catch (Exception e) {
        }
        if ("0".equals(code)) {
            try{
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                code = info.metaData.getString("PA_APP_KEY");
            }catch (Exception e1){

            }

        }
        // A missing key ends as null here, which the callers' empty checks report.
        return code;
    }
    /**
     * Returns "" when the package lookup fails, the meta-data block is absent, or the value is not
     * a String, since the cast throws ClassCastException for a numeric entry.
     */
    public static String getAppPrivateKey(Context context) {
        String code = "";
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object privateKey = info.metaData.get("PA_APP_PRIVATE_KEY");
            code = (String) privateKey;
        } catch (Exception e) {
            // The early return is needed because info is not definitely assigned after a failed
            // lookup, and the block below reads it.
            return code;
        }
        try {
            if (StringUtils.isEmpty(code)) {
                // A null or empty cast result triggers a second getString read of the same key; an
                // empty result after it becomes "".
                code = info.metaData.getString("PA_APP_PRIVATE_KEY");
            }
            if(StringUtils.isEmpty(code)){
                return "";
            }
        }catch (Exception e){

        }

        return code;
    }

    /**
     * Cache for getDataEyeID; null or "" means not yet read.
     */
    private static String DataEyeID = "";

    /**
     * Reads the key once and reuses the cached text afterwards. The "" + prefix turns a missing
     * key (null) into the text "null", which is non-empty, so that value is cached and the key is
     * not read again. A failed package lookup returns "-1" without caching, so the next call
     * retries.
     */
    public static String getDataEyeID(Context context) {
        if (DataEyeID == null || DataEyeID.equals("")) {
            String code = "-1";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                code = "" + info.metaData.getString("DataEyeID");
                DataEyeID = code;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return code;
            }
        }

        return DataEyeID;
    }

    public static String getIMEI(Context context) {
        // Above Android 9 (API 28) it returns "" at once, before any policy or permission check.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
            return "";
        }
        String result = "";
        try {
            // While PrefUtil reports that the policy must still be shown, the phone state is not
            // read and the MAC path is used instead.
            if(PrefUtil.getInstance(context).needShowPolicy()){
                return getLocalMacAddress(context);
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs READ_PHONE_STATE; without the grant the MAC path is used instead
            // of calling it.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return getLocalMacAddress(context);
            }
            result = telephonyManager.getDeviceId();
        } catch (Exception e) {
            result = getLocalMacAddress(context);
        }
        // An empty or "0" device ID also falls back to the MAC path.
        if (StringUtils.isEmpty(result) || "0".equals(result)) {
            result = getLocalMacAddress(context);
        }
        return result;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Also returns "" above API 28. The loop formats every interface that has a hardware address
     * and overwrites mac each time, so the result is the last such address in enumeration order.
     */
    public static String getLocalMacAddress(Context context) {
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
            return "";
        }
        String mac = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                byte[] addr = ni.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon; for a Byte argument
                    // Formatter prints the unsigned value, so bytes 0x0A and 0xFF give "0A:FF:".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    // Drops the trailing colon, turning "0A:FF:" into "0A:FF".
                    builder.deleteCharAt(builder.length() - 1);
                }
                mac = builder.toString();
                Log.d("---mac", "interfaceName=" + ni.getName() + ", mac=" + mac);
            }
            // Strips the colons, so "0A:FF" becomes "0AFF"; if no interface had an address, mac is
            // still "" and the check below falls back to getIDFinal.
            mac = mac.replaceAll(":", "");
        } catch (Exception e) {
            // A SocketException, or a NullPointerException when getNetworkInterfaces returns null,
            // lands here.
            mac = getIDFinal();
        }
        if (StringUtils.isEmpty(mac)) {
            mac = getIDFinal();
        }
        return mac;
    }

    /**
     * Builds "35" followed by 13 digits, each the last digit of a Build field's length, so the
     * result is 15 characters fixed by the build properties. Example: BOARD "msm8998" (length 7)
     * adds 7 and BRAND "google" (length 6) adds 6. If any field read throws, for example on a null
     * field, the assignment never happens and "35" is returned.
     */
    public static String getIDFinal() {

        String myid = "35";
        try {
            myid = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                    + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                    + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                    + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                    + (Build.USER.length() % 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myid;
    }

    /**
     * An int value is returned as text; when the int is 0 the string value is read, so a missing
     * key returns null. The default literal is returned only when the lookup throws, such as when
     * the meta-data block is absent.
     */
    public static String getBaiduCountID(Context mContext) {
        String baidu = "YOUR_BAIDU_COUNT_ID";
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),PackageManager.GET_META_DATA);
            int code = info.metaData.getInt("PA_BAIDU_SDK");
            if (code == 0) {
                baidu = info.metaData.getString("PA_BAIDU_SDK");
            } else {
                baidu = code + "";
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "PA_BAIDU_SDK:" + baidu);
        return baidu;
    }

    /**
     * Splits the value on ':' into its parts, e.g. "a:b" gives two elements; a missing or empty
     * value or any failure gives an empty array, so the result is never null.
     */
    public static String[] getGuangAid(Context context) {
        String id[] = new String[0];
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String app = info.metaData.getString("PA_GUANGTOU_SDK");
            if (app == null || app.equals("")) {
                return new String[0];
            } else {
                id = app.split(":");
            }
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * Only NameNotFoundException is handled here, so other exceptions, such as one from an absent
     * meta-data block, reach the caller. A missing key returns null.
     */
    public static String getAppName(Context context) {
        String name = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            name = info.metaData.getString("PA_TODAY_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getKuaishouAppid(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same int-then-string read as the other app-ID getters: a numeric entry comes back as
            // its text, a 0 or missing int triggers getString, and a missing key ends as null.
            int code = info.metaData.getInt("PA_KUAISHOU_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_KUAISHOU_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * Returns null for a missing key and "" when the lookup throws.
     */
    public static String getKuaishouAppName(Context context){
        String name="";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            name = info.metaData.getString("PA_KUAISHOU_SDK_NAME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getHIOAppid(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric entry returned as text; a 0 int triggers the string read, which gives null
            // for a missing key.
            int code = info.metaData.getInt("PA_HIO_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_HIO_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getHIOAppToken(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get plus toString reads the token whether the manifest stored it as a number
            // or a string; a missing key leaves "".
            Object code = info.metaData.get("PA_HIO_SDK_TOKEN");
            if (code != null) {
                pid = code.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getGDTAppid(Context context){
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same int-then-string read as the other app-ID getters; a missing key ends as null.
            int code = info.metaData.getInt("PA_GDT_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_GDT_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getGDTAppToken(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads a numeric or string token through toString; "" when the key is missing or the
            // lookup fails.
            Object code = info.metaData.get("PA_GDT_SDK_TOKEN");
            if (code != null) {
                pid = code.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getGismAppid(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric entries come back as text; otherwise the string value, or null when the key
            // is missing.
            int code = info.metaData.getInt("PA_UC_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_UC_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getGismAppToken(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key or failed lookup leaves "", and any stored value type is turned into
            // its text.
            Object code = info.metaData.get("PA_UC_SDK_TOKEN");
            if (code != null) {
                pid = code.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getTouTiaoAppid(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same int-then-string read; a stored 0 cannot be told apart from a string entry, so
            // the string read decides.
            int code = info.metaData.getInt("PA_TOUTIAO_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_TOUTIAO_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getBaiDuAppToken(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Numeric or string token read through toString, "" when absent.
            Object code = info.metaData.get("PA_BAIDU_SDK_TOKEN");
            if (code != null) {
                pid = code.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    public static String getBaiDuAppid(Context context) {
        String pid = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Same int-then-string read as the getters above; a missing key ends as null, a failed
            // lookup as "".
            int code = info.metaData.getInt("PA_BAIDU_SDK_APPID");
            if (code == 0) {
                pid = info.metaData.getString("PA_BAIDU_SDK_APPID");
            } else {
                pid = code + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }
}
