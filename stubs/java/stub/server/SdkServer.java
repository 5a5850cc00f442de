/*
 * Stand-in for the SDK's sign-in and billing server: a plain in-memory HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that lets the project's code run in the example host app and the
 * tests. It answers the two HTTPDNS lookups and ql_android_sdk.json with its own address, and every
 * RPCClient call on the paths and in the shapes RPCClient sends and its callers read. Accounts,
 * tokens, SMS codes and captchas live in memory and are checked (a wrong password or code fails);
 * request signatures are checked against the registered app's private key. The configuration
 * answers (policy, pay rule, host menu, ...) are plain values a test changes with setAnswer /
 * answer. Billing never takes money: every cashier order stays unpaid. The message socket
 * (msg_function_url, Java-WebSocket's server on a second loopback port) records each connection's
 * query parameters as a request on its path (requests("/msg")) and each message it receives.
 */
package stub.server;

import android.os.Bundle;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.calrarex.pay.pa.rooturl.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SdkServer {

    // ---- names of the editable answers (setAnswer / answer) ----
    /** getPolicy: PolicyBean, {"pop_window": {...}} or {} for none */
    public static final String POLICY = "policy";
    /**
     * getConfig info besides resource_url: icon, login_welfare, flash_login, realname_authentication,
     * position_data. (resource_url points every root at this server and msg_function_url at its message socket.)
     */
    public static final String CONFIG = "config";
    /** loadPayType: PayTypeResult {pay_interface (1 native cashier, 2 H5 cashier), pay_html} */
    public static final String PAY_TYPE = "pay_type";
    /** loadPayTypeCertification: PayRuleInfo {allow_pay, perfect_guide, pop_window}, or null for none */
    public static final String PAY_RULE = "pay_rule";
    /** getHostMenu: SdkMenuBean */
    public static final String HOST_MENU = "host_menu";
    /** checkUpdate: AppUpdateData */
    public static final String APP_UPDATE = "app_update";
    /** getAdUrl: AdUrlData, or null for no ad */
    public static final String AD = "ad";
    /** adverPerfectAccount: LoginAdBean (show_type 1 ad screen, 2 top bar, 3 nothing) */
    public static final String LOGIN_AD = "login_ad";
    /** gameProcess (the 60 s poll): GameProcessResponse {top_banner_guide, perfect_guide, pop_window} */
    public static final String GAME_PROCESS = "game_process";
    /** gameAntiAddiction (before login completes): GameProcessResponse */
    public static final String ANTI_ADDICTION = "anti_addiction";
    /** user_info.rule of every login (LoginRuleBean); autonym, age and birthday come from the account */
    public static final String RULE = "rule";
    /** user_info.msg of every login (Msg) */
    public static final String MESSAGE = "message";
    /** user_info.buoy of every login (BuoyBean) */
    public static final String BUOY = "buoy";
    /** user_info.certification of every login (LoginWelfareInfo), or null */
    public static final String CERTIFICATION = "certification";
    /** user_info.login_ad of every login (LoginAd: type 2 a notice bar over the game, else the ad screen), or null */
    public static final String USER_LOGIN_AD = "user_login_ad";
    /** checkIdcard: IdCardResponse {title, sub_title, intro} */
    public static final String ID_CARD_NOTICE = "id_card_notice";
    /** realnameAuth (commit): pop_window shown after the commit (PerfectWarmInfo), or null */
    public static final String REALNAME_NOTICE = "realname_notice";

    /** DES key of the Tencent HTTPDNS requests: the one DNSUrlManager uses */
    public static final String TENCENT_DNS_KEY = "YOUR_TENCENT_DNS_KEY";
    /** meta-data names DNSUrlManager reads (host:port of the lookups and of the resource host) */
    public static final String[] META_NAMES = {"PA_DNS_TENCENT_HOST", "PA_DNS_ALIYUN_HOST", "PA_SDK_RESOURCE_HOST"};

    private static final int TYPE_ACCOUNT = 1, TYPE_TOURIST = 2, TYPE_PHONE = 3, TYPE_THIRD = 4, TYPE_ONE_CLICK = 5;

    /** A business refusal or a protocol error, answered as JSON */
    private static final class Fail extends Exception {
        final int error;
        final String code;

        Fail(int error, String code, String message) {
            super(message);
            this.error = error;
            this.code = code;
        }
    }

    private interface Route {
        JsonObject answer(Map<String, String> p) throws Fail;
    }

    private static final class Account {
        int uid;
        String account, password, mobile, nickname = "", token, thirdId, appKey;
        int type;
        boolean needSetPass;
        int autonym = 2, age;
        String birthday = "", realName, idCard;
        final Set<String> devices = new LinkedHashSet<>();
        final long created = System.currentTimeMillis();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> apps = new HashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, JsonElement> answers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<String> socketMessages = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextUid = 10001;
    private HttpServer server;
    private ExecutorService executor;
    private MessageSocket socket;

    public SdkServer() {
        defineRoutes();
    }

    // ================================================================ public API

    /** Registers a game's app key and private key (PA_APP_KEY / PA_APP_PRIVATE_KEY); requests of other keys fail */
    public synchronized SdkServer addApp(String appKey, String privateKey) {
        apps.put(appKey, privateKey);
        return this;
    }

    /** Starts on 127.0.0.1 with an ephemeral port */
    public SdkServer start() throws IOException, InterruptedException {
        return start(0);
    }

    /** Starts on 127.0.0.1 with the given port (0: ephemeral), and the message socket on an ephemeral one */
    public synchronized SdkServer start(int port) throws IOException, InterruptedException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SdkServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        socket = new MessageSocket();
        socket.start();
        if (!socket.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("message socket did not start");
        }
        defaultAnswers();
        return this;
    }

    /** The message socket stops outside the lock: its stop waits for a connection that may be recording under it */
    public void stop() throws InterruptedException {
        MessageSocket stopping;
        synchronized (this) {
            if (server == null) {
                return;
            }
            server.stop(0);
            executor.shutdownNow();
            server = null;
            stopping = socket;
        }
        stopping.stop(1000);
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value of the three meta-data settings */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** "http://127.0.0.1:port" + path */
    public String url(String path) {
        return "http://" + address() + path;
    }

    /** The meta-data settings that point DNSUrlManager at this server (name → value) */
    public Map<String, String> metaData() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String name : META_NAMES) {
            m.put(name, address());
        }
        return m;
    }

    /** Puts metaData() into an application's meta-data bundle */
    public void applyTo(Bundle metaData) {
        for (Map.Entry<String, String> e : metaData().entrySet()) {
            metaData.putString(e.getKey(), e.getValue());
        }
    }

    /** Replaces an answer (see the name constants) with the given JSON; "null" for none */
    public synchronized void setAnswer(String name, String json) {
        answers.put(name, JsonParser.parseString(json));
    }

    /** The answer itself (a JsonObject for the object answers), to change in place */
    public synchronized JsonElement answer(String name) {
        return answers.get(name);
    }

    /** The last SMS code issued for a phone number, or null */
    public synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The last captcha issued for a device (the imei the request sent), or null */
    public synchronized String lastCaptcha(String imei) {
        return captchas.get(imei == null ? "" : imei);
    }

    /** Whether an account of that name exists */
    public synchronized boolean hasAccount(String name) {
        return byName(name) != null;
    }

    /** Creates an account-and-password account, as the register call does, for a test to log in with */
    public synchronized void addAccount(String name, String password) {
        create(TYPE_ACCOUNT, name, password, Collections.<String, String>emptyMap());
    }

    /** The parameters of every request received on a path (e.g. "/lb/stat/act"), oldest first */
    public synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    /** The messages the message socket received (the heartbeats), oldest first */
    public synchronized List<String> socketMessages() {
        return new ArrayList<>(socketMessages);
    }

    /** The cashier orders received (the fields the cashier page was posted, plus "status": "unpaid") */
    public synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    // ================================================================ answers

    /** The default configuration answers; a value set before start() is kept */
    private synchronized void defaultAnswers() {
        JsonObject accept = obj("text", "同意", "action", "close");
        put(POLICY, obj("pop_window", obj("title", "用户协议与隐私政策", "show_type", "web",
                "web_url", url("/userapi/static/ab_xieyi/privacy.html"),
                "button_left", obj("text", "不同意", "action", "close"), "button_right", accept)));
        put(CONFIG, obj("icon", null, "login_welfare", null, "flash_login",
                obj("login_token_exists", false, "tourist_exists", true),
                "realname_authentication", obj("login_certification", false, "close", true, "position", false),
                "position_data", null));
        put(PAY_TYPE, obj("pay_interface", 1, "pay_html", url("/billing/h5")));
        put(PAY_RULE, obj("allow_pay", true));
        put(HOST_MENU, obj("short_cut_list", new JsonArray(), "active_list", new JsonArray(),
                "user_center", obj("is_native", true, "icon", "account", "jump_url", url("/ucweb/userInfo/personal"))));
        put(APP_UPDATE, obj("game_upgrade_type", 0, "sdk_package", "", "sdk_version", "0", "download_url", url("/files/game_update.apk")));
        put(AD, JsonNull.INSTANCE);
        put(LOGIN_AD, obj("show_type", 3));
        put(GAME_PROCESS, obj());
        put(ANTI_ADDICTION, obj());
        put(RULE, obj("play_game", 2, "pay_game", 2));
        put(MESSAGE, obj("unread_count", "0", "message", obj("title", "", "is_test", "1", "show_type", 0)));
        put(BUOY, obj());
        put(CERTIFICATION, JsonNull.INSTANCE);
        put(USER_LOGIN_AD, JsonNull.INSTANCE);
        put(ID_CARD_NOTICE, obj("title", "未成年人游戏提示", "sub_title", "根据国家规定，未成年人游戏时间与充值受限",
                "intro", gson.toJsonTree(new String[]{"仅可在规定时段游戏", "单次与每月充值金额受限"})));
        put(REALNAME_NOTICE, JsonNull.INSTANCE);
    }

    private void put(String name, JsonElement value) {
        if (!answers.containsKey(name)) {
            answers.put(name, value);
        }
    }

    private JsonElement copy(String name) {
        JsonElement e = answers.get(name);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    // ================================================================ routes

    private void defineRoutes() {
        // ---- account (PAPA_ACCOUNTROOT = /account) ----
        routes.put("/account/user/login", p -> {
            Account a = byName(need(p, "account"));
            if (a == null) {
                a = byMobile(p.get("account"));
            }
            if (a == null) {
                throw refuse("101", "账号不存在");
            }
            if (a.password == null || !a.password.equals(p.get("password"))) {
                throw refuse("102", "密码错误");
            }
            return login(a, p);
        });
        routes.put("/account/user/tourist_login", p -> {
            String device = firstNonEmpty(p.get("imei"), p.get("new_imei"), p.get("mac"));
            if (device == null) {
                throw error(3, "缺少设备号");
            }
            Account a = null;
            for (Account x : accounts) {
                if (x.type == TYPE_TOURIST && x.devices.contains(device)) {
                    a = x;
                }
            }
            if (a == null) {
                a = create(TYPE_TOURIST, null, need(p, "password"), p);
                a.account = "游客" + a.uid;
            } else if (!a.password.equals(p.get("password"))) {
                throw refuse("102", "游客密码错误");
            }
            a.devices.add(device);
            return login(a, p);
        });
        routes.put("/account/user/inquiry_account", p -> {
            String name;
            do {
                name = "ab" + digits(7);
            } while (byName(name) != null);
            JsonObject user = obj("account", name, "password", digits(8));
            return ok("user_info", user);
        });
        routes.put("/account/user/register", p -> {
            String name = need(p, "account"), pass = need(p, "password");
            if (!name.matches("[A-Za-z0-9_]{4,20}")) {
                throw refuse("103", "账号为4-20位字母、数字或下划线");
            }
            if (byName(name) != null) {
                throw refuse("104", "账号已存在");
            }
            if (pass.length() < 6) {
                throw refuse("105", "密码至少6位");
            }
            return login(create(TYPE_ACCOUNT, name, pass, p), p);
        });
        routes.put("/account/user/third_login", p -> {
            String third = need(p, "reg_type") + ":" + need(p, "unique_id");
            Account a = null;
            for (Account x : accounts) {
                if (third.equals(x.thirdId)) {
                    a = x;
                }
            }
            if (a == null) {
                a = create(TYPE_THIRD, "third" + nextUid, null, p);
                a.thirdId = third;
                a.nickname = p.getOrDefault("account", "");
            }
            return login(a, p);
        });
        routes.put("/account/user/mobile_login", p -> {
            String mobile = need(p, "mobile");
            checkCode(mobile, p.get("password"));
            Account a = byMobile(mobile);
            if (a == null) {
                a = create(TYPE_PHONE, mobile, null, p);
                a.mobile = mobile;
                a.needSetPass = true;
            }
            return login(a, p);
        });
        routes.put("/account/user/set_password", p -> {
            Account a = tokenOwner(p);
            // The code is the SMS code sent to the account's phone (first password after a phone
            // sign-in) or the account's current password (a change of password).
            if (a.password == null || !a.password.equals(p.get("code"))) {
                checkCode(a.mobile, p.get("code"));
            }
            String pass = need(p, "new_password");
            if (pass.length() < 6) {
                throw refuse("105", "密码至少6位");
            }
            a.password = pass;
            a.needSetPass = false;
            return ok("user_info", userInfo(a));
        });
        routes.put("/account/user/jverification_login", p -> {
            String mobile = carrierNumber(need(p, "login_token"));
            if (mobile == null) {
                throw refuse("106", "一键登录失败，请使用其他方式登录");
            }
            Account a = byMobile(mobile);
            if (a == null) {
                a = create(TYPE_ONE_CLICK, mobile, null, p);
                a.mobile = mobile;
            }
            return login(a, p);
        });
        routes.put("/account/user/token_login", p -> login(tokenOwner(p), p));
        routes.put("/account/user/check_token", p -> {
            Account a = tokenOwner(p);
            return ok("uid", String.valueOf(a.uid));
        });
        routes.put("/account/user/perfect_account", p -> {
            tokenOwner(p);
            return ok("user_info", copy(LOGIN_AD));
        });
        routes.put("/account/sms/send_code", p -> {
            String mobile = mobile(p), type = p.getOrDefault("type", "1");
            Account owner = byMobile(mobile);
            if ("6".equals(type) && owner != null) {
                throw refuse("101", "手机号已绑定其他账号");
            }
            if ("2".equals(type) && owner == null) {
                throw refuse("107", "该手机号未绑定账号");
            }
            return sendCode(mobile);
        });
        routes.put("/account/sms/code_by_mobile", p -> {
            String mobile = mobile(p);
            if (byMobile(mobile) == null) {
                throw refuse("107", "该手机号未绑定账号");
            }
            return sendCode(mobile);
        });
        routes.put("/account/sms/dynamic_pass", p -> sendCode(mobile(p)));
        routes.put("/account/user/check_identity", p -> {
            checkCode(mobile(p), p.get("code"));
            return ok();
        });
        routes.put("/account/user/reset_password", p -> {
            String mobile = mobile(p);
            checkCode(mobile, p.get("code"));
            Account a = byMobile(mobile);
            if (a == null) {
                throw refuse("107", "该手机号未绑定账号");
            }
            String pass = need(p, "password");
            if (pass.length() < 6) {
                throw refuse("105", "密码至少6位");
            }
            a.password = pass;
            a.needSetPass = false;
            return ok();
        });
        routes.put("/account/user/bind_mobile", p -> {
            Account a = tokenOwner(p);
            String mobile = mobile(p);
            checkCode(mobile, p.get("code"));
            Account owner = byMobile(mobile);
            if (owner != null && owner != a) {
                throw refuse("101", "手机号已绑定其他账号");
            }
            a.mobile = mobile;
            return ok("user_info", userInfo(a));
        });
        routes.put("/account/user/find_by_mobile", p -> {
            String mobile = mobile(p);
            checkCode(mobile, p.get("code"));
            List<Account> found = new ArrayList<>();
            for (Account a : accounts) {
                if (mobile.equals(a.mobile)) {
                    found.add(a);
                }
            }
            return foundAccounts(found);
        });
        routes.put("/account/user/find_by_imei", p -> {
            String imei = p.getOrDefault("imei", ""), code = p.get("code");
            // the captcha was issued to the asking device; the IMEI searched for may be another's
            if (!"sdkx".equals(code) && (code == null || !captchas.containsValue(code))) {
                throw refuse("102", "验证码错误");
            }
            List<Account> found = new ArrayList<>();
            for (Account a : accounts) {
                if (a.devices.contains(imei) || a.devices.contains(p.get("device_id"))) {
                    found.add(a);
                }
            }
            return foundAccounts(found);
        });
        routes.put("/account/user/captcha", p -> {
            int length = 4;
            try {
                length = Math.max(1, Math.min(8, Integer.parseInt(p.get("length"))));
            } catch (Exception e) {
                // default length
            }
            String code = digits(length);
            captchas.put(p.getOrDefault("imei", ""), code);
            return ok("user_info", obj("code", code));
        });
        routes.put("/account/msg/read", p -> ok("userInfo", obj("unread_count", "0")));

        // ---- configuration (SDKROOTREQUEST = /res, PAPA_SDK_ROOT = /data) ----
        routes.put("/res/sdk/config", p -> {
            JsonObject info = copy(CONFIG).getAsJsonObject();
            info.add("resource_url", obj("sdk_function_url", url("/account"), "data_function_url", url("/data"),
                    "forum_function_url", url("/forum"), "wufan_pay_function_url", url("/billing"),
                    "lb_data_function_url", url("/lb"), "msg_function_url", "ws://127.0.0.1:" + socket.getPort() + "/msg",
                    "cp_role_info_url", url("/cp"), "anti_addiction_url", url("/anti")));
            return info(info);
        });
        routes.put("/res/sdk/policy", p -> info(copy(POLICY)));
        routes.put("/data/sdk/host_menu", p -> {
            tokenOwner(p);
            return info(copy(HOST_MENU));
        });
        routes.put("/data/sdk/check_update", p -> obj("error", 0, "data", copy(APP_UPDATE)));
        routes.put("/data/sdk/ad", p -> ok("ad", copy(AD)));

        // ---- billing (PAPAPAYROOT = /billing) ----
        routes.put("/billing/pay/pay_type", p -> info(copy(PAY_TYPE)));
        routes.put("/billing/pay/pay_rule", p -> {
            try {
                if (Double.parseDouble(need(p, "pay_amount")) <= 0) {
                    throw new NumberFormatException();
                }
            } catch (NumberFormatException e) {
                throw error(3, "金额不正确");
            }
            JsonElement rule = copy(PAY_RULE);
            Account a = byUid(p.get("uid"));
            if (a != null && rule.isJsonObject() && rule.getAsJsonObject().has("perfect_guide")
                    && rule.getAsJsonObject().get("perfect_guide").isJsonObject()) {
                stamp(rule.getAsJsonObject().getAsJsonObject("perfect_guide"), a);
            }
            return info(obj("pay_rule", rule));
        });

        // ---- real name and anti-addiction (SDK_ANTI_ADDICTION_URL = /anti, SDK_UC_API_URL = /uc) ----
        routes.put("/anti/realname/auth", p -> {
            Account a = tokenOwner(p);
            String name = need(p, "real_name"), id = need(p, "id_card").toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
                throw refuse("108", "请输入正确的姓名");
            }
            int age = ageOf(id);
            if (age < 0) {
                throw refuse("109", "身份证号码不正确");
            }
            int aduit = age >= 18 ? 1 : 3;
            String birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
            JsonObject info = obj("aduit", aduit, "close", true, "age", age, "birthday", birthday,
                    "content", aduit == 1 ? "实名认证成功" : "您未满18周岁，将受到防沉迷限制");
            if ("1".equals(p.get("is_commit"))) {
                a.autonym = aduit;
                a.age = age;
                a.birthday = birthday;
                a.realName = name;
                a.idCard = id;
                info.add("pop_window", copy(REALNAME_NOTICE));
            }
            JsonObject answer = info(info);
            answer.getAsJsonObject("data").addProperty("error_msg", info.get("content").getAsString());
            return answer;
        });
        routes.put("/anti/realname/idcard", p -> {
            tokenOwner(p);
            if (ageOf(need(p, "id_card").toUpperCase()) < 0) {
                throw refuse("109", "身份证号码不正确");
            }
            return info(copy(ID_CARD_NOTICE));
        });
        routes.put("/anti/game/process", p -> {
            Account a = tokenOwner(p);
            JsonObject info = copy(GAME_PROCESS).getAsJsonObject();
            if (info.has("perfect_guide") && info.get("perfect_guide").isJsonObject()) {
                stamp(info.getAsJsonObject("perfect_guide"), a);
            }
            return info(info);
        });
        routes.put("/anti/game/login_check", p -> {
            tokenOwner(p);
            return info(copy(ANTI_ADDICTION));
        });
        routes.put("/uc/user/realname_status", p -> {
            Account a = tokenOwner(p);
            return obj("code", 0, "message", "", "data", obj("statusCode", a.autonym));
        });

        // ---- reports (PAPA_POINT_ROOT = /cp, PAPA_ROOT_URL_LB = /lb): recorded, see requests(path) ----
        Route recorded = p -> obj("error", 0);
        routes.put("/cp/role/add", recorded);
        routes.put("/cp/role/data", recorded);
        routes.put("/lb/stat/point", recorded);
        routes.put("/lb/stat/act", recorded);
        routes.put("/lb/stat/active", recorded);
    }

    // ================================================================ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new TreeMap<>(form(ex.getRequestURI().getRawQuery()));
            String body = read(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(form(body));
            }
            record(path, p);
            if ("/d".equals(path)) {
                send(ex, 200, "text/plain", tencentDns(p));
            } else if (path.endsWith("/sign_d")) {
                String json = aliyunDns(p);
                send(ex, json == null ? 403 : 200, "application/json", json == null ? "{\"code\":\"InvalidSignature\"}" : json);
            } else if ("/ql_android_sdk.json".equals(path) || "/ql_android_sdk_pre.json".equals(path)) {
                send(ex, 200, "application/json", gson.toJson(obj("resourceURL", url("/res"), "ucApiURL", url("/uc"),
                        "userApiURL", url("/userapi"), "ucWebURL", url("/ucweb"))));
            } else if (path.startsWith("/userapi/static/") || path.startsWith("/ucweb/")) {
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + path + "</h3><p>测试服务器页面</p></body></html>");
            } else if (path.startsWith("/files/")) {
                // a download (game package, update): a few bytes named by the path
                send(ex, 200, "application/vnd.android.package-archive", "file " + path);
            } else if ("/billing/h5".equals(path)) {
                send(ex, 200, "text/html; charset=utf-8", cashier(p));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    send(ex, 404, "text/plain", "not found: " + path);
                    return;
                }
                JsonObject answer;
                synchronized (this) {
                    try {
                        checkSign(p);
                        answer = route.answer(p);
                    } catch (Fail f) {
                        answer = failure(f);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Keeps a request's parameters for requests(path) */
    private synchronized void record(String path, Map<String, String> p) {
        List<Map<String, String>> list = requests.get(path);
        if (list == null) {
            requests.put(path, list = new ArrayList<>());
        }
        list.add(Collections.unmodifiableMap(new TreeMap<>(p)));
    }

    /** The message socket: a connection is recorded as a request with its query parameters, a message in socketMessages */
    private final class MessageSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        MessageSocket() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            URI uri = URI.create(handshake.getResourceDescriptor());
            record(uri.getPath(), form(uri.getRawQuery()));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            synchronized (SdkServer.this) {
                socketMessages.add(message);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }

    /** Tencent HTTPDNS: dn is the DES-encrypted domain; the answer is the encrypted "ip,ttl" */
    private String tencentDns(Map<String, String> p) {
        String domain = Util.decode(TENCENT_DNS_KEY, p.getOrDefault("dn", ""));
        return domain.isEmpty() ? "" : Util.encoding(TENCENT_DNS_KEY, address() + ",60");
    }

    /** Aliyun HTTPDNS with a signature and an expiry time; null when refused */
    private String aliyunDns(Map<String, String> p) {
        String host = p.get("host");
        long t;
        try {
            t = Long.parseLong(p.get("t"));
        } catch (Exception e) {
            return null;
        }
        if (host == null || t < System.currentTimeMillis() / 1000 || !Util.signAliYun(host, t).equals(p.get("s"))) {
            return null;
        }
        JsonArray ips = new JsonArray();
        ips.add(address());
        return gson.toJson(obj("host", host, "ips", ips, "ttl", 60));
    }

    /**
     * The H5 cashier (pay_html), posted the signed order of SignUtils.signAlipayH5Order: records the
     * order as unpaid and shows a page whose button reports it unpaid to the SDK's page bridge.
     */
    private synchronized String cashier(Map<String, String> p) {
        try {
            checkSign(p);
        } catch (Fail f) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + f.getMessage() + "</p></body></html>";
        }
        Map<String, String> order = new TreeMap<>(p);
        order.put("status", "unpaid");
        order.put("order_no", "T" + System.currentTimeMillis() + digits(4));
        orders.add(order);
        String no = order.get("order_no"), amount = order.getOrDefault("pay_rmb", "");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>订单 " + no + "</h3><p>金额 " + amount + " 元</p><p>未支付：测试服务器不收款</p>"
                + "<button onclick=\"window.papaSdk&&papaSdk.payResult(0,0,'" + no + "','" + amount + "')\">返回游戏</button>"
                + "</body></html>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new TreeMap<>();
        if (text == null || text.isEmpty()) {
            return m;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                try {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (Exception e) {
                    // not a form pair
                }
            }
        }
        return m;
    }

    // ================================================================ checks and helpers

    /** The signature RPCClient adds (MD5Utils.getAccountSign over the other parameters) */
    private void checkSign(Map<String, String> p) throws Fail {
        String key = apps.get(p.get("app_key"));
        if (key == null) {
            throw error(1, "未知的 app_key");
        }
        Map<String, String> signed = new TreeMap<>(p);
        String sign = signed.remove("sign");
        if (sign == null || !sign.equalsIgnoreCase(accountSign(signed, key))) {
            throw error(1, "签名错误");
        }
    }

    /**
     * Same rule as MD5Utils.getAccountSign: the non-empty parameters other than sign, sorted by
     * name, as k1=v1&k2=v2 (values not URL-encoded), then "&key=" + private key; lower-case hex MD5.
     */
    private static String accountSign(Map<String, String> params, String privateKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append("&key=").append(privateKey);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Account tokenOwner(Map<String, String> p) throws Fail {
        Account a = byUid(p.get("uid"));
        String token = p.get("token");
        if (a == null || token == null || !token.equals(a.token)) {
            throw error(2, "登录已失效，请重新登录");
        }
        return a;
    }

    private void checkCode(String mobile, String code) throws Fail {
        String issued = mobile == null ? null : smsCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            throw refuse("102", "验证码错误");
        }
    }

    private JsonObject sendCode(String mobile) {
        smsCodes.put(mobile, digits(6));
        return ok();
    }

    private static String mobile(Map<String, String> p) throws Fail {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw refuse("110", "请输入正确的手机号");
        }
        return mobile;
    }

    private static String need(Map<String, String> p, String name) throws Fail {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw error(3, "缺少参数 " + name);
        }
        return v;
    }

    /** Age from an 18-digit ID number with a valid check digit and birth date; -1 when invalid */
    private static int ageOf(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(f.parse(id.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age < 0 || age > 150 ? -1 : age;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The carrier's side of one-click login: the number a login token of the one-click stand-in
     * ("jvlogin:" + 11-digit number + ":" + issue time in ms) stands for; null for another prefix,
     * a bad number or a token older than ten minutes
     */
    private static String carrierNumber(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !token.startsWith(JVerificationInterface.LOGIN_TOKEN_PREFIX) || !parts[1].matches("1\\d{10}")) {
            return null;
        }
        try {
            long age = System.currentTimeMillis() - Long.parseLong(parts[2]);
            return age >= 0 && age < 10 * 60 * 1000 ? parts[1] : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Account create(int type, String name, String password, Map<String, String> p) {
        Account a = new Account();
        a.uid = nextUid++;
        a.type = type;
        a.account = name;
        a.password = password;
        a.appKey = p.get("app_key");
        accounts.add(a);
        return a;
    }

    /** Issues a new token, records the device and answers the account's user_info */
    private JsonObject login(Account a, Map<String, String> p) {
        a.token = hex(16);
        for (String key : new String[]{"imei", "new_imei", "device_id"}) {
            String v = p.get(key);
            if (v != null && !v.isEmpty()) {
                a.devices.add(v);
            }
        }
        return ok("user_info", userInfo(a));
    }

    private JsonObject userInfo(Account a) {
        JsonObject rule = copy(RULE).getAsJsonObject();
        rule.addProperty("autonym", a.autonym);
        rule.addProperty("age", a.age);
        rule.addProperty("birthday", a.birthday);
        if (a.autonym == 3) {
            rule.addProperty("pay_game", 1);
        }
        return obj("uid", String.valueOf(a.uid), "token", a.token, "account", a.account, "nickname", a.nickname,
                "mobile", a.mobile, "need_set_pass", a.needSetPass, "account_type", a.type, "bbs_id", "",
                "rule", rule, "buoy", copy(BUOY), "msg", copy(MESSAGE), "certification", copy(CERTIFICATION),
                "login_ad", copy(USER_LOGIN_AD));
    }

    private JsonObject foundAccounts(List<Account> found) throws Fail {
        if (found.isEmpty()) {
            throw refuse("111", "没有找到账号");
        }
        JsonArray list = new JsonArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Account a : found) {
            list.add(obj("account", a.account, "time", f.format(new Date(a.created)), "businessid", a.appKey));
        }
        return ok("user_info", list);
    }

    private static void stamp(JsonObject guide, Account a) {
        guide.addProperty("uid", String.valueOf(a.uid));
        guide.addProperty("token", a.token);
    }

    private Account byUid(String uid) {
        for (Account a : accounts) {
            if (String.valueOf(a.uid).equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private Account byName(String name) {
        for (Account a : accounts) {
            if (a.account != null && a.account.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    private static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- answer shapes ----

    /** {"error":0,"data":{"is_success":true,"error_msg":"", k: v, ...}} (AccountCommonResponse) */
    private JsonObject ok(Object... kv) {
        JsonObject data = obj("is_success", true, "error_msg", "");
        JsonObject extra = obj(kv);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        return obj("error", 0, "data", data);
    }

    /** {"error":0,"data":{"is_success":true,"error_msg":"","info": info}} (CommonResponse) */
    private JsonObject info(JsonElement info) {
        return obj("error", 0, "data", obj("is_success", true, "error_msg", "", "info", info));
    }

    /** A refusal the caller shows: error 0, is_success false, error_msg and error_code */
    private static Fail refuse(String code, String message) {
        return new Fail(0, code, message);
    }

    /** A protocol error (1 signature or app, 2 token, 3 parameters): error and code non-zero */
    private static Fail error(int error, String message) {
        return new Fail(error, String.valueOf(error), message);
    }

    private JsonObject failure(Fail f) {
        return obj("error", f.error, "code", f.error, "message", f.getMessage(),
                "data", obj("is_success", false, "error_msg", f.getMessage(), "error_code", f.code));
    }

    /** A JSON object from name/value pairs (String, Number, Boolean, JsonElement or null) */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }
}
