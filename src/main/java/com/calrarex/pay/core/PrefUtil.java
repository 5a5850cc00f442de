/*
 * Reads and writes one private SharedPreferences file, papa_paay_shared_preferences, through a
 * singleton created on first use. It stores login state, account maps, menu and buoy data, and
 * payment settings. Every setter commits synchronously through its own editor. The account maps go
 * through SerializeUtils, and the history map and last account are also AES-encrypted; buoy and
 * last account are stored as JSON through JsonMapper. Storing the sdk main list or the host menu
 * sends the com.calrarex.android.sdk.badge broadcast after the commit. Static methods reach the
 * same file, or com.papalogin.token, directly from a Context.
 */
package com.calrarex.pay.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.BuoyBean;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.utils.AESUtils;
import com.calrarex.pay.pa.utils.LogUtil;
import com.calrarex.pay.pa.utils.SerializeUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PrefUtil {
    /**
     * Opened once in the constructor; every instance accessor reads and writes through it.
     */
    SharedPreferences mSharedPreferences;
    /**
     * Created by the first getInstance call and reused afterwards; the context passed to later
     * calls is ignored.
     */
    static PrefUtil prefUtil = null;

    public static PrefUtil getInstance(Context context) {
        if (prefUtil == null) {
            prefUtil = new PrefUtil(context);
        }
        return prefUtil;
    }

    private PrefUtil(Context context) {
        // Kept for sendBroadcast in setSdkMain and setHostMenu, and for IntentUtil in the
        // unread-icon checks.
        this.context=context;
        mSharedPreferences = context.getSharedPreferences("papa_paay_shared_preferences", Context.MODE_PRIVATE);
    }

    Context context;

    /**
     * Returns "" when no uid has been stored.
     */
    public String getUid() {
        return mSharedPreferences.getString("pa_open_uid", "");
    }

    public void setUid(String uid) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // commit writes synchronously before returning; its boolean success result is not checked.
        editor.putString("pa_open_uid", uid); editor.commit();
    }

    public String getAppAdId() {
        return mSharedPreferences.getString("AppAdId", "");
    }

    public void setAppAdId(String adId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("AppAdId", adId);
        editor.commit();
    }

    public String getUserLocalIcon() {
        return mSharedPreferences.getString("pa_open_usericon", "");
    }

    public void setUserLocalIcon(String usericon) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_open_usericon", usericon); editor.commit();
    }

    /**
     * Off until setShowPapaGift(true) has been stored.
     */
    public boolean isShowPapaGift() {
        return mSharedPreferences.getBoolean("pa_show_papa_gift", false);
    }

    public void setShowPapaGift(boolean showPapaGift) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pa_show_papa_gift", showPapaGift); editor.commit();
    }

    public String getAccountData() {
        return mSharedPreferences.getString("pa_open_accountdata", "");
    }

    public void setAccountData(String accountData) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_open_accountdata", accountData); editor.commit();
    }

    /**
     * 获取所有帐号
     */
    public Map<String, AccountBean> getAllAccount() {
        // A missing key yields "", which goes to SerializeUtils unchanged; a failure to decode
        // yields null.
        String account = mSharedPreferences.getString("pa_open_all_account", "");
        try {
            return SerializeUtils.deSerializationAccount(account);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置所有帐号
     */
    public void setAllAccount(Map<String, AccountBean> accounts) {

        // 编码
        String serializeUid = "";
        try {
            serializeUid = SerializeUtils.serializeAccount(accounts);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // When serialization fails or produces nothing, the previously stored map stays in place
        // instead of being cleared.
        if (StringUtils.isEmpty(serializeUid)) return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_open_all_account", serializeUid);
        editor.commit();
    }


    /**
     * 获取所有历史帐号
     */
    public Map<String, AccountBean> getAllAccountHistory() {
        // Only the length of the stored string is logged. The value is AES-encrypted by
        // setAllAccountHistory, so it is decrypted before deserializing.
        String account = mSharedPreferences.getString("pa_open_all_account_History", "");
        LogUtil.e("getAllAccountHistory", "length=" + account.length());
        try {
            account = AESUtils.decrypt(account);
            return SerializeUtils.deSerializationAccount(account);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置所有历史帐号
     */
    public void setAllAccountHistory(Map<String, AccountBean> accounts) {

        // 编码
        String serializeUid = "";
        try {
            serializeUid = SerializeUtils.serializeAccount(accounts);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(serializeUid)) return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Encrypted here but not in setAllAccount, so the two account keys need different read
        // paths.
        editor.putString("pa_open_all_account_History", AESUtils.encrypt(serializeUid));
        editor.commit();
    }

    /**
     * 获取是否自动登录
     */
    public boolean getAutoLogin() {
        // Auto-login is on until it is explicitly stored as false.
        return mSharedPreferences.getBoolean("account_auto_login", true);
    }

    /**
     * 设置是否自动登录
     */
    public void setAutoLogin(boolean autoLogin) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("account_auto_login", autoLogin); editor.commit();
    }

    public static String getAd(Context context) {
        // Kept in a separate preferences file; "" means nothing has been stored (the readers check for empty).
        return context.getSharedPreferences("com.papalogin.token", Context.MODE_PRIVATE).getString("x_ad", "");
    }

    public static void setAd(Context context, String Ad) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.papalogin.token", Context.MODE_PRIVATE).edit();
        editor.putString("x_ad", Ad); editor.commit();
    }

    /**
     * A static read of the singleton's file. "-1" marks a count that was never stored, which sets
     * it apart from a stored "0".
     */
    public static String getUnread_count(Context context) {
        return context.getSharedPreferences("papa_paay_shared_preferences", Context.MODE_PRIVATE).getString("Unread_count", "-1");
    }

    public static void setUnread_count(Context context, String count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("papa_paay_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.putString("Unread_count", count); editor.commit();
    }


    public void setBuoy(BuoyBean buoy) {
        // Stored as JSON rather than through SerializeUtils, matching the fromJson call in
        // getBuoy.
        String serializeBuoy = JsonMapper.getInstance().toJson(buoy);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_buoy", serializeBuoy); editor.commit();
    }

    /**
     * A missing value and JSON that cannot be parsed both return null.
     */
    public BuoyBean getBuoy() {
        String buoy = mSharedPreferences.getString("pa_buoy", "");
        try {
            if (StringUtils.isNotEmpty(buoy)) {
                return JsonMapper.getInstance().fromJson(buoy, BuoyBean.class);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return null;
    }

    /**
     * A failed serialization keeps the old list and sends no broadcast. On success the broadcast
     * comes after the synchronous commit, so a receiver that calls getSdkMain sees the new list.
     */
    public void setSdkMain(List<SdkMainBean> sdkMain) {
        //编码
        String serializeStr = "";
        try {
            serializeStr = SerializeUtils.serializeList(sdkMain);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(serializeStr)) return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_open_sdk_main", serializeStr);
        editor.commit();
        Intent i = new Intent("com.calrarex.android.sdk.badge");
        context.sendBroadcast(i);
    }


    public List<SdkMainBean> getSdkMain() {
        String sdkMain = mSharedPreferences.getString("pa_open_sdk_main", "");
        try {
            // Every exception is caught, so any decoding failure returns null.
            return SerializeUtils.deSerializeList(sdkMain);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setHostMenu(SdkMenuBean menu) {
        //编码
        String serializeStr = "";
        try {
            serializeStr = SerializeUtils.serializeObject(menu);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(serializeStr)) return;

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("pa_open_sdk_host_menu", serializeStr);
        editor.commit();

        // Sent only after the commit above, in the same way as in setSdkMain.
        Intent i = new Intent("com.calrarex.android.sdk.badge");
        context.sendBroadcast(i);
    }


    public SdkMenuBean getHostMenu() {
        String sdkMenu = mSharedPreferences.getString("pa_open_sdk_host_menu", "");
        try {
            // Decoding failures of any kind return null.
            return SerializeUtils.deSerializationObject(sdkMenu, SdkMenuBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean needShowPolicy() {
        // Defaults to true, so the policy shows until it is stored as false.
        return mSharedPreferences.getBoolean("pa_need_show_policy", true);
    }

    public void setNeedShowPolicy(boolean need) {
        mSharedPreferences.edit().putBoolean("pa_need_show_policy", need).commit();
    }

    public boolean getPapaNoticeFirst() {
        // Defaults to true until it is stored otherwise.
        return mSharedPreferences.getBoolean("pa_first_login", true);
    }

    public void setPapaNoticeFirst(boolean first) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pa_first_login", first); editor.commit();
    }

    //获取是否第一次初始化
    public boolean getPapaFirstInit() {
        // Defaults to true until setPapaFirstInit(false) has been stored.
        return mSharedPreferences.getBoolean("pa_first_init", true);
    }

    public void setPapaFirstInit(boolean first) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("pa_first_init", first); editor.commit();
    }

    public AccountBean getLastAccount() {
        // Decrypts and then parses JSON. No value, an empty value (as written by
        // setLastAccount(null)) or data that fails to decode all return null.
        String account = mSharedPreferences.getString("pa_last_account", "");
        try {
            if (StringUtils.isNotEmpty(account)) {
                account = AESUtils.decrypt(account);
                return JsonMapper.getInstance().fromJson(account, AccountBean.class);
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return null;
    }

    public void setLastAccount(AccountBean account) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Null clears the account by storing "", which getLastAccount reads as no account.
        if (account == null) {
            editor.putString("pa_last_account", "");
        } else {
            editor.putString("pa_last_account", AESUtils.encrypt(JsonMapper.getInstance().toJson(account)));
        }
        editor.commit();
    }

    public void putString(String key, String value){
        // A null or empty key is ignored and nothing is written.
        if (StringUtils.isNotEmpty(key)){

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value); editor.commit();
        }
    }

    public String getString(String key,String defValue){
        // With an empty key, "" comes back instead of defValue.
        if (StringUtils.isNotEmpty(key)){
           return mSharedPreferences.getString(key,defValue);
        }
        return "";
    }

    //微信支付后台保存的支付状态
    public void putWechatPayType(int type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("WechatPayType", type); editor.commit();
    }

    public int getWechatPaytype() {
        // Defaults to 0, as AliPayType does.
        return mSharedPreferences.getInt("WechatPayType", 0);
    }

    //支付宝支付后台保存的支付状态
    public void putAliPayType(int type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("AliPayType", type); editor.commit();
    }

    public int getAliPaytype() {
        return mSharedPreferences.getInt("AliPayType", 0);
    }

    //银联支付后台保存的支付状态
    public void putunionPayType(int type) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("unionPayType", type); editor.commit();
    }

    public int getunionPayType() {
        // Defaults to 1, unlike the other two pay-type getters, which default to 0.
        return mSharedPreferences.getInt("unionPayType", 1);
    }


    //支付宝支付后保存的请求h5
    public void putAliPayH5(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("AliPayH5", url); editor.commit();
    }

    public String getAliPayH5() {
        return mSharedPreferences.getString("AliPayH5", "");
    }

    //微信支付后保存的请求h5
    public void putWeichatH5(String url) {
        // Written under weixinpayH5URL, the key that getWeichatH5 reads.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("weixinpayH5URL", url); editor.commit();
    }

    public String getXwhfH5() {
        // Unlike the other H5 getters, which default to "", this falls back to a fixed payment URL
        // when nothing has been stored.
        return mSharedPreferences.getString("XwhfH5URL", "https://pay.vendor.example/pay/payment/playbeforepay");
    }
    public void putXwhfH5(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("XwhfH5URL", url); editor.commit();
    }

    //京东支付后保存的请求h5
    public String getjdpayH5() {
        return mSharedPreferences.getString("jdpayH5URL", "");
    }

    public void putjdpayH5(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("jdpayH5URL", url); editor.commit();
    }

    //银联支付后保存的请求h5
    public String getunionPayH5() {
        return mSharedPreferences.getString("unionPayH5URL", "");
    }

    public void putunionPayH5(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("unionPayH5URL", url); editor.commit();
    }


    public String getWeichatH5() {
        return mSharedPreferences.getString("weixinpayH5URL", "");
    }

    // 支付类型
    public void putPayType(String payType) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The stored key is literally "putPayType", and getPayType reads the same key.
        editor.putString("putPayType", payType); editor.commit();
    }

    public String getPayType() {
        return mSharedPreferences.getString("putPayType", "");
    }


    //支付广告信息
    public void putPayAdverInfo(String payAdverInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("PayAdverInfo", payAdverInfo); editor.commit();
    }

    public String getPayAdverInfo() {
        return mSharedPreferences.getString("PayAdverInfo", "");
    }

    //微信支付appid

    public void putweicatPayAppid(String authParam) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("weicatPayAppid", authParam); editor.commit();
    }

    public String getweicatPayAppid() {
        // Returns a fixed non-empty value when nothing has been stored, unlike most string getters
        // here.
        return mSharedPreferences.getString("weicatPayAppid", "YOUR_WECHAT_APP_ID");
    }


    // 支付icon
    public void putResourceIcon(String icon) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ResourceIcon", icon); editor.commit();
    }

    public String getResourceIcon() {
        return mSharedPreferences.getString("ResourceIcon", "");
    }

    // 支付url
    public void putResourceUrl(String url) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("ResourceUrl", url); editor.commit();
    }

    public String getResourceUrl() {
        return mSharedPreferences.getString("ResourceUrl", "");
    }


    //角色信息
    public void putRoleInfo(String roleInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("RoleInfo", roleInfo); editor.commit();
    }

    public void putShowPerfectDialogTime(int mon, int day) {
        // Day and month go into one editor and one commit, so they are always written together;
        // each reads back as 0 while unset.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("show_day", day);
        editor.putInt("show_mon", mon);
        editor.commit();
    }

    public int getShowPerfectDialogMon() {
        return mSharedPreferences.getInt("show_mon", 00);
    }

    public int getShowPerfectDialogDay() {
        return mSharedPreferences.getInt("show_day", 00);
    }

    public String getRoleInfo() {
        return mSharedPreferences.getString("RoleInfo", "");
    }


    /**
     * 是来消息图片
     */

    public boolean isShowUnreadIcon(BuoyBean buoyBean) {
        // The result depends only on the host menu tabs from IntentUtil, as in the no-argument
        // overload. It sums each tab's unread_count, treating null as 0; for example, tabs with 2,
        // null and 1 give 3, which returns true.
        int count = 0;
        List<SdkMenuItemBean> mMenuList = IntentUtil.getInstance(context).getHostMenuTabs();
        if (mMenuList != null) {
            for (SdkMenuItemBean menuItemBean : mMenuList) {
                count += menuItemBean.getUnread_count() == null ? 0 : menuItemBean.getUnread_count();
            }
        }
        if (count > 0) {
            return true;
        }
        return false;
    }

    public boolean isShowUnreadIcon() {
        int count = 0;
        // Returns false when IntentUtil has no tabs or every count is null or 0.
        List<SdkMenuItemBean> mMenuList = IntentUtil.getInstance(context).getHostMenuTabs();
        if (mMenuList != null) {
            for (SdkMenuItemBean menuItemBean : mMenuList) {
                count += menuItemBean.getUnread_count() == null ? 0 : menuItemBean.getUnread_count();
            }
        }
        if (count > 0) {
            return true;
        }
        return false;
    }


    public boolean isShowUnreadIcon(String type) {
        // Reads the stored buoy. For "message" and "account", either counter above 0 is enough;
        // for example, message 0 and account 3 give true for both types. "gift", "forum" and
        // "customer" each check only their own counter. A missing buoy, a null or empty type, or
        // any other type gives false.
        BuoyBean buoyBean = getBuoy();
        if (buoyBean != null && type != null && !type.equals("")) {
            if (type.equals("message")) {
                if (buoyBean.getMessage() > 0 || buoyBean.getAccount()>0) {
                    return true;
                }
            } else if (type.equals("account")) {
                if (buoyBean.getAccount() > 0 || buoyBean.getMessage() > 0) {
                    return true;
                }
            } else if (type.equals("gift")) {
                if (buoyBean.getGift() > 0) {
                    return true;
                }
            } else if (type.equals("forum")) {
                if (buoyBean.getForum() > 0) {
                    return true;
                }
            } else if (type.equals("customer")) {
                if (buoyBean.getCustomer() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    // 保存最后一次选中的 menu 位置
    public void savaLastSelectedMenuPos(int pos) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("_last_selected_menu_pos", pos); editor.commit();
    }

    public int getLastSelectedMenuPos() {
        // Defaults to the first position, 0.
        return mSharedPreferences.getInt("_last_selected_menu_pos", 0);
    }

    // 渠道信息
    public String getChannelInfo() {
        // Returns "" when no channel information has been stored.
        return mSharedPreferences.getString("_channel_info", "");
    }

    public void putChannelInfo(String channelInfo) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("_channel_info", channelInfo); editor.commit();
    }
}
