/*
 * Native checkout screen that works in a fixed order. It shows the pending order from PPayCenter,
 * and on confirm asks the server for the pay rule for that amount. It then hands the order to the
 * H5 cashier and closes itself. A forbidden payment reports 1015 at once; a failed request, a
 * server error or a missing cashier address leaves the order unpaid and opens the end-of-payment
 * dialog. The static notStartFloatService flag is set by the cashier hand-off and by the dialog
 * hook, and onDestroy reads it to decide whether to bring the floating ball back.
 */
package com.calrarex.pay.pa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.callback.PPayCallback;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.NetWorkUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.bean.PayRuleInfo;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.business.PaayArg;
import com.calrarex.pay.pa.dto.AccountBean;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.CallbackNOStartService;
import com.calrarex.pay.pa.dto.CommonResponse;
import com.calrarex.pay.pa.dto.CommonResponseIn;
import com.calrarex.pay.pa.dto.PayTypeRequest;
import com.calrarex.pay.pa.dto.PayTypeResult;
import com.calrarex.pay.pa.http.HttpCallback;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;

import java.text.DecimalFormat;

/**
 * 原生收银台（PPayCenter.pay / payv2 在不走 H5 收银台时打开）。
 * <p>
 * 显示 {@link PPayCenter#getArgs()} 的订单（商品、金额、游戏、区服、账号），“确认支付”时：
 * <ol>
 * <li>按订单金额向服务器要支付规则（{@link RPCClient#loadPayTypeCertification}），不允许支付时回调 1015 并关闭；</li>
 * <li>取收银地址 pay_html（规则应答里没有时再问 {@link RPCClient#loadPayType}），把签名后的订单提交到该地址，
 * 在 ShareWebActivity（link_type 3）里完成支付，由它回调 5000/5001；</li>
 * <li>请求失败、服务器报错或没有收银地址：订单未支付，弹出支付结束确认框，按钮回调 5001 并关闭。</li>
 * </ol>
 * 返回键/关闭：退出确认框，放弃时回调 5001。结果都经 {@link PPayCenter#getCallBackListener()} 交给游戏。
 * 打开时隐藏悬浮球，关闭时恢复（{@link #notStartFloatService} 为 true 时不恢复）。
 */
public class PaayActivity extends BaseFragmentActivity {

    /**
     * 关闭收银台时不重新显示悬浮球（支付结束确认框转去账号页、绑定手机页时置为 true）
     */
    public static boolean notStartFloatService = false;

    /**
     * Result code given to both dialogs when an order ends unpaid or the player leaves without
     * paying.
     */
    private static final int CODE_FAILED = 5001;
    /**
     * Reported directly when the server's rule forbids this payment; the screen then closes
     * without any dialog.
     */
    private static final int CODE_NOT_ALLOWED = 1015;

    /**
     * Order read once in onCreate; later steps take the amount, the order id and MONEY_AMOUNT from
     * it.
     */
    private PaayArg args;
    /**
     * Formatted once, so the screen and the unpaid dialog show the same text.
     */
    private String amount;
    private Button payButton;
    private TextView statusView;
    /**
     * Set only after the floating-ball service is stopped, so an early finish in onCreate never
     * starts the service in onDestroy.
     */
    private boolean floatHidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = PPayCenter.getArgs();
        // Without an order or a result callback there is nothing to pay or report, so the screen
        // closes before the layout is built; floatHidden stays false.
        if (args == null || PPayCenter.getCallBackListener() == null) {
            finish();
            return;
        }
        // Clears any value left over from an earlier checkout, so by default this one restores the
        // ball when it closes.
        notStartFloatService = false;
        stopService(new Intent(this, FloatWindowService.class));
        floatHidden = true;

        setContentView(R.layout.papasdk_paay_activity);
        // For example "6" is shown as "6.00"; unparsable text is shown as it is.
        amount = formatAmount(args.MONEY_AMOUNT);
        ((TextView) findViewById(R.id.paay_amount)).setText(getString(R.string.papasdk_scr_pay_amount, amount));
        ((TextView) findViewById(R.id.paay_product)).setText(getString(R.string.papasdk_scr_pay_product, text(args.PRODUCT_NAME)));
        ((TextView) findViewById(R.id.paay_game)).setText(getString(R.string.papasdk_scr_pay_game, text(args.APP_NAME)));
        ((TextView) findViewById(R.id.paay_server)).setText(getString(R.string.papasdk_scr_pay_server, text(args.GAME_SERVER)));
        AccountBean account = AccountUtil.getInstance(this).getAccountData();
        // Prefers the bound mobile number, falls back to the account name, and uses an empty
        // string when no account is stored.
        String accountName = account == null ? "" : (StringUtils.isNotEmpty(account.getMobile()) ? account.getMobile() : account.getAccount());
        ((TextView) findViewById(R.id.paay_account)).setText(getString(R.string.papasdk_scr_pay_account, text(accountName)));
        ((TextView) findViewById(R.id.paay_order)).setText(getString(R.string.papasdk_scr_pay_order, text(args.APP_ORDER_ID)));
        statusView = (TextView) findViewById(R.id.paay_status);

        payButton = (Button) findViewById(R.id.paay_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrder();
            }
        });
        findViewById(R.id.paay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
    }

    /**
     * Turns null into an empty string, so the format arguments never print the word null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * 金额统一成两位小数，如 "6" 为 "6.00"；无法解析时原样显示
     */
    private static String formatAmount(String money) {
        try {
            // The pattern ##0.00 always keeps two decimals and has no grouping, so "1234.5"
            // becomes "1234.50". A null or non-numeric value makes parseFloat throw, and the catch
            // then shows the raw text, or an empty string for null.
            return new DecimalFormat("##0.00").format(Float.parseFloat(money));
        } catch (Exception e) {
            return text(money);
        }
    }

    /**
     * 按订单金额向服务器要本单的支付规则，再取收银地址
     */
    private void requestOrder() {
        // The offline check comes before the button is disabled, so after the toast the screen is
        // still ready for another try.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            DialogUtils.showToast(this, getString(R.string.net_connect_failed));
            return;
        }
        // Stays disabled until showUnpaid turns it back on, so repeated taps cannot start parallel
        // requests while one is pending.
        payButton.setEnabled(false);
        statusView.setText(R.string.papasdk_scr_pay_creating);

        // The same request object is reused for the fallback loadPayType call, which is why it is
        // final.
        final PayTypeRequest request = new PayTypeRequest();
        request.setAd_id(PPayCenter.getAdId());
        request.setApp_key(PPayCenter.getAppKey());
        request.setDevice_type(PPayCenter.getVendor());
        request.setImei(PPayCenter.getImei());
        request.setMac(PPayCenter.getMac());
        request.setNetwork_type(NetWorkUtils.isWifiConnected(this) ? "wifi" : "mobile");
        request.setVersion(RPCClient.VERSIONCODE);
        if (PPayCenter.getUserInfo() != null) {
            request.setUid(PPayCenter.getUserInfo().getUid());
        }
        // Sends the raw amount string, not the formatted display value.
        request.setPay_amount(args.MONEY_AMOUNT);
        RPCClient.loadPayTypeCertification(request, new OrderCallback() {
            @Override
            void onAnswer(PayTypeResult info) {
                PayRuleInfo rule = info.getPay_rule();
                // Only a rule that is present with allow_pay false blocks the payment; a reply
                // with no pay_rule goes on to the cashier.
                if (rule != null && !rule.isAllow_pay()) {
                    PPayCenter.getCallBackListener().onPayFinished(CODE_NOT_ALLOWED);
                    finish();
                } else if (StringUtils.isNotEmpty(info.getPay_html())) {
                    openCashier(info.getPay_html());
                } else {
                    RPCClient.loadPayType(request, new OrderCallback() {
                        @Override
                        void onAnswer(PayTypeResult cashier) {
                            openCashier(cashier.getPay_html());
                        }
                    });
                }
            }
        });
    }

    /**
     * 服务器应答：失败、报错或无内容时订单未支付，否则交给 onAnswer
     */
    private abstract class OrderCallback implements HttpCallback<CommonResponse<PayTypeResult>> {

        /**
         * Called only with a non-null info from a reply whose error is 0 and whose is_success is
         * true.
         */
        abstract void onAnswer(PayTypeResult info);

        @Override
        public void onSuccess(CommonResponse<PayTypeResult> body) {
            // A reply that arrives after the screen has begun closing is dropped, so no dialog
            // opens on a finishing activity.
            if (isFinishing()) {
                return;
            }
            CommonResponseIn<PayTypeResult> data = body == null ? null : body.getData();
            // Any single failed check counts as unpaid. The server's error_msg is shown when data
            // exists; otherwise showUnpaid falls back to the default unpaid text.
            if (body == null || body.getError() != 0 || data == null || !data.isIs_success() || data.getInfo() == null) {
                showUnpaid(data == null ? null : data.getError_msg());
                return;
            }
            onAnswer(data.getInfo());
        }

        @Override
        public void onFailed(Exception ex) {
            // A network failure shows the connection-failed text in the same unpaid flow.
            if (!isFinishing()) {
                showUnpaid(getString(R.string.net_connect_failed));
            }
        }
    }

    private void openCashier(String payUrl) {
        // An empty address and a refused hand-off both end in the unpaid dialog with the default
        // text.
        if (StringUtils.isEmpty(payUrl) || !openH5Cashier(payUrl)) {
            showUnpaid(null);
        }
    }

    /**
     * 把签名后的订单交给 H5 收银台（与 PPayCenter 的 H5 支付同一段），支付结果由 ShareWebActivity 回调
     */
    private boolean openH5Cashier(String payUrl) {
        // Without a stored account the hand-off is refused, and openCashier then shows the unpaid
        // dialog.
        if (AccountUtil.getInstance(this).getAccountData() == null) {
            return false;
        }
        PPayCenter.goH5Pay(args, payUrl, PPayCenter.getCallBackListener());
        // H5 收银台还在游戏上面，悬浮球等它结束后由游戏界面恢复
        notStartFloatService = true;
        // Finishing only after the flag is set makes onDestroy skip restarting the ball.
        finish();
        return true;
    }

    /**
     * 订单未支付：支付结束确认框，按钮回调 5001 并关闭收银台
     */
    private void showUnpaid(String message) {
        // Turns the button back on after it was disabled in requestOrder.
        payButton.setEnabled(true);
        statusView.setText(StringUtils.isNotEmpty(message) ? message : getString(R.string.papasdk_scr_pay_unpaid));
        PPayCallback callback = PPayCenter.getCallBackListener();
        // The dialog receives the result callback, code 5001, the order id and the formatted
        // amount. Its noStartService hook sets the shared flag, so if the dialog leads elsewhere,
        // closing this screen keeps the ball hidden.
        DialogUtils.createConfirmExitDialog(this, callback, CODE_FAILED, args.APP_ORDER_ID, amount,
                new CallbackNOStartService() {
                    @Override
                    public void noStartService() {
                        notStartFloatService = true;
                    }
                }, "0", null).show();
    }

    /**
     * 未支付就离开：退出确认框，确认放弃时回调 5001
     */
    private void confirmExit() {
        // Uses the shorter dialog variant that takes only the result code.
        DialogUtils.createConfirmExitDialog(this, CODE_FAILED).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event opens the dialog, so holding the key does not stack several
        // dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ball returns only if this screen hid it, nothing asked to keep it hidden, and
        // PPayCenter reports a successful login.
        if (floatHidden && !notStartFloatService && PPayCenter.loginSuccess) {
            startService(new Intent(this, FloatWindowService.class));
        }
        // Reset so the static value never carries over into the next checkout.
        notStartFloatService = false;
    }
}
