package com.calrarex.pay.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.StatFactory;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.ForumBean;
import com.calrarex.pay.pa.dto.IntentDataMain;
import com.calrarex.pay.pa.dto.SdkMainBean;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.RPCClient;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntentUtil {
    /**
     * Created lazily by getInstance. The class has no instance fields, so every instance method
     * works through its arguments and the static context below.
     */
    private static IntentUtil instance;
    /**
     * Overwritten by every getInstance call, so getHostMenuTabs reads the stored menu through
     * whichever context was passed most recently.
     */
    private static Context mContext;

    /**
     * The instance is created on the first call and reused after that; the context argument is
     * stored even when the instance already exists.
     */
    public static IntentUtil getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }

    /**
     * Tab order is the user center first, then the shortcut list, then the active list.
     * MGMainActivity receives positions in this list, so changing the order changes which tab
     * every "key" extra opens. A missing stored menu or any exception yields an empty list, never
     * null.
     */
    public List<SdkMenuItemBean> getHostMenuTabs() {
        List<SdkMenuItemBean> menuItemBeanList = new ArrayList<>();
        try {
            SdkMenuBean sdkMenuBean = PrefUtil.getInstance(mContext).getHostMenu();
            if (sdkMenuBean != null) {
                // When the stored menu has no user center, a web item with no unread count
                // pointing at SDK_UC_WEB_URL + "/userInfo/personal" is set on the menu bean, so
                // index 0 is always the user center whenever a menu exists.
                if (sdkMenuBean.getUser_center() == null) {
                    SdkMenuItemBean sdkMenuItemBean = new SdkMenuItemBean();
                    sdkMenuItemBean.setIs_native(false);
                    sdkMenuItemBean.setUnread_count(0);
                    String url = RPCClient.SDK_UC_WEB_URL + "/userInfo/personal";
                    sdkMenuItemBean.setJump_url(url);
                    sdkMenuBean.setUser_center(sdkMenuItemBean);
                }
                if (sdkMenuBean.getUser_center() != null) {
                    menuItemBeanList.add(sdkMenuBean.getUser_center());
                }
                // Null sub-lists are skipped, so a menu with only a user center gives a
                // one-element list.
                if (sdkMenuBean.getShort_cut_list() != null) {
                    menuItemBeanList.addAll(sdkMenuBean.getShort_cut_list());
                }
                if (sdkMenuBean.getActive_list() != null) {
                    menuItemBeanList.addAll(sdkMenuBean.getActive_list());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menuItemBeanList;
    }


    /**
     * An SdkMainBean that also carries an optional MainShortcutIcon; the icon is only stored here,
     * and callers resolve it, for example through getPredefineIconByName.
     */
    public static class MainTabBean extends SdkMainBean {

        public MainTabBean() {
        }

        MainShortcutIcon mainShortcutIcon;

        public MainShortcutIcon getMainShortcutIcon() {
            return mainShortcutIcon;
        }

        public void setMainShortcutIcon(MainShortcutIcon mainShortcutIcon) {
            this.mainShortcutIcon = mainShortcutIcon;
        }

        /**
         * True only when the type is exactly "predefine"; "customize", null and any other value
         * give false.
         */
        public boolean isPredefine() {
            return "customize".equals(getType()) ? false : "predefine".equals(getType());
        }


        /**
         * Scans the constants in declaration order and compares each name. Null or empty input and
         * unknown names return null instead of throwing as valueOf would. Since every constant's
         * name equals its identifier, "gift" returns gift.
         */
        public static MainShortcutIcon getPredefineIconByName(String name) {
            if (StringUtils.isEmpty(name)) {
                return null;
            }
            for (int i = 0; i < MainShortcutIcon.values().length; i++) {
                if (name.equals(MainShortcutIcon.values()[i].getName())) {
                    return MainShortcutIcon.values()[i];
                }
            }
            return null;
        }
    }


    /**
     * Links each predefined tab name to its drawable resources: a two-element mainIconIds array,
     * one shortcut drawable and a two-element shortIcons array.
     */
    public static enum MainShortcutIcon {

        account("account", new int[]{R.drawable.papasdk_mg_main_account_normal, R.drawable.papasdk_mg_main_account_selected}, R.drawable.papasdk_account_papa,
                new int[]{R.drawable.papa_sdk_account_normal_papa, R.drawable.papasdk_account_pressed_papa}),
        gift("gift", new int[]{R.drawable.papasdk_mg_main_gift_normal, R.drawable.papasdk_mg_main_gift_selected}, R.drawable.papasdk_gift_papa,
                new int[]{R.drawable.papasdk_gift_normal_papa, R.drawable.papasdk_gift_pressed_papa}),
        forum("forum", new int[]{R.drawable.papasdk_mg_main_forum_normal, R.drawable.papasdk_mg_main_forum_selected}, R.drawable.papasdk_community_papa,
                new int[]{R.drawable.papasdk_community_normal_papa, R.drawable.papasdk_community_pressed}),
        activityx("activityx", new int[]{R.drawable.papasdk_mg_main_activity_normal, R.drawable.papasdk_mg_main_activity_selected}, R.drawable.papasdk_activity_papa,
                new int[]{R.drawable.papasdk_activity_normal_papa, R.drawable.papasdk_activity_pressed_papa}),
        raiders("raiders", new int[]{R.drawable.papasdk_mg_main_strategy_normal, R.drawable.papasdk_mg_main_strategy_selected}, R.drawable.papasdk_strategy_papa,
                new int[]{R.drawable.papasdk_strategy_normal_papa, R.drawable.papasdk_strategy_pressed_papa}),


        customer("customer", new int[]{R.drawable.papasdk_mg_main_customer_normal, R.drawable.papasdk_mg_main_customer_selected}, R.drawable.papasdk_customer_papa,
                new int[]{R.drawable.papasdk_customer_normal_papa, R.drawable.papasdk_customer_pressed_papa}),

        help("help", new int[]{R.drawable.papasdk_mg_main_help_normal, R.drawable.papasdk_mg_main_help_selected}, R.drawable.papasdk_help_papa,
                new int[]{R.drawable.papasdk_help_normal_papa, R.drawable.papasdk_help_pressed_papa}),
        consulting("consulting", new int[]{R.drawable.papasdk_mg_main_consulting_normal, R.drawable.papasdk_mg_main_consulting_selected}, R.drawable.papasdk_consulting_papa,
                new int[]{R.drawable.papasdk_consulting_normal_papa, R.drawable.papasdk_consulting_pressed_papa}),
        news("news", new int[]{R.drawable.papasdk_mg_main_news_normal, R.drawable.papasdk_mg_main_news_selected}, R.drawable.papasdk_news_papa,
                new int[]{R.drawable.papasdk_news_normal_papa, R.drawable.papasdk_news_pressed_papa}),
        funny("funny", new int[]{R.drawable.papasdk_mg_main_funny_normal, R.drawable.papasdk_mg_main_funny_selected}, R.drawable.papasdk_funny_papa,
                new int[]{R.drawable.papasdk_funny_normal_papa, R.drawable.papasdk_funny_pressed_papa}),

        lottery("lottery", new int[]{R.drawable.papasdk_mg_main_lottery_normal, R.drawable.papasdk_mg_main_lottery_selected}, R.drawable.papasdk_lottery_papa,
                new int[]{R.drawable.papasdk_lottery_normal_papa, R.drawable.papasdk_lottery_pressed_papa}),
        live("live", new int[]{R.drawable.papasdk_mg_main_live_normal, R.drawable.papasdk_mg_main_live_selected}, R.drawable.papasdk_live_papa,
                new int[]{R.drawable.papasdk_live_normal_papa, R.drawable.papasdk_live_pressed_papa});

        String name;
        int[] mainIconIds;
        int[] shortIcons;
        int shortcutSelector;

        /**
         * The arguments arrive in a different order from the fields. The third, a single id, goes
         * to shortcutSelector and the fourth, an array, goes to shortIcons, so a new constant
         * lists name, main icon pair, single shortcut id, then the shortcut pair.
         */
        MainShortcutIcon(String name, int[] mainIconIds, int shortIcon, int[] shortIcons) {
            this.name = name;
            this.mainIconIds = mainIconIds;
            this.shortIcons = shortIcons;
            this.shortcutSelector = shortIcon;
        }

        public String getName() {
            return name;
        }

        public int[] getMainIconIds() {
            return mainIconIds;
        }

        public int getShortcutSelector() {
            return shortcutSelector;
        }

        public int[] getShortIconsSelector() {
            return shortIcons;
        }

    }

    static final String PREFIX_PAHTTP = "pahttp://";
    static final String PREFIX_PACONTENT = "pacontent://";
    static final String PREFIX_HTTP = "http";


    /***
     * 开始 页面
     **/
    public void start(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            // 异常
            return;
        }
        if (url.startsWith(PREFIX_PACONTENT)) {
            // 内部页面协议
            goPapaActivity(context, url.substring(PREFIX_PACONTENT.length(), url.length()), url);
        } else if (url.startsWith(PREFIX_PAHTTP)) {
            // 网页
            String netUrl = url.substring(PREFIX_PAHTTP.length(), url.length());
            try {
                netUrl = URLDecoder.decode(netUrl, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goShareWebActivity(context, netUrl);
        } else if (url.startsWith(PREFIX_HTTP)) {
            // http
            int desIndex = url.indexOf("&");
            String webUrl = url;
            if (desIndex > 0) {
                url.substring(desIndex);
            } else {
                url.substring(url.length());
            }

            // webUrl starts as the full url, so if decoding throws the browser gets the undecoded
            // address. URLDecoder also turns '+' into a space, as form decoding does.
            try {
                webUrl = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            goSysBrowser(context, webUrl);
        }
    }


    /**
     * 解析和跳转 内部协议，格式：page?key=value&key=value
     *
     * @param context
     * @param name     去掉协议头后的地址
     * @param tintName 完整地址
     */
    public void goPapaActivity(final Context context, final String name, final String tintName) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        try {
            String splits[] = null;
            if (name.contains("?")) {
                splits = name.split("\\?");
            }

            // A name without '?', such as "main", leaves splits null and opens nothing, so even a
            // page without parameters must be written as "main?". A leading "?x=1" gives an empty
            // page, which doGoPapaActivity rejects.
            if (splits == null) {
                return;
            }
            String page = "";
            Map<String, String> nameMap = null;
            if (splits.length > 1) {
                page = splits[0];
                String params = splits[1];
                // "main?" splits to just ["main"], since the trailing empty string is dropped, so
                // this branch is skipped and nameMap stays null (doGoPapaActivity reads it as no
                // parameters). Text after a second "?" is dropped: "a?b?c" parses only "b".
                nameMap = parsePapaParams(params);
            } else {
                page = splits[0];
            }

            // Any exception from the dispatch, including a bad number in forumDetial or a failed
            // startActivity, is caught below and only printed.
            doGoPapaActivity(context, tintName, page, nameMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dispatches on the page name using the parsed parameters. tintName is the full original URL,
     * and only the main page uses it, to match a menu entry. Unknown page names do nothing but
     * still reset PPayCenter.sk_id at the end; the early returns for a null context or an empty
     * page skip that reset.
     */
    public void doGoPapaActivity(final Context context, final String tintName, String page, Map<String, String> nameMap) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(page)) {
            return;
        }
        // Lets every branch call nameMap.get without a null check; a missing key reads as null.
        if (nameMap == null) {
            nameMap = new HashMap<String, String>();
        }
        List<SdkMenuItemBean> tabMainList = getHostMenuTabs();
        String url = getInstance(context).actionUrlDecode(tintName);
        if (page.equals("main")) {
            /**
             * 首页菜单按钮
             */
            int index = 0;
            for (int i = 0; tabMainList != null && i < tabMainList.size(); i++) {
                String jumpUrl = tabMainList.get(i).getJump_url();
                String icon = tabMainList.get(i).getIcon();
                if (jumpUrl != null && jumpUrl.equals(url)) {
                    index = i;
                    break;
                }
                String typeIcon = nameMap.get("typeIcon");
                if (StringUtils.isNotEmpty(typeIcon) && StringUtils.isNotEmpty(icon) && typeIcon.equals(icon)) {
                    index = i;
                    break;
                }
            }
            Intent intent = new Intent(context, MGMainActivity.class);
            // CLEAR_TOP finishes the activities above an existing MGMainActivity in the task, so
            // the main screen comes to the front instead of being stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("key", "" + index);
            // The transition is applied to PPayCenter's current activity before the start, and
            // skipped when there is none.
            if (PPayCenter.getActivity() != null) {
                PPayCenter.getActivity().overridePendingTransition(R.anim.papa_sdk_alpha_in, R.anim.papa_sdk_alpha_out);
            }
            context.startActivity(intent);
        } else if (page.equals("forumDetial")) {
            /**
             * 帖子详情
             */
            String key = nameMap.get("content");
            // content must be a decimal integer. Integer.parseInt throws NumberFormatException
            // otherwise, which goPapaActivity's catch absorbs; an empty or missing content skips
            // the parse.
            if (StringUtils.isNotEmpty(key)) {
                ForumBean.ForumPostsBean bean = new ForumBean.ForumPostsBean();
                bean.setPid(Integer.parseInt(key));
            }
        } else if (page.equals("papaInstall")) {
            /**
             *
             * 直接 安装
             */
            String extra = nameMap.get("extral");
            // papaInstall runs the install check before launching, while startPapa below launches
            // first. Both read the launch payload from the parameter spelled "extral".
            // checkappNeedInstall only reports and resets PPayCenter.sk_id; intentPapa does the
            // launch, install or download.
            checkappNeedInstall(context);
            intentPapa(context, "", extra);

        } else if (page.equals("startPapa")) {
            /**
             * 直接 打开
             */
            String extra = nameMap.get("extral");
            intentPapa(context, "", extra);
            checkappNeedInstall(context);
        } else if (page.equals("startPapaFromData")) {
            /**
             * 携带 content 数据 打开
             */
            String content = nameMap.get("content");
            String extra = nameMap.get("extral");
            String account_complet = nameMap.get("completAccount");
            // content is passed to intentPapa as JSON for the IntentDateBean, replacing its
            // default bean. For accounts of type 2, completAccount decides: empty or "0" launches
            // at once, "1" and "2" show the createCompletAccountDialog dialog with false and true
            // respectively, and any other value launches at once. Other account types always
            // launch.
            checkappNeedInstall(context);
            if (StringUtils.isNotEmpty(content)) {
                // 判断是否为游客账户  1、2 弹出完善账户对话框
                AccountBean bean = AccountUtil.getInstance(context).getAccountData();
                if (bean.getAccount_type() == 2) {
                    if (StringUtils.isEmpty(account_complet) || "0".equals(account_complet)) {
                        intentPapa(context,content, extra);
                    }else  if ("1".equals(account_complet)){
                        DialogUtils.createCompletAccountDialog(context,false,content,extra).show();
                    }  else  if ("2".equals(account_complet)){
                        DialogUtils.createCompletAccountDialog(context,true,content,extra).show();
                    }else {
                        intentPapa(context,content, extra);
                    }
                } else {
                    intentPapa(context,content, extra);
                }
            } else {

                intentPapa(context,"", extra);
            }
        } else if (page.equals("startQQ")) {
            String startQQ = nameMap.get("content");
            if (StringUtils.isNotEmpty(startQQ)) {
                // content is appended unencoded as the uin value of the mqqwpa URI. If no
                // installed app handles that scheme, startActivity throws and the catch below
                // swallows it.
                String qquri = "mqqwpa://im/chat?chat_type=wpa&uin=" + startQQ + "&version=1";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qquri));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (page.equals("startQQGroup")) {
            String groupNum = nameMap.get("content");
            if (StringUtils.isNotEmpty(groupNum)) {

                joinQQGroup(context, groupNum);
            }
        }

        // Cleared after each dispatch that gets past the two early checks, whether or not a page
        // name matched.
        PPayCenter.sk_id = 0;
    }


    /****
     * 加入 QQ 群
     ****/
    public boolean joinQQGroup(Context context, String key) {
        // key is appended raw to a query that is already percent-encoded, so it must contain only
        // URL-safe characters. FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        // The method returns true once startActivity returns and false if it throws.
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public String actionUrlDecode(String actionUrl) {
        try {
            Map<String, String> nameMap = getActionParams(actionUrl);

            String type = "";
            if (nameMap != null && nameMap.containsKey("content")) {
                type = nameMap.get("content");
            }
            if ("pahttp".equals(type)) {
                actionUrl = URLDecoder.decode(nameMap.get("url"), "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionUrl;
    }

    /**
     * Splits the same way goPapaActivity does, but returns only the parameter map. Null comes back
     * for empty input, for input without '?', and when nothing follows the '?'. Text after a
     * second '?' is ignored.
     */
    public Map<String, String> getActionParams(String tintName) {
        if (StringUtils.isEmpty(tintName)) {
            return null;
        }

        try {
            String splits[] = null;
            if (tintName.contains("?")) {
                splits = tintName.split("\\?");
            }
            if (splits == null) {
                return null;
            }
            String page = "";
            Map<String, String> nameMap = null;
            if (splits.length > 1) {
                page = splits[0];
                String params = splits[1];
                nameMap = parsePapaParams(params);
            } else {
                page = splits[0];
            }
            return nameMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /****
     * 参数 解析 成为 map
     ****/
    public Map<String, String> parsePapaParams(String params) {
        // Splits on '&' and merges each unit's pair, so a repeated key keeps its last value and
        // empty units add nothing. Example: "a=1&&b=2&a=3" gives {a=3, b=2}. Null or empty input
        // returns null, not an empty map.
        if (StringUtils.isEmpty(params)) {
            return null;
        }
        Map<String, String> nameMap = new HashMap<String, String>();
        if (params.contains("&")) {
            String splits[] = params.split("&");
            for (int i = 0; i < splits.length; i++) {
                Map<String, String> sublit = parseParamUnit(splits[i]);
                if (sublit != null) {
                    nameMap.putAll(sublit);
                }
            }
        } else {
            Map<String, String> sublit = parseParamUnit(params);
            if (sublit != null) {
                nameMap.putAll(sublit);
            }
        }
        return nameMap;
    }

    /****
     * 参数 解析 成为 map
     ****/
    private Map<String, String> parseParamUnit(String content) {
        // Turns one unit into a single-entry map. Examples: "k=v" gives {k=v}; "k" and "k=" both
        // give {k=""}, since split drops the trailing empty string; "=v" gives {""=v}; "k=v=w"
        // keeps only v. A unit containing '&' yields an empty map, but parsePapaParams never
        // passes one.
        if (StringUtils.isEmpty(content)) {
            return null;
        }
        Map<String, String> nameMap = new HashMap<String, String>();
        if (!content.contains("&")) {
            String key = content;
            String Value = "";
            if (content.contains("=")) {
                String utilSpilte[] = content.split("=");
                if (utilSpilte.length > 1) {
                    key = utilSpilte[0];
                    Value = utilSpilte[1];
                } else {
                    key = utilSpilte[0];
                }
            }
            nameMap.put(key, Value);
        }
        return nameMap;
    }

    /**
     * 启动 浏览器  webUrl
     *
     * @param context
     * @param webUrl
     */
    public void goSysBrowser(Context context, String webUrl) {

        // Null or empty webUrl returns. Failures, such as no app handling ACTION_VIEW for the
        // address, are caught and printed.
        if (StringUtils.isEmpty(webUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(webUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the address in an IntentDateBean with link_type 4 and link_type_val set to it, for the
     * overload below.
     */
    public void goShareWebActivity(Context context, String webUrl) {
        IntentDateBean intentDate = new IntentDateBean();
        intentDate.setLink_type(4);
        intentDate.setLink_type_val(webUrl);
        goShareWebActivity(context, intentDate);
    }

    /**
     * Sends the bean as the "key_intentdate" extra. Unlike goSysBrowser, there is no catch here,
     * so a failing startActivity reaches the caller.
     */
    public void goShareWebActivity(Context context, IntentDateBean intentDate) {
        Intent intent = new Intent(context, ShareWebActivity.class);
        intent.putExtra("key_intentdate", intentDate);
        context.startActivity(intent);
    }


    /**
     * 打开 主页面 的 第 key 个 tab
     *
     * @param context
     * @param key
     */
    public void goMGMainActivity(Context context, int key) {
        // key is sent as a decimal string, e.g. 2 becomes "2", the same form doGoPapaActivity
        // uses. It indexes the list from getHostMenuTabs.
        Intent intent = new Intent(context, MGMainActivity.class);
        intent.putExtra("key", key + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (PPayCenter.getActivity() != null) {
            PPayCenter.getActivity().overridePendingTransition(R.anim.papa_sdk_alpha_in, R.anim.papa_sdk_alpha_out);
        }
        context.startActivity(intent);
    }

    public void goMGMainActivityAccount(Context context) {
        // Opens the first tab whose icon is "account" and falls back to tab 0, which
        // getHostMenuTabs fills with the user center whenever a menu exists. Example: icons [null,
        // "gift", "account"] open tab 2.
        List<SdkMenuItemBean> tabMainList = getHostMenuTabs();
        if (tabMainList == null) {
            return;
        }
        boolean isFindType = false;
        for (int i = 0; i < tabMainList.size(); i++) {
            if ("account".equals(tabMainList.get(i).getIcon())) {
                goMGMainActivity(context, i);
                isFindType = true;
                break;
            }
        }
        if (!isFindType) {
            goMGMainActivity(context, 0);
        }
    }

    /**
     * 直接 充值
     *
     * @param context
     * @param isStart
     * @param data
     */
    public void intentPapaAppPay(Context context, boolean isStart, String data) {
        // Differs from intentPapa in three ways: jump_type is 10 instead of 1, object is "payNow"
        // when isStart is true and "payStart" otherwise, and type-2 accounts are stopped with a
        // toast and sent to the account tab. The account check runs only when the package is
        // installed, so without the package the install-or-download path runs for every account
        // type.
        try {

            boolean isInstallApp = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isHasPackageZip = false;
            if (!isInstallApp) {
                try {
                    // Opening and closing the asset only tests that papadata.zip exists. A missing
                    // asset throws, leaves isHasPackageZip false and is only printed. This check
                    // runs only when the package is absent.
                    InputStream is = context.getAssets().open("papadata.zip");
                    is.close();
                    isHasPackageZip = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (isInstallApp) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.papa.intent.activity.view.action");
                intent.setPackage("com.join.mgps.activity");
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                IntentDateBean intentDateBean = new IntentDateBean();
                intentDateBean.setLink_type(3);
                intentDateBean.setJump_type(10);

                if (isStart) {
                    intentDateBean.setObject("payNow");
                } else {
                    intentDateBean.setObject("payStart");
                }
                IntentDataMain intentDataMain = new IntentDataMain();
                intentDataMain.setAppkey(PPayCenter.getAppKey());
                intentDataMain.setPackageName(context.getPackageName());
                intentDataMain.setData(data);

                AccountBean accountBean = AccountUtil.getInstance(context).getAccountData();
                if (accountBean.getAccount_type() == 2) {
                    ToastUtils.getInstance(context).showToastSystem("你是游客账户不能充值，请绑定手机砖为正式账户");
                    goMGMainActivityAccount(context);
                    return;
                }
                intentDataMain.setAccountBean(accountBean);
                intentDataMain.setIntentDateBean(intentDateBean);
                // Two extras are sent, both built from the same bean: the full IntentDataMain
                // payload as JSON, and the IntentDateBean alone as JSON.
                intent.putExtra("intentDataJsonV3", JsonMapper.getInstance().toJson(intentDataMain));

                intent.putExtra("intentDataJson", JsonMapper.getInstance().toJson(intentDateBean));
                context.startActivity(intent);
                // The toast comes after startActivity here, whereas intentPapa shows it before the
                // start.
                ToastUtils.getInstance(context).showToastSystem("正在启动AB游戏游戏厅");
            } else {
                // Without the package, this installs from the bundled asset when it exists, and
                // otherwise opens the configured download URL in ShareWebActivity. An empty URL
                // makes the call do nothing.
                if (isHasPackageZip) {
                    PapaPlugin.unzipDataAndInstallPapa(context);
                } else {
                    String downAppUrl = MetaUtils.getDownAppUrl(context);
                    if (StringUtils.isNotEmpty(downAppUrl)) {
                        IntentUtil.getInstance(context).goShareWebActivity(context, downAppUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs nothing itself. Only when the package is missing and the asset exists does it
     * report PPayCenter.sk_id through StatFactory.installApp, skipping an id of 0, and then clear
     * it. Otherwise sk_id is left for doGoPapaActivity to clear.
     */
    private void checkappNeedInstall(Context context) {
        try {
            boolean isInstallApp = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isHasPackageZip = false;
            if (!isInstallApp) {
                try {
                    InputStream is = context.getAssets().open("papadata.zip");
                    is.close();
                    isHasPackageZip = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (!isInstallApp&&isHasPackageZip) {
                if (PPayCenter.sk_id!=0){
                    StatFactory.installApp(context, PPayCenter.sk_id);
                }
                PPayCenter.sk_id =0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-empty intentDateJson is JSON for the IntentDateBean and replaces the default
     * link_type 3 / jump_type 1. A null data is sent as "". Unlike intentPapaAppPay, guest accounts
     * are not blocked.
     */
    public void intentPapa(Context context, String intentDateJson, String data) {

        try {
            if (data == null) {
                data = "";
            }
            boolean isInstallApp = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isHasPackageZip = false;
            if (!isInstallApp) {
                try {
                    InputStream is = context.getAssets().open("papadata.zip");
                    is.close();
                    isHasPackageZip = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (isInstallApp) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.papa.intent.activity.view.action");
                intent.setPackage("com.join.mgps.activity");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                IntentDateBean intentDateBean = null;
                if (StringUtils.isNotEmpty(intentDateJson)) {
                    intentDateBean = JsonMapper.getInstance().fromJson(intentDateJson, IntentDateBean.class);
                } else {
                    intentDateBean = new IntentDateBean();
                    intentDateBean.setLink_type(3);
                    intentDateBean.setJump_type(1);
                }

                IntentDataMain intentDataMain = new IntentDataMain();
                intentDataMain.setAppkey(PPayCenter.getAppKey());
                intentDataMain.setPackageName(context.getPackageName());
                intentDataMain.setData(data);
                intentDataMain.setAccountBean(AccountUtil.getInstance(context).getAccountData());
                intentDataMain.setIntentDateBean(intentDateBean);

                intent.putExtra("intentDataJsonV3", JsonMapper.getInstance().toJson(intentDataMain));
                intent.putExtra("intentDataJson", JsonMapper.getInstance().toJson(intentDateBean));
                ToastUtils.getInstance(context).showToastSystem("正在启动AB游戏游戏厅");

                context.startActivity(intent);


            } else {
                // The same fallback as intentPapaAppPay: install from the asset first, then the
                // download page, else nothing.
                if (isHasPackageZip) {
                    PapaPlugin.unzipDataAndInstallPapa(context);
                } else {
                    String downAppUrl = MetaUtils.getDownAppUrl(context);
                    if (StringUtils.isNotEmpty(downAppUrl)) {
                        IntentUtil.getInstance(context).goShareWebActivity(context, downAppUrl);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, and uses neither the singleton nor its stored context. It installs from papadata.zip
     * only when the package is missing and the asset exists. It never launches the package,
     * reports sk_id or opens a download page.
     */
    public static void firstStartInstallApp(Context context) {
        try {
            boolean isInstallApp = SystemInfoUtils.isAppInstalled(context, "com.join.mgps.activity");
            boolean isHasPackageZip = false;
            if (!isInstallApp) {
                try {
                    InputStream is = context.getAssets().open("papadata.zip");
                    is.close();
                    isHasPackageZip = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!isInstallApp && isHasPackageZip) {
                PapaPlugin.unzipDataAndInstallPapa(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
