/*
 * Every public endpoint method follows the same path. toArgs (or baseArgs plus sign) builds a
 * sorted parameter map with the signature as its last entry, then post, postInfo or postRaw picks
 * how the reply body is parsed. execute runs doPost and the parser on EXECUTOR and hands the
 * outcome to deliver, which reports it on the main looper. The static root strings are read when
 * each endpoint method is called, not when the background thread runs. Calls made before
 * initialization assigns the roots therefore fail with an IOException and never send anything. The
 * response field is the only other shared state, filled lazily by getIconResponce.
 */
package com.calrarex.pay.pa.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountCommonResponse;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.AdUrlRequest;
import com.calrarex.pay.pa.dto.AdUrlResponse;
import com.calrarex.pay.pa.dto.AdverPerfectAccountRequest;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.dto.AutienticationResponse;
import com.calrarex.pay.pa.dto.BindMobileRequest;
import com.calrarex.pay.pa.dto.CheckAuthTokenRequest;
import com.calrarex.pay.pa.dto.CheckIdentityRequest;
import com.calrarex.pay.pa.dto.CheckRealNameBean;
import com.calrarex.pay.pa.dto.CheckTokenResponse;
import com.calrarex.pay.pa.dto.CheckUpdateRequest;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.DynamicPassRequest;
import com.calrarex.pay.pa.dto.FindAccountByMobileRequest;
import com.calrarex.pay.pa.dto.FindAccountByiemiRequest;
import com.calrarex.pay.pa.dto.FindAccountResponse;
import com.calrarex.pay.pa.dto.GameProcessResponse;
import com.calrarex.pay.pa.dto.GetCodeByMobileRequest;
import com.calrarex.pay.pa.dto.GetVerificationCodeRequest;
import com.calrarex.pay.pa.dto.IdCardResponse;
import com.calrarex.pay.pa.dto.InquiryAccountRequest;
import com.calrarex.pay.pa.dto.InquiryAccountResponse;
import com.calrarex.pay.pa.dto.JverificationLoginRequest;
import com.calrarex.pay.pa.dto.LoginRequest;
import com.calrarex.pay.pa.dto.LoginResponse;
import com.calrarex.pay.pa.dto.LoginResponseData;
import com.calrarex.pay.pa.dto.MobileLoginRequest;
import com.calrarex.pay.pa.dto.MobileRegisterPasswordRequest;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PayTypeResult;
import com.calrarex.pay.pa.dto.PolicyBean;
import com.calrarex.pay.pa.dto.RealnameAuthRequest;
import com.calrarex.pay.pa.dto.RegisterInstantRequest;
import com.calrarex.pay.pa.dto.RegisterInstantResponse;
import com.calrarex.pay.pa.dto.ResetPasswordRequest;
import com.calrarex.pay.pa.dto.ResourceIconResponse;
import com.calrarex.pay.pa.dto.RoleAddRequest;
import com.calrarex.pay.pa.dto.RoleDataAddRequest;
import com.calrarex.pay.pa.dto.SdkBaseRequest;
import com.calrarex.pay.pa.dto.SdkBaseResponse;
import com.calrarex.pay.pa.dto.SdkConfigResponce;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.pa.dto.ShowMsgRequest;
import com.calrarex.pay.pa.dto.ShowMsgResponse;
import com.calrarex.pay.pa.dto.StatActEvent;
import com.calrarex.pay.pa.dto.ThirdRegisterInstantRequest;
import com.calrarex.pay.pa.dto.TouristLoginRequest;
import com.calrarex.pay.pa.dto.VerifyCodeRequest;
import com.calrarex.pay.pa.dto.VerifyCodeResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * SDK 服务器接口。
 * <p>
 * 每个请求在后台线程以 HTTP POST（表单）发送，参数带签名（MD5Utils.getAccountSign，用清单中的
 * PA_APP_KEY / PA_APP_PRIVATE_KEY），应答 JSON 经 JsonMapper 解析成调用方需要的类型，
 * 再在主线程回调 HttpCallback.onSuccess；网络错误、HTTP 状态不是 200 或应答无法解析时回调 onFailed。
 * callback 可以为 null（只上报，不关心结果）。
 * <p>
 * 请求地址 = 根地址 + 接口路径。根地址在初始化时得到：SDKROOTREQUEST 与 SDK_* 来自
 * DNSUrlManager 读取的 ql_android_sdk.json，PAPA_* 与 SDK_ANTI_ADDICTION_URL 来自 getConfig 的 resource_url。
 * 根地址未设置时请求直接失败，不会发往任何固定地址。
 */
public class RPCClient {

    private static final String TAG = "RPCClient";

    /** SDK 版本名与版本号 */
    public static String VERSION = "1.0";
    public static int VERSIONCODE = 1;
    /** 预览模式：读 ql_android_sdk_pre.json，并打印请求日志 */
    public static boolean isDebug = false;

    // ---- 根地址 ----
    /** getConfig、getPolicy 的根地址（ql_android_sdk.json 的 resourceURL） */
    public static String SDKROOTREQUEST = "";
    /** 用户中心接口根地址（ucApiURL） */
    public static String SDK_UC_API_URL = "";
    /** 用户接口与协议页面根地址（userApiURL） */
    public static String SDK_USER_API_URL = "";
    /** 用户中心网页根地址（ucWebURL） */
    public static String SDK_UC_WEB_URL = "";
    /** 防沉迷与实名接口根地址（anti_addiction_url） */
    public static String SDK_ANTI_ADDICTION_URL = "";
    /** 账号接口根地址（sdk_function_url） */
    public static String PAPA_ACCOUNTROOT = "";
    /** 消息推送地址（msg_function_url） */
    public static String PAPA_SOCKET_URL = "";
    /** SDK 数据接口根地址（data_function_url）：菜单、更新、广告 */
    public static String PAPA_SDK_ROOT = "";
    /** 统计上报根地址（lb_data_function_url） */
    public static String PAPA_ROOT_URL_LB = "";
    /** 角色信息上报根地址（cp_role_info_url） */
    public static String PAPA_POINT_ROOT = "";
    /** 支付接口根地址（wufan_pay_function_url） */
    public static String PAPAPAYROOT = "";
    /** 论坛根地址（forum_function_url） */
    public static String PAPA_FORUM_ROOT_ROOT = "";

    /** 服务器下发的图标配置（getConfig 的 icon），本地也缓存一份 */
    public static ResourceIconResponse response;

    /**
     * Applied separately to connecting and to each blocking read, so a stalled request can take
     * longer than 15 seconds in total before it fails.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * A cached pool starts new threads as needed and reuses idle ones, so many requests at once
     * run in parallel with no queue limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "RPCClient");
            // Daemon threads do not keep the VM alive, so a report still in flight does not block
            // shutdown.
            t.setDaemon(true);
            return t;
        }
    });

    // ---------------------------------------------------------------- 账号

    /** 账号密码登录 */
    public static void login(LoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type,
        // AccountCommonResponse<LoginResponse>, so the parser builds the inner object and not an
        // untyped map.
        post(PAPA_ACCOUNTROOT, "/user/login", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 游客登录（密码由设备号和 app key 生成） */
    public static void touristLogin(TouristLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/tourist_login", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 一键注册 */
    public static void registerInstant(RegisterInstantRequest request, HttpCallback<AccountCommonResponse<RegisterInstantResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/register", toArgs(request),
                new TypeToken<AccountCommonResponse<RegisterInstantResponse>>() {}.getType(), callback);
    }

    /** 一键注册前向服务器要一组可用的账号和密码 */
    public static void inquiryAccount(InquiryAccountRequest request, HttpCallback<AccountCommonResponse<InquiryAccountResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/inquiry_account", toArgs(request),
                new TypeToken<AccountCommonResponse<InquiryAccountResponse>>() {}.getType(), callback);
    }

    /** 第三方账号注册并登录 */
    public static void thirdRegisterLogin(ThirdRegisterInstantRequest request, HttpCallback<AccountCommonResponse<RegisterInstantResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/third_login", toArgs(request),
                new TypeToken<AccountCommonResponse<RegisterInstantResponse>>() {}.getType(), callback);
    }

    /** 手机号 + 短信验证码登录（号码未注册时注册） */
    public static void mobileRegisterLogin(MobileLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/mobile_login", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 手机号注册后首次设置密码 */
    public static void modify_password(MobileRegisterPasswordRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/set_password", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 极光一键登录（运营商 token） */
    public static void jverificationLogin(JverificationLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/jverification_login", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 用保存的一键登录账号（uid + token）再次登录 */
    public static void jverificationMobileTokenLogin(JverificationLoginRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/token_login", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 检查登录 token 是否有效 */
    public static void authCheckToken(CheckAuthTokenRequest request, HttpCallback<AccountCommonResponse<CheckTokenResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/check_token", toArgs(request),
                new TypeToken<AccountCommonResponse<CheckTokenResponse>>() {}.getType(), callback);
    }

    /** 登录后的完善账号提示（广告） */
    public static void adverPerfectAccount(AdverPerfectAccountRequest request, HttpCallback<AccountCommonResponse<LoginResponseData>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/perfect_account", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponseData>>() {}.getType(), callback);
    }

    /** 发送短信验证码，type：1 登录，2 找回密码，4 绑定手机，6 绑定手机（检查号码是否已被绑定） */
    public static void getVerifyCode(VerifyCodeRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/sms/send_code", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 找回账号：向手机号发送验证码 */
    public static void getCodeByMobile(GetCodeByMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/sms/code_by_mobile", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 发送手机动态密码（短信验证码） */
    public static void getDynamicPass(DynamicPassRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/sms/dynamic_pass", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 找回密码：校验手机号与验证码 */
    public static void checkIdentity(CheckIdentityRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/check_identity", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 找回密码：用验证码设置新密码 */
    public static void resetPassword(ResetPasswordRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/reset_password", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 绑定手机（登录界面） */
    public static void bindMobile(BindMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/bind_mobile", toArgs(request),
                new TypeToken<AccountCommonResponse<VerifyCodeResponse>>() {}.getType(), callback);
    }

    /** 绑定手机（完善账号弹窗），同一接口，调用方还读取应答中的 user_info */
    public static void bindMobile2(BindMobileRequest request, HttpCallback<AccountCommonResponse<VerifyCodeResponse>> callback) {
        // Uses the same path and the same parsing as bindMobile. The two names differ only for the
        // callers.
        bindMobile(request, callback);
    }

    /** 按手机号和验证码找回绑定过的账号 */
    public static void findAccountByMobile(FindAccountByMobileRequest request, HttpCallback<AccountCommonResponse<FindAccountResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/find_by_mobile", toArgs(request),
                new TypeToken<AccountCommonResponse<FindAccountResponse>>() {}.getType(), callback);
    }

    /** 按设备找回账号：code 为图形验证码，"sdkx" 表示本机登录过的账号 */
    public static void findAccountByIemi(FindAccountByiemiRequest request, HttpCallback<AccountCommonResponse<FindAccountResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/find_by_imei", toArgs(request),
                new TypeToken<AccountCommonResponse<FindAccountResponse>>() {}.getType(), callback);
    }

    /** 图形验证码，结果在 user_info.code */
    public static void getVerificationCode(GetVerificationCodeRequest request, HttpCallback<AccountCommonResponse<LoginResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/user/captcha", toArgs(request),
                new TypeToken<AccountCommonResponse<LoginResponse>>() {}.getType(), callback);
    }

    /** 站内信已读上报，返回未读数 */
    public static void showMsg(ShowMsgRequest request, HttpCallback<AccountCommonResponse<ShowMsgResponse>> callback) {
        post(PAPA_ACCOUNTROOT, "/msg/read", toArgs(request),
                new TypeToken<AccountCommonResponse<ShowMsgResponse>>() {}.getType(), callback);
    }

    // ---------------------------------------------------------------- 配置

    /** SDK 初始化配置：各根地址、图标、福利、实名与定位配置 */
    public static void getConfig(SdkBaseRequest request, HttpCallback<CommonResponse<SdkConfigResponce>> callback) {
        // Uses SDKROOTREQUEST, so only that root has to be set before this call. The other roots
        // are filled from its reply.
        post(SDKROOTREQUEST, "/sdk/config", toArgs(request),
                new TypeToken<CommonResponse<SdkConfigResponce>>() {}.getType(), callback);
    }

    /** 隐私政策弹窗配置；应答 info 取出后回调 */
    public static void getPolicy(SdkBaseRequest request, HttpCallback<PolicyBean> callback) {
        // Through postInfo the callback receives the PolicyBean itself. A non-zero error or
        // is_success false in the envelope arrives as onFailed and not as a result.
        postInfo(SDKROOTREQUEST, "/sdk/policy", toArgs(request),
                new TypeToken<CommonResponse<PolicyBean>>() {}.getType(), callback);
    }

    /** 用户中心菜单；应答 info 取出后回调 */
    public static void getHostMenu(SdkBaseRequest request, HttpCallback<SdkMenuBean> callback) {
        postInfo(PAPA_SDK_ROOT, "/sdk/host_menu", toArgs(request),
                new TypeToken<CommonResponse<SdkMenuBean>>() {}.getType(), callback);
    }

    /** 检查更新 */
    public static void checkUpdate(CheckUpdateRequest request, HttpCallback<AccountCommonResponse<AppUpdateData>> callback) {
        post(PAPA_SDK_ROOT, "/sdk/check_update", toArgs(request),
                new TypeToken<AccountCommonResponse<AppUpdateData>>() {}.getType(), callback);
    }

    /** 推广位（广告）配置 */
    public static void getAdUrl(AdUrlRequest request, HttpCallback<AccountCommonResponse<AdUrlResponse>> callback) {
        post(PAPA_SDK_ROOT, "/sdk/ad", toArgs(request),
                new TypeToken<AccountCommonResponse<AdUrlResponse>>() {}.getType(), callback);
    }

    /**
     * 服务器下发的图标配置。内存中没有时读本地缓存（getConfig 成功后写入），都没有时为 null。
     */
    public static ResourceIconResponse getIconResponce(Context context) {
        // A null context skips the cache, so the call returns whatever is in memory, which may be
        // null.
        if (response == null && context != null) {
            try {
                String json = PrefUtil.getInstance(context).getResourceIcon();
                if (StringUtils.isNotEmpty(json)) {
                    // The parsed value is kept in the static field, so later calls return it
                    // without reading preferences again.
                    response = JsonMapper.getInstance().fromJson(json, ResourceIconResponse.class);
                }
            } catch (Exception e) {
                // A cache that fails to parse is only printed. response stays null and the next
                // call tries again.
                e.printStackTrace();
            }
        }
        return response;
    }

    // ---------------------------------------------------------------- 支付

    /** 支付方式（原生收银台或 H5 收银台及其地址） */
    public static void loadPayType(PayTypeRequest request, HttpCallback<CommonResponse<PayTypeResult>> callback) {
        post(PAPAPAYROOT, "/pay/pay_type", toArgs(request),
                new TypeToken<CommonResponse<PayTypeResult>>() {}.getType(), callback);
    }

    /** 支付规则（是否允许支付、引导与提示弹窗），按金额判断 */
    public static void loadPayTypeCertification(PayTypeRequest request, HttpCallback<CommonResponse<PayTypeResult>> callback) {
        post(PAPAPAYROOT, "/pay/pay_rule", toArgs(request),
                new TypeToken<CommonResponse<PayTypeResult>>() {}.getType(), callback);
    }

    // ---------------------------------------------------------------- 实名与防沉迷

    /**
     * 实名认证。isCommit 为 false 时只校验姓名和身份证号，为 true 时提交并记录。
     */
    public static void realnameAuth(RealnameAuthRequest request, HttpCallback<CommonResponse<AutienticationResponse>> callback, boolean isCommit) {
        // toArgs has already signed this map, so adding is_commit afterwards means the map must be
        // signed again.
        Map<String, String> args = toArgs(request);
        args.put("is_commit", isCommit ? "1" : "0");
        // sign drops the old signature and signs again, now including is_commit ("1" when isCommit
        // is true, "0" otherwise).
        post(SDK_ANTI_ADDICTION_URL, "/realname/auth", sign(args),
                new TypeToken<CommonResponse<AutienticationResponse>>() {}.getType(), callback);
    }

    /** 身份证信息说明（年龄段提示），以传入的身份证号和姓名为准 */
    public static void checkIdcard(RealnameAuthRequest request, HttpCallback<CommonResponse<IdCardResponse>> callback, String idCard, String name) {
        Map<String, String> args = toArgs(request);
        // A null idCard or name leaves in place whatever id_card or real_name toArgs took from the
        // request fields.
        putIfNotNull(args, "id_card", idCard);
        putIfNotNull(args, "real_name", name);
        post(SDK_ANTI_ADDICTION_URL, "/realname/idcard", sign(args),
                new TypeToken<CommonResponse<IdCardResponse>>() {}.getType(), callback);
    }

    /** 游戏中防沉迷轮询（提示条、完善引导、提示弹窗） */
    public static void gameProcess(SdkBaseRequest request, HttpCallback<CommonResponse<GameProcessResponse>> callback) {
        post(SDK_ANTI_ADDICTION_URL, "/game/process", toArgs(request),
                new TypeToken<CommonResponse<GameProcessResponse>>() {}.getType(), callback);
    }

    /** 登录完成前的防沉迷检查 */
    public static void gameAntiAddiction(SdkBaseRequest request, HttpCallback<CommonResponse<GameProcessResponse>> callback) {
        post(SDK_ANTI_ADDICTION_URL, "/game/login_check", toArgs(request),
                new TypeToken<CommonResponse<GameProcessResponse>>() {}.getType(), callback);
    }

    /** 实名状态查询 */
    public static void checkRealNameStatus(SdkBaseRequest request, HttpCallback<SdkBaseResponse<CheckRealNameBean>> callback) {
        post(SDK_UC_API_URL, "/user/realname_status", toArgs(request),
                new TypeToken<SdkBaseResponse<CheckRealNameBean>>() {}.getType(), callback);
    }

    // ---------------------------------------------------------------- 角色与统计（回调得到应答原文）

    /** 创建角色上报 */
    public static void getRoleAdd(RoleAddRequest request, HttpCallback<String> callback) {
        postRaw(PAPA_POINT_ROOT, "/role/add", toArgs(request), callback);
    }

    /** 进入游戏时的角色数据上报 */
    public static void roleDataAdd(RoleDataAddRequest request, HttpCallback<String> callback) {
        postRaw(PAPA_POINT_ROOT, "/role/data", toArgs(request), callback);
    }

    /** 页面浏览、点击埋点：json 为 StatMainBean 的 JSON */
    public static void sendPoint(String json, String imei, HttpCallback<String> callback) {
        // No context is passed, so imei is only the value given here and no ad_id or uid is added.
        Map<String, String> args = baseArgs(null);
        putIfNotNull(args, "data", json);
        putIfNotNull(args, "imei", imei);
        postRaw(PAPA_ROOT_URL_LB, "/stat/point", sign(args), callback);
    }

    public static void statisticAct(Context context, StatActEvent event) {
        // The constant name is the event value, so StatActEvent.ad_show is sent as "ad_show".
        statisticEvent(context, event.name(), null, null, null);
    }

    /** 带推广位 id 和位置（msg、bigphoto、bbs、paytop）的事件 */
    public static void statisticAct(Context context, StatActEvent event, int adId, String placement) {
        // The ad id is sent as text under sk_id, so 12 becomes "12".
        statisticEvent(context, event.name(), String.valueOf(adId), placement, null);
    }

    /** 带一个取值的事件 */
    public static void statisticAct(Context context, StatActEvent event, String id) {
        statisticEvent(context, event.name(), null, null, id);
    }

    /** 应用启动 */
    public static void statisticStartApp(Context context) {
        statisticEvent(context, "start_app", null, null, null);
    }

    /** 登录界面打开 */
    public static void statisticStartSDK(Context context) {
        statisticEvent(context, "start_sdk", null, null, null);
    }

    /** 登录完成 */
    public static void statisticLoginFinish(Context context) {
        statisticEvent(context, "login_finish", null, null, null);
    }

    /**
     * 激活与角色上报，type：1 激活，3 进入游戏，4 创建角色。
     */
    public static void statisticActive(Context context, int type, String roleName, int district, String server) {
        // With a context, baseArgs also adds imei, ad_id and, when a saved account exists, uid.
        Map<String, String> args = baseArgs(context);
        args.put("type", String.valueOf(type));
        putIfNotNull(args, "role_name", roleName);
        // district is always sent, even when it is 0. The string fields are left out when they are
        // null.
        args.put("district", String.valueOf(district));
        putIfNotNull(args, "server", server);
        // A null callback makes deliver return at once, so the outcome of this report is never
        // seen.
        postRaw(PAPA_ROOT_URL_LB, "/stat/active", sign(args), null);
    }

    /**
     * Shared by all statistic methods. The value fields that are null (sk_id, placement, value)
     * are left out of the form, and event is always present.
     */
    private static void statisticEvent(Context context, String event, String adId, String placement, String value) {
        Map<String, String> args = baseArgs(context);
        args.put("event", event);
        putIfNotNull(args, "sk_id", adId);
        putIfNotNull(args, "placement", placement);
        putIfNotNull(args, "value", value);
        // Fire-and-forget: with no callback, network errors and non-200 replies are dropped
        // without notice.
        postRaw(PAPA_ROOT_URL_LB, "/stat/act", sign(args), null);
    }

    // ---------------------------------------------------------------- 参数与签名

    /**
     * 请求对象转为表单参数。MobileLoginRequest 与 PayTypeRequest 自带已签名的 getArgs()；
     * 其余请求取其非空字段，字段名统一为下划线形式（appKey → app_key），补上 app_key、version 后签名。
     */
    static Map<String, String> toArgs(Object request) {
        // These two request types build and sign their own map. Here the map is only copied
        // without nulls and is not signed again, so its own signature must already be final.
        if (request instanceof MobileLoginRequest) {
            return dropNulls(((MobileLoginRequest) request).getArgs());
        }
        if (request instanceof PayTypeRequest) {
            return dropNulls(((PayTypeRequest) request).getArgs());
        }
        // Request fields written below replace these defaults when their names match, for example
        // a non-null appKey or app_key replaces app_key.
        Map<String, String> args = baseArgs(null);
        if (request != null) {
            try {
                // Going through JSON produces one key per serialized field. A nested object
                // becomes its JSON text through String.valueOf, and numbers and booleans become
                // text such as "3" or "true".
                JSONObject json = new JSONObject(JsonMapper.getInstance().toJson(request));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // JSONObject.NULL covers null fields that the serializer writes out anyway.
                    // Any sign field is skipped, because the map is signed anew below.
                    if (value != null && value != JSONObject.NULL && !"sign".equals(key)) {
                        args.put(snakeCase(key), String.valueOf(value));
                    }
                }
            } catch (Exception e) {
                // A conversion failure is only logged, and the map signed below then holds the
                // defaults plus any fields added before the failure.
                Log.e(TAG, "request to args failed", e);
            }
        }
        // With a null request only app_key and version are signed and sent.
        return sign(args);
    }

    /** 每个请求都带的参数：app_key、version；有 context 时（统计）再带设备与账号信息 */
    private static Map<String, String> baseArgs(Context context) {
        // TreeMap keeps the keys sorted, so the form body and the map given to the signer follow
        // key order. It also rejects null keys, which is why dropNulls filters them out.
        Map<String, String> args = new TreeMap<String, String>();
        // When no app key is known the key is left out, not sent empty.
        putIfNotNull(args, "app_key", PPayCenter.getAppKey());
        args.put("version", VERSION);
        if (context != null) {
            putIfNotNull(args, "imei", PPayCenter.getImei());
            putIfNotNull(args, "ad_id", PPayCenter.getAdId());
            // Reading the saved account may throw. The exception is swallowed so that a report
            // without uid is still sent.
            try {
                putIfNotNull(args, "uid", AccountUtil.getInstance(context).getUid());
            } catch (Exception e) {
                // 没有保存的账号时不带 uid
            }
        }
        return args;
    }

    /** 去掉旧签名后按 MD5Utils.getAccountSign 重新签名 */
    private static Map<String, String> sign(Map<String, String> args) {
        // Removing first means a signature already in the map is never part of the new signature's
        // input.
        args.remove("sign");
        args.put("sign", MD5Utils.getAccountSign(args));
        return args;
    }

    private static Map<String, String> dropNulls(Map<String, String> map) {
        // Copying into a new TreeMap sorts the request's own map and leaves the caller's map
        // untouched.
        Map<String, String> args = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : map.entrySet()) {
            // A null key would make TreeMap.put throw, and a null value would only be skipped
            // later in doPost.
            if (e.getKey() != null && e.getValue() != null) {
                args.put(e.getKey(), e.getValue());
            }
        }
        return args;
    }

    private static void putIfNotNull(Map<String, String> args, String key, String value) {
        if (value != null) {
            args.put(key, value);
        }
    }

    /** appKey → app_key；已是下划线形式的名字不变 */
    static String snakeCase(String name) {
        // name must not be null. The extra 4 only sizes the buffer ahead for a few inserted
        // underscores.
        StringBuilder sb = new StringBuilder(name.length() + 4);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                // No underscore before a capital at the start or right after an existing
                // underscore, so "Name" becomes "name" and "a_B" becomes "a_b". Consecutive
                // capitals each get one, so "URLValue" becomes "u_r_l_value".
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '_') {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- 发送与回调

    private interface Parser<T> {
        /**
         * Turns the body into the callback's result on the background thread. Anything it throws,
         * and a null result, end in onFailed.
         */
        T parse(String body) throws Exception;
    }

    /** 应答整体解析为 type */
    private static <T> void post(String root, String path, Map<String, String> args, final Type type, HttpCallback<T> callback) {
        execute(root, path, args, new Parser<T>() {
            @Override
            public T parse(String body) {
                // The caller's type has to match the callback's T. A null from the parser (for
                // example an empty body) becomes a failure in execute.
                return JsonMapper.getInstance().fromJson(body, type);
            }
        }, callback);
    }

    /** 应答按 CommonResponse 解析后只回调 data.info；error 不为 0 或 is_success 为 false 时回调 onFailed */
    private static <T> void postInfo(String root, String path, Map<String, String> args, final Type type, HttpCallback<T> callback) {
        execute(root, path, args, new Parser<T>() {
            @Override
            public T parse(String body) throws Exception {
                // type must describe a CommonResponse, otherwise this assignment fails with a
                // ClassCastException, which is caught and reported as onFailed.
                CommonResponse<T> envelope = JsonMapper.getInstance().fromJson(body, type);
                if (envelope == null) {
                    throw new IOException("empty response");
                }
                CommonResponseIn<T> data = envelope.getData();
                // Success needs all three: error equal to 0, a data object, and is_success true.
                if (envelope.getError() != 0 || data == null || !data.isIs_success()) {
                    // The server message is used when present. Otherwise, for example with error
                    // 1001 and no message, the text is "error 1001".
                    String msg = data != null && StringUtils.isNotEmpty(data.getError_msg())
                            ? data.getError_msg() : "error " + envelope.getError();
                    throw new IOException(msg);
                }
                // A null info is turned into an "empty response" failure by execute.
                return data.getInfo();
            }
        }, callback);
    }

    /** 回调应答原文 */
    private static void postRaw(String root, String path, Map<String, String> args, HttpCallback<String> callback) {
        execute(root, path, args, new Parser<String>() {
            @Override
            public String parse(String body) {
                // An empty body is returned as "", which is not null, so it is delivered as
                // success.
                return body;
            }
        }, callback);
    }

    /**
     * args is read later on the background thread, so callers must not change the map after the
     * call. Exactly one of onSuccess or onFailed is delivered for each request when a callback is
     * given.
     */
    private static <T> void execute(final String root, final String path, final Map<String, String> args,
                                    final Parser<T> parser, final HttpCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Failing here keeps a request with an empty root from being sent to a bare
                    // path.
                    if (StringUtils.isEmpty(root)) {
                        throw new IOException("server root not set for " + path);
                    }
                    String body = doPost(root + path, args);
                    result = parser.parse(body);
                    // Treats a null parse result as a failure, so onSuccess never receives null.
                    if (result == null) {
                        throw new IOException("empty response from " + path);
                    }
                } catch (Exception e) {
                    error = e;
                    if (isDebug) {
                        Log.w(TAG, path + " failed", e);
                    }
                }
                // deliver is called on both outcomes, so every exception, including a parse error,
                // reaches onFailed.
                deliver(callback, result, error);
            }
        });
    }

    /** 在主线程回调 */
    private static <T> void deliver(final HttpCallback<T> callback, final T result, final Exception error) {
        // With no callback nothing is posted to the main thread, and the result is discarded.
        if (callback == null) {
            return;
        }
        // Posting to the main looper lets callbacks touch UI. They run later, after this worker
        // thread has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailed(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Sends args as a URL-encoded form POST and returns the whole reply body as UTF-8 text. It
     * throws IOException on network errors and on any status other than 200.
     */
    private static String doPost(String url, Map<String, String> args) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : args.entrySet()) {
            // Skips null values so that no "key=null" pair is sent.
            if (e.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // Form encoding turns a space into "+" and "&" into "%26", so {app_key: "k", version:
            // "1.0"} becomes "app_key=k&version=1.0".
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        if (isDebug) {
            Log.d(TAG, "POST " + url + " " + form);
        }
        // Encoding the bytes once gives the exact length needed for the fixed-length mode below.
        byte[] payload = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // It must be set before getOutputStream. It sends a Content-Length header and streams
            // the body without buffering it again.
            conn.setFixedLengthStreamingMode(payload.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(payload);
            } finally {
                out.close();
            }
            // Reading the status finishes the request. Any value other than 200, including other
            // 2xx codes, throws, and the error body is never read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                // Decoding only after all chunks are collected keeps a multi-byte UTF-8 character
                // from being split at a 4096-byte boundary.
                String text = new String(body.toByteArray(), "UTF-8");
                if (isDebug) {
                    Log.d(TAG, "<- " + text);
                }
                return text;
            } finally {
                in.close();
            }
        } finally {
            // Runs after the streams are closed, and also when the status check throws.
            conn.disconnect();
        }
    }
}
