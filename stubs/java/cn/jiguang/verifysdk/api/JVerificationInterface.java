/*
 * Stand-in for the JiGuang JVerification carrier one-click sign-in SDK (cn.jiguang.verifysdk).
 * The real service asks the mobile carrier for the SIM's phone number and issues a login token
 * that the app's server exchanges with JiGuang for the number. This stand-in lets the one-click
 * login code run on the machine:
 * - availability: a connected network, a ready SIM and a phone number the device reports
 *   (TelephonyManager.getLine1Number, an 11-digit mainland number, "+86" allowed); under
 *   Robolectric a test sets it with ShadowTelephonyManager.setLine1Number and grants
 *   READ_PHONE_STATE;
 * - getToken / preLogin answer at once (on the main thread) from that;
 * - loginAuth shows the auth page built from the JVerifyUIConfig given to setCustomUIWithConfig
 *   (a full-screen dialog over the calling activity: masked number, login button, privacy box,
 *   the app's custom views); the login button gives the login token;
 * - login token format: "jvlogin:" + the 11-digit phone number + ":" + issue time in ms, e.g.
 *   "jvlogin:13800138000:1700000000000". The SDK server stand-in reads the number from it and
 *   accepts or refuses it (unknown prefix, bad number or an old token are refused).
 * Result codes as the real SDK: getToken 2000 ok; preLogin 7000 ok; loginAuth 6000 ok (content =
 * login token), 6001 failed, 6002 cancelled (back, return button, a finishing custom view, or
 * dismissLoginAuthActivity before a token was given); 2016 = the network/SIM does not allow it.
 */
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class JVerificationInterface {

    private static final String TAG = "JVerification";

    /** Prefix of a login token; the phone number and the issue time follow, ':'-separated. */
    public static final String LOGIN_TOKEN_PREFIX = "jvlogin:";
    /** Prefix of a number-verification token (getToken). */
    public static final String VERIFY_TOKEN_PREFIX = "jvverify:";

    private static final int CODE_TOKEN_OK = 2000;
    private static final int CODE_NOT_SUPPORTED = 2016;
    private static final int CODE_LOGIN_OK = 6000;
    private static final int CODE_LOGIN_FAIL = 6001;
    private static final int CODE_LOGIN_CANCEL = 6002;
    private static final int CODE_PRELOGIN_OK = 7000;
    private static final int CODE_PRELOGIN_FAIL = 7001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static JVerifyUIConfig uiConfig;
    private static AuthPage authPage;

    /** Whether one-click sign-in can work here: network, SIM and phone number. */
    public static boolean checkVerifyEnable(Context context) {
        return phoneNumber(context) != null;
    }

    /** A number-verification token (2000), or 2016 when the device does not allow it. */
    public static void getToken(Context context, int timeoutMs, final VerifyListener listener) {
        final String phone = phoneNumber(context);
        final String operator = operator(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (phone == null) {
                    listener.onResult(CODE_NOT_SUPPORTED, "当前网络环境不支持认证", operator);
                } else {
                    listener.onResult(CODE_TOKEN_OK, VERIFY_TOKEN_PREFIX + phone + ":" + System.currentTimeMillis(), operator);
                }
            }
        }, true);
    }

    /** Fetches the number for the auth page: 7000, or 7001 when there is none. */
    public static void preLogin(Context context, int timeoutMs, final PreLoginListener listener) {
        final String phone = phoneNumber(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (phone == null) {
                    listener.onResult(CODE_PRELOGIN_FAIL, "预取号失败：当前网络环境不支持认证");
                } else {
                    listener.onResult(CODE_PRELOGIN_OK, "预取号成功");
                }
            }
        }, true);
    }

    /** The look of the next auth page. */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * Shows the auth page over the activity. The login button (with the privacy box ticked) gives
     * 6000 and the login token; the page then closes when autoFinish, else stays until
     * dismissLoginAuthActivity.
     */
    public static void loginAuth(final Context context, final boolean autoFinish, final VerifyListener listener) {
        final String phone = phoneNumber(context);
        final String operator = operator(context);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (phone == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    if (listener != null) {
                        listener.onResult(CODE_LOGIN_FAIL, "获取loginToken失败：当前网络环境不支持认证", operator);
                    }
                    return;
                }
                if (authPage != null) {
                    authPage.close();
                }
                JVerifyUIConfig config = uiConfig != null ? uiConfig : new JVerifyUIConfig.Builder().build();
                authPage = new AuthPage((Activity) context, config, phone, operator, autoFinish, listener);
                authPage.show();
            }
        }, false);
    }

    /** Closes the auth page; before a token was given this is a cancel (6002). */
    public static void dismissLoginAuthActivity() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (authPage != null) {
                    authPage.cancelPage("授权页已关闭");
                }
            }
        }, false);
    }

    private static void runOnMain(Runnable task, boolean alwaysPost) {
        if (!alwaysPost && Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** The SIM's 11-digit number when network, SIM and number are there, else null. */
    private static String phoneNumber(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String number = tm.getLine1Number();
            if (number == null) {
                return null;
            }
            String digits = number.replaceAll("[^0-9]", "");
            if (digits.length() == 13 && digits.startsWith("86")) {
                digits = digits.substring(2);
            }
            return digits.matches("1[0-9]{10}") ? digits : null;
        } catch (SecurityException e) {
            Log.w(TAG, "phone number not readable: " + e.getMessage());
            return null;
        }
    }

    /** "CM", "CU", "CT" from the SIM's operator code, or "". */
    private static String operator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm == null ? null : tm.getSimOperator();
            if (code == null) {
                return "";
            }
            if (code.matches("4600[0247]|46008")) {
                return "CM";
            } else if (code.matches("4600[169]")) {
                return "CU";
            } else if (code.matches("4600[35]|46011")) {
                return "CT";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The auth page: a full-screen dialog over the calling activity. */
    private static class AuthPage {

        private final Activity activity;
        private final String operator;
        private final boolean autoFinish;
        private final VerifyListener listener;
        private final Dialog dialog;
        private boolean answered;

        AuthPage(Activity activity, JVerifyUIConfig config, final String phone, String operator,
                 boolean autoFinish, VerifyListener listener) {
            this.activity = activity;
            this.operator = operator;
            this.autoFinish = autoFinish;
            this.listener = listener;
            dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelPage("用户取消获取loginToken");
                }
            });
            dialog.setContentView(build(config, phone));
        }

        void show() {
            dialog.show();
        }

        /** Gives 6002 unless a result was given, and closes. */
        void cancelPage(String reason) {
            answer(CODE_LOGIN_CANCEL, reason);
            close();
        }

        void close() {
            if (authPage == this) {
                authPage = null;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        private void answer(int code, String content) {
            if (answered) {
                return;
            }
            answered = true;
            if (listener != null) {
                listener.onResult(code, content, operator);
            }
        }

        private View build(JVerifyUIConfig c, final String phone) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            int bg = drawableId(c.authBGImgPath);
            if (bg != 0) {
                root.setBackgroundResource(bg);
            } else {
                root.setBackgroundColor(Color.WHITE);
            }

            // navigation bar: return button and title
            LinearLayout nav = new LinearLayout(activity);
            nav.setGravity(Gravity.CENTER_VERTICAL);
            nav.setBackgroundColor(c.navColor);
            View back;
            int backImg = drawableId(c.navReturnImgPath);
            if (backImg != 0) {
                ImageView image = new ImageView(activity);
                image.setImageResource(backImg);
                back = image;
            } else {
                TextView text = new TextView(activity);
                text.setText("<");
                text.setTextColor(c.navTextColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                text.setGravity(Gravity.CENTER);
                back = text;
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelPage("用户取消获取loginToken");
                }
            });
            nav.addView(back, new LinearLayout.LayoutParams(dp(44), dp(44)));
            TextView title = new TextView(activity);
            title.setText(c.navText);
            title.setTextColor(c.navTextColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            nav.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            nav.addView(new View(activity), new LinearLayout.LayoutParams(dp(44), dp(44)));
            root.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

            RelativeLayout body = new RelativeLayout(activity);
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

            if (!c.logoHidden) {
                ImageView logo = new ImageView(activity);
                logo.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
                body.addView(logo, place(dp(c.logoWidth), dp(c.logoHeight), c.logoOffsetX, c.logoOffsetY));
            }

            TextView number = new TextView(activity);
            number.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            number.setTextColor(c.numberColor);
            number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            body.addView(number, place(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    c.numFieldOffsetX, c.numFieldOffsetY));

            TextView slogan = new TextView(activity);
            slogan.setText(carrierName() + "提供认证服务");
            slogan.setTextColor(c.sloganTextColor);
            slogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            body.addView(slogan, place(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    c.sloganOffsetX, c.sloganOffsetY));

            // privacy line at the bottom
            LinearLayout privacy = new LinearLayout(activity);
            privacy.setGravity(Gravity.CENTER_VERTICAL);
            final CheckBox agree = new CheckBox(activity);
            Drawable box = checkBoxDrawable(c);
            if (box != null) {
                agree.setButtonDrawable(box);
            }
            agree.setChecked(c.privacyState);
            privacy.addView(agree);
            TextView terms = new TextView(activity);
            String clause = "《" + clauseName() + "》";
            String line = "登录即同意" + clause + "并授权获取本机号码";
            SpannableString text = new SpannableString(line);
            text.setSpan(new ForegroundColorSpan(c.privacyBaseColor), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = line.indexOf(clause);
            text.setSpan(new ForegroundColorSpan(c.privacyClauseColor), start, start + clause.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            terms.setText(text);
            terms.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            privacy.addView(terms);
            RelativeLayout.LayoutParams privacyParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            privacyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            privacyParams.bottomMargin = dp(c.privacyOffsetY);
            body.addView(privacy, privacyParams);

            Button login = new Button(activity);
            login.setText(c.logBtnText);
            login.setTextColor(c.logBtnTextColor);
            login.setAllCaps(false);
            int btnImg = drawableId(c.logBtnImgPath);
            if (btnImg != 0) {
                login.setBackgroundResource(btnImg);
            }
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!agree.isChecked()) {
                        Toast.makeText(activity, "请先阅读并同意" + clauseName(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    answer(CODE_LOGIN_OK, LOGIN_TOKEN_PREFIX + phone + ":" + System.currentTimeMillis());
                    if (autoFinish) {
                        close();
                    }
                }
            });
            body.addView(login, place(dp(c.logBtnWidth), dp(c.logBtnHeight), c.logBtnOffsetX, c.logBtnOffsetY));

            for (final JVerifyUIConfig.CustomView custom : c.customViews) {
                if (custom.view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) custom.view.getParent()).removeView(custom.view);
                }
                if (custom.callback != null || custom.finish) {
                    custom.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (custom.callback != null) {
                                custom.callback.onClicked(activity, v);
                            }
                            if (custom.finish) {
                                cancelPage("用户取消获取loginToken");
                            }
                        }
                    });
                }
                body.addView(custom.view);
            }
            return root;
        }

        private RelativeLayout.LayoutParams place(int width, int height, int offsetXdp, int offsetYdp) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (offsetXdp < 0) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = dp(offsetXdp);
            }
            params.topMargin = dp(offsetYdp);
            return params;
        }

        private Drawable checkBoxDrawable(JVerifyUIConfig c) {
            int on = drawableId(c.checkedImgPath);
            int off = drawableId(c.uncheckedImgPath);
            if (on == 0 || off == 0) {
                return null;
            }
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_checked}, activity.getResources().getDrawable(on));
            states.addState(new int[]{}, activity.getResources().getDrawable(off));
            return states;
        }

        private String carrierName() {
            if ("CM".equals(operator)) {
                return "中国移动";
            } else if ("CU".equals(operator)) {
                return "中国联通";
            } else if ("CT".equals(operator)) {
                return "中国电信";
            }
            return "运营商";
        }

        private String clauseName() {
            if ("CM".equals(operator)) {
                return "中国移动认证服务条款";
            } else if ("CU".equals(operator)) {
                return "联通统一认证服务条款";
            } else if ("CT".equals(operator)) {
                return "天翼账号服务与隐私协议";
            }
            return "认证服务条款";
        }

        private int drawableId(String name) {
            if (TextUtils.isEmpty(name)) {
                return 0;
            }
            return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        }

        private int dp(int value) {
            return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
