/*
 * Builds a column of buttons, then creates the channel's init, login, pay and submit objects
 * through GameApplication.loadChannel with this activity as the constructor argument, and calls
 * init before anything else. Login, pay and submit are kept in fields that the button actions read
 * when pressed. Every lifecycle and input callback looks up the activity listener again from the
 * ZSGameSDK singleton and skips it when null, so a listener can appear or change at any time.
 * Start-type callbacks run super first and then the listener. Pause, stop, destroy and back notify
 * the listener before super.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.wufun.sdk.platform.WFPlatform;

/**
 * Example host game's activity, doing the hosts' part: like the super SDK it creates the
 * channel's init, login, pay and submit classes with this activity and runs init at once; it
 * forwards its lifecycle to the listener the channel registered with ZSGameSDK; and one button
 * per job reaches the channel (login, pay, role report, the game's logout) or, like the plugin
 * framework, the plugin-only calls (user centre, switch account, anti-addiction query, exit).
 * The results are what ZSGameSDK records.
 */
public class GameActivity extends Activity {

    /**
     * Assigned in onCreate after buttons() has built the views; the click actions read these
     * fields only when pressed, after onCreate has returned, so building the UI first is harmless.
     */
    private IZSLogin zsLogin;
    private IZSPay zsPay;
    private IZSSubmit zsSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout only wires click actions here; no channel object is touched until a button is
        // pressed.
        setContentView(buttons());

        // loadChannel wraps any reflection failure in an IllegalStateException, so a missing or
        // mismatched channel class makes onCreate fail at once rather than leaving a null field.
        IZSInit zsInit = (IZSInit) GameApplication.loadChannel("com.selrenix.channel.ZSInit", Activity.class, this);
        zsLogin = (IZSLogin) GameApplication.loadChannel("com.selrenix.channel.ZSLogin", Activity.class, this);
        zsPay = (IZSPay) GameApplication.loadChannel("com.selrenix.channel.ZSPay", Activity.class, this);
        zsSubmit = (IZSSubmit) GameApplication.loadChannel("com.selrenix.channel.ZSSubmit", Activity.class, this);
        // Runs only after all four objects exist. The init object is a local variable because
        // nothing after this line uses it again.
        zsInit.onInit();

        // Read after onInit returns, so a listener registered during that call already receives
        // onCreate. A listener registered later misses it.
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onCreate(this);
        }
    }

    /**
     * Adds the buttons in display order, one per job, and wraps the column in a scroll view so all
     * nine stay reachable on short screens.
     */
    private View buttons() {
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        addButton(column, "登录", new Runnable() {
            @Override
            public void run() {
                zsLogin.onLogin();
            }
        });
        addButton(column, "支付 6 元", new Runnable() {
            @Override
            public void run() {
                // Builds a new order on every press, so each purchase carries its own time-based
                // order_sn.
                zsPay.onPay(order());
            }
        });
        addButton(column, "创建角色", new Runnable() {
            @Override
            public void run() {
                // Event 2 is the create-role report; entering the game uses event 1 on the next
                // button. Each report is sent only when its own button is pressed.
                zsSubmit.onSubmit(role(2));
            }
        });
        addButton(column, "进入游戏", new Runnable() {
            @Override
            public void run() {
                zsSubmit.onSubmit(role(1));
            }
        });
        addButton(column, "注销", new Runnable() {
            @Override
            public void run() {
                // Logout goes to the registered activity listener, not to a channel object. With
                // no listener, the press does nothing.
                IZSGameActivityListener l = listener();
                if (l != null) {
                    l.onGameLogout();
                }
            }
        });
        addButton(column, "用户中心", new Runnable() {
            @Override
            public void run() {
                // These four actions call the platform singleton directly and bypass the super SDK
                // interfaces.
                WFPlatform.getInstance().showAccountCenter();
            }
        });
        addButton(column, "切换账号", new Runnable() {
            @Override
            public void run() {
                WFPlatform.getInstance().switchLogin();
            }
        });
        addButton(column, "防沉迷查询", new Runnable() {
            @Override
            public void run() {
                WFPlatform.getInstance().queryAntiAddiction();
            }
        });
        addButton(column, "退出游戏", new Runnable() {
            @Override
            public void run() {
                WFPlatform.getInstance().exit();
            }
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        return scroll;
    }

    /**
     * Adapts a Runnable to a click listener. The parameter is final so the anonymous listener can
     * capture it.
     */
    private void addButton(LinearLayout column, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        column.addView(button);
    }

    /** A 6-yuan order as the super SDK creates it for the game's purchase. */
    static ZSCreateOrder order() {
        // Uses the same role id, name, level and zone as role(), so an order and a role report
        // describe one role. The method reads no activity state, which is why it can be static.
        ZSCreateOrder.RoleInfo roleInfo = new ZSCreateOrder.RoleInfo();
        roleInfo.setRole_id("r1001");
        roleInfo.setRole_name("勇者");
        roleInfo.setRole_level("12");
        roleInfo.setZone_id("1");
        roleInfo.setZone_name("一区");
        roleInfo.setVip("0");
        ZSCreateOrder order = new ZSCreateOrder();
        order.setOrder_sn("order" + System.currentTimeMillis());
        // The amount is a float in yuan. 6f is the price shown on the pay button's label.
        order.setAmount(6f);
        order.setProduct_id("diamond60");
        order.setProduct_name("60钻石");
        // the game server's notify address (never called: the billing stand-in answers unpaid)
        order.setOrder_info("https://game.example/pay/notify");
        order.setRoleInfo(roleInfo);
        return order;
    }

    /** The role report for a super SDK event (1 enter game, 2 create role, 3 level up, 4 exit). */
    static ZSReportRoleInfo role(int event) {
        // Balance is sent as a string, like the level and zone id.
        ZSReportRoleInfo info = new ZSReportRoleInfo();
        info.setEvent(event);
        info.setRole_id("r1001");
        info.setRole_name("勇者");
        info.setRole_level("12");
        info.setZone_id("1");
        info.setZone_name("一区");
        info.setBalance("100");
        return info;
    }

    /**
     * Not cached: each callback asks the singleton again, and a null result means no channel has
     * registered a listener.
     */
    private IZSGameActivityListener listener() {
        return ZSGameSDK.getInstance().getActivityListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onStart(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onRestart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        // The listener is told before super.onPause, while the activity is still in its resumed
        // state; onStop and onDestroy use the same order.
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed always runs after the listener, so back still finishes the activity
        // whatever the listener does; only onKeyDown lets the listener consume input.
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onBackPressed(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IZSGameActivityListener l = listener();
        if (l != null) {
            l.onRequestPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    /** A key the channel reports handled is not passed on to the activity. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IZSGameActivityListener l = listener();
        // Short-circuits on null. A true result returns without calling super, so the activity's
        // own key handling is skipped for that key.
        if (l != null && l.onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
