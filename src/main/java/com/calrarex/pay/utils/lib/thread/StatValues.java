/*
 * Holds the int and String codes used to tag statistics events: request outcomes, event
 * categories, action names, plugin stage codes and channel-id source codes. The constructor
 * throws, so the class is used only through its static members.
 */
package com.calrarex.pay.utils.lib.thread;

public class StatValues {

    public StatValues() {
        // Throws on any instantiation, including a reflective call to this public constructor.
        throw new IllegalStateException("");
    }

    /* 统计相关 */
    public static final int REQUEST_FAIL = 0;
    /**
     * Outcome codes are distinct but not contiguous, and REQUEST_NO_RESPONSE is the only negative
     * one.
     */
    public static final int REQUEST_SUCC = 1;
    public static final int REQUEST_ERROR = 99;
    public static final int REQUEST_NO_RESPONSE = -5;

    /**
     * Category values are short fixed tags that differ from the constant names, so the string
     * literal is what gets matched, not the identifier.
     */
    public static final String CATEGORY_IMPORTANT = "impot";// 重要必选数据
    public static final String CATEGORY_CORE_BUSINESS = "cbusi";// 常规核心数据
    public static final String CATEGORY_NORMAL_BUSINESS = "nbusi";// 常规非核心数据
    public static final String CATEGORY_SYSTEM = "system";
    public static final String CATEGORY_OTHER = "other";
    public static final String CATEGORY_FORCED = "forced";// fallback之前数据
    public static final String CATEGORY_WA = "wa";// fallback之前使用wa统计数据
    public static final String CATEGORY_WEBVIEW_ERROR = "ac_webview_error";
    public static final String CATEGORY_SSL_ERROR = "ac_ssl_error";
    public static final String CATEGORY_WA_FORCED = "wa_forced";// fallback之前数据
    public static final String PRIVATE_CATEGORY_SESSION = "session";

    public static final String EV_AC_DOWNLOAD_TASK_STAT = "act_download_task_stat";
    public static final String EV_AC_WORK_FLOW_PERF = "action_wf_perf";
    public static final String ACTION_FIRST_INSTALL_TIME = "ac_fr_tm";
    public static final String ACTION_PLUGIN_PRELOAD = "action_plugin_preload";
    public static final String ACTION_PLUGIN_DOWNLOAD = "action_plugin_download";
    public static final String ACTION_PLUGIN_LOAD = "action_plugin_load";
    public static final String ACTION_PLUGIN_UPDATE = "action_plugin_update";
    public static final String ACTION_PLUGIN_ROLLBACK = "action_plugin_rollback";
    public static final String ACTION_CORE = "action_core";
    public static final String ACTION_CORE_WEB = "action_core_web";
    public static final String ACTION_CORE_WEB_PAY = "action_core_web_pay";
    public static final String ACTION_LOG = "action_log";
    public static final String ACTION_LIB = "action_lib";
    public static final String ACTION_LIB_TENTAI = "action_lib_tentai";

    public static final String ACTION_INIT_PARSE = "action_init_parse";

    /**
     * The RSA key request uses three separate action names for begin, success and failure, not one
     * action with a result code.
     */
    public static final String ACTION_REQUEST_RSAKEY_BEGIN = "action_req_rsakey_begin";
    public static final String ACTION_REQUEST_RSAKEY_SUCC = "action_req_rsakey_succ";
    public static final String ACTION_REQUEST_RSAKEY_FAILED = "action_req_rsakey_failed";

    /**
     * Plugin stage codes use the hundreds digit for the stage (100 preload, 200 load, 300
     * rollback, 400 online update, 500 download) and the units digit for the event: 0 start, 1
     * success, 2 failure, 3 elapsed time where present. Example: a failed download reports 502.
     */
    public static final int PLUG_PRE_LOAD = 100; // 预加载
    public static final int PLUG_PRE_LOAD_SUCC = 101; // 预加载成功
    public static final int PLUG_PRE_LOAD_FAIL = 102; // 预加载失败
    public static final int PLUG_LOAD = 200; // 加载
    public static final int PLUG_LOAD_SUCC = 201; // 加载成功
    public static final int PLUG_LOAD_FAIL = 202; // 加载失败
    public static final int PLUG_LOAD_TIME = 203; // 加载耗时
    public static final int PLUG_ROLLBACK = 300; // 回滚
    public static final int PLUG_ROLLBACK_SUCC = 301; // 回滚成功
    public static final int PLUG_ROLLBACK_FAIL = 302; // 回滚失败
    public static final int PLUG_DOWNLOAD = 500; // 下载
    public static final int PLUG_DOWNLOAD_SUCC = 501; // 下载成功
    public static final int PLUG_DOWNLOAD_FAIL = 502; // 下载失败
    public static final int PLUG_DOWNLOAD_TIME = 503; // 下载耗时
    /**
     * Declared after the download codes but numbered 400, so declaration order does not follow
     * numeric order.
     */
    public static final int ONLINE_UPDATE = 400; // 在线更新
    public static final int ONLINE_UPDATE_SUCC = 401; // 在线更新成功
    public static final int ONLINE_UPDATE_FAIL = 402; // 在线更新失败

    /**
     * Codes from 700 to 913 keep the hundreds digit for the area, add a tens digit for the
     * sub-area (710 pay page, 720 web page, 910 TenTai) and use units 1 to 3 for start, success
     * and failure.
     */
    public static final int PLUG_CORE = 700; // 加载到核心插件后或者插件加载失败时
    public static final int PLUG_CORE_PAY = 710; // 加载到支付核心页(WebView单物体打开)
    public static final int PLUG_CORE_PAY_PAGE_START = 711; // 打开服务器指定加载的支付页面
    public static final int PLUG_CORE_PAY_PAGE_SUCC = 712; // 支付页面打开成功
    public static final int PLUG_CORE_PAY_PAGE_FAIL = 713; // 支付页面打开失败
    public static final int PLUG_CORE_WEBPAGE = 720; // 加载到打开WebView
    public static final int PLUG_CORE_WEBPAGE_START = 721; // 服务器指定加载的支付页面
    public static final int PLUG_CORE_WEBPAGE_SUCC = 722; // 支付页面打开成功
    public static final int PLUG_CORE_WEBPAGE_FAIL = 723; // 支付页面打开失败
    public static final int PLUG_INIT = 800; // 初始化
    public static final int PLUG_INIT_PARSE = 820;
    /**
     * 822 is declared before 821, so code should not rely on declaration order.
     */
    public static final int PLUG_INIT_PARSE_CHANNELID = 822;
    public static final int PLUG_INIT_PARSE_APKCHANNELID = 821;
    public static final int PLUG_LIB = 900; // Lib
    public static final int PLUG_LIB_TENTAI = 910;// TenTai
    public static final int PLUG_LIB_TENTAI_REQUEST_IPS_STRAT = 911;
    public static final int PLUG_LIB_TENTAI_REQUEST_IPS_SUCC = 912;
    public static final int PLUG_LIB_TENTAI_REQUEST_IPS_FAIL = 913;

    /**
     * Codes 200 to 212 put the source in the tens digit (0 shared preference, 1 SD card) and the
     * variant in the units digit (0 clear, 1 M9_V5, 2 AES); 220, 230 and 400 cover the remaining
     * sources and the unknown case.
     */
    public enum ParseChannelId {
        FROM_SHARED_PREFERENCE_CLEAR(200),
        FROM_SHARED_PREFERENCE_M9_V5(201),
        FROM_SHARED_PREFERENCE_AES(202),
        FROM_SDCARD_CLEAR(210),
        FROM_SDCARD_M9_V5(211),
        FROM_SDCARD_AES(212),
        FROM_APKCHANNELID(220),
        FROM_SA_SHARED_PREFERENCE_M9_V5(230),
        FROM_UNKNOW(400);

        private int code;

        ParseChannelId(int i) {
            code = i;
        }

        /**
         * Returns the code as a decimal string, for example "212" for FROM_SDCARD_AES.
         */
        public String getCode() {
            return String.valueOf(code);
        }
    }

    /**
     * Same scheme with its own values: 200 hardcoded, 210 to 213 from the zip comment or pack
     * tool, 220 assets and 400 unknown.
     */
    public enum ParseApkChannelId {
        FROM_HARDCODE(200),
        FROM_ZIP_COMMENT_M9_V5(210),
        FROM_ZIP_COMMENT_M9_V10(211),
        FROM_ZIP_COMMENT_AES(212),
        FROM_PACK_TOOL(213),
        FROM_ASSET(220),
        FROM_UNKNOW(400);

        private int code;

        ParseApkChannelId(int i) {
            code = i;
        }

        public String getCode() {
            return String.valueOf(code);
        }
    }

}
