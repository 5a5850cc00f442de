/*
 * Builds the tab bar once from the host menu. Each web tab is a CommonWebFragment tagged with
 * TAG_PREFIX plus its index; it is added on first selection and then only hidden and shown, so its
 * page state survives tab switches. selectTab is the single switch point: it resolves the URL,
 * hides the current tab, shows or creates the target, and updates the icons, title and saved
 * position. The back key and activity results go to the visible fragment. onDestroy clears
 * bigCenterRound and restarts FloatWindowService when showFloatWindow is still true and login
 * succeeded.
 */
package com.calrarex.pay.pa.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.core.IntentUtil;
import com.calrarex.pay.core.PrefUtil;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.SdkMenuItemBean;
import com.calrarex.pay.pa.http.RPCClient;
import com.calrarex.pay.pa.service.FloatWindowService;

import java.net.URLDecoder;
import java.util.List;

/**
 * 用户中心：顶部一排标签来自宿主菜单（{@link IntentUtil#getHostMenuTabs()}：用户中心、快捷入口、活动），
 * 每个标签是一个 {@link CommonWebFragment} 网页。String 类型 extra "key" 指定打开第几个标签，
 * 没有时打开上次选中的标签。关闭时（未被网页登出/切换账号）重新显示悬浮球。
 */
public class MGMainActivity extends BaseFragmentActivity {

    /**
     * KEY_TAB's extra is a string, not an int. Fragment tags are TAG_PREFIX plus the tab index, so
     * a tab can be found again by tag.
     */
    private static final String KEY_TAB = "key";
    private static final String TAG_PREFIX = "mg_tab_";

    /**
     * 关闭用户中心时是否重新显示悬浮球；网页登出、切换账号时置为 false
     */
    public static boolean showFloatWindow = true;
    /**
     * 用户中心（第一个标签）上的消息红点
     */
    public static View bigCenterRound;

    private List<SdkMenuItemBean> tabs;
    private View[] tabViews;
    private TextView titleView;
    /**
     * Stays -1 until the first web tab is shown. selectTab reads -1 as "first selection".
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation because the static value outlives earlier instances.
        showFloatWindow = true;
        setContentView(R.layout.papasdk_mg_main_activity);
        titleView = (TextView) findViewById(R.id.mg_title);
        findViewById(R.id.mg_back_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When the menu is empty, one user-center web tab is added, so tabs always has an entry.
        // tabViews[0] and the index clamp in readTabIndex rely on that.
        tabs = IntentUtil.getInstance(this).getHostMenuTabs();
        if (tabs.isEmpty()) {
            // 还没有宿主菜单时只有用户中心
            SdkMenuItemBean userCenter = new SdkMenuItemBean();
            userCenter.setIs_native(false);
            userCenter.setUnread_count(0);
            userCenter.setJump_url(RPCClient.SDK_UC_WEB_URL + "/userInfo/personal");
            tabs.add(userCenter);
        }
        // Order matters: tabViews must exist before refreshRedDot and selectTab use them.
        buildTabs();
        refreshRedDot();
        selectTab(readTabIndex(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so later getIntent calls see its extras, and its key
        // picks the tab.
        setIntent(intent);
        selectTab(readTabIndex(intent));
    }

    private int readTabIndex(Intent intent) {
        // Starts from the saved position, which a numeric key overrides, then clamps. With three
        // tabs, "2" gives 2, "5" gives 0, and "abc" keeps the saved position.
        int index = PrefUtil.getInstance(this).getLastSelectedMenuPos();
        String key = intent == null ? null : intent.getStringExtra(KEY_TAB);
        if (StringUtils.isNotEmpty(key)) {
            try {
                index = Integer.parseInt(key.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (index < 0 || index >= tabs.size()) {
            index = 0;
        }
        return index;
    }

    private void buildTabs() {
        LinearLayout bar = (LinearLayout) findViewById(R.id.mg_tab_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Indexes match tabs, so tabViews[i] belongs to tabs.get(i).
        tabViews = new View[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            View tab = inflater.inflate(R.layout.papasdk_mg_main_tab_item, bar, false);
            TextView title = (TextView) tab.findViewById(R.id.mg_tab_title);
            title.setText(tabTitle(i));
            View dot = tab.findViewById(R.id.mg_tab_dot);
            // Each tab's dot gets a red oval background built in code.
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(getResources().getColor(R.color.papasdk_scr_red_dot));
            dot.setBackground(dotShape);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            bar.addView(tab);
            tabViews[i] = tab;
        }
        // Index 0 always exists because onCreate never leaves tabs empty.
        bigCenterRound = tabViews[0].findViewById(R.id.mg_tab_dot);
    }

    /**
     * 标签名：按入口图标名取预置名称，第一个标签是用户中心
     */
    private String tabTitle(int index) {
        String icon = tabs.get(index).getIcon();
        if (icon != null) {
            // Known icon names map to fixed labels. Anything else falls through to a generic
            // string resource.
            switch (icon) {
                case "account":
                    return "账号";
                case "gift":
                    return "礼包";
                case "forum":
                    return "论坛";
                case "activityx":
                    return "活动";
                case "raiders":
                    return "攻略";
                case "customer":
                    return "客服";
                case "help":
                    return "帮助";
                case "consulting":
                    return "咨询";
                case "news":
                    return "资讯";
                case "funny":
                    return "趣味";
                case "lottery":
                    return "抽奖";
                case "live":
                    return "直播";
                default:
                    break;
            }
        }
        // With no known icon, the first tab is named user center and every other tab "more".
        return index == 0 ? getString(R.string.papasdk_scr_user_center) : getString(R.string.papasdk_scr_more);
    }

    private void showTabIcon(int index, boolean selected) {
        ImageView iconView = (ImageView) tabViews[index].findViewById(R.id.mg_tab_icon);
        TextView title = (TextView) tabViews[index].findViewById(R.id.mg_tab_title);
        title.setTextColor(getResources().getColor(selected ? R.color.papasdk_scr_accent : R.color.papasdk_scr_text_gray));
        String icon = tabs.get(index).getIcon();
        // Order of lookup: a predefined icon by name, then an http icon loaded by ImageLoader, and
        // otherwise only tab 0 falls back to the account icon. getMainIconIds index 1 is the
        // selected image and 0 the normal one.
        IntentUtil.MainShortcutIcon predefined = IntentUtil.MainTabBean.getPredefineIconByName(icon);
        if (predefined != null) {
            iconView.setImageResource(predefined.getMainIconIds()[selected ? 1 : 0]);
        } else if (icon != null && icon.startsWith("http")) {
            ImageLoader.load(iconView, icon);
        } else {
            IntentUtil.MainShortcutIcon fallback = index == 0 ? IntentUtil.MainShortcutIcon.account : null;
            if (fallback != null) {
                iconView.setImageResource(fallback.getMainIconIds()[selected ? 1 : 0]);
            }
        }
    }

    /**
     * 网页地址：pahttp:// 解码成 http 地址；pacontent:// 不是网页，返回 null
     */
    private static String webUrl(String jumpUrl) {
        if (jumpUrl == null) {
            return null;
        }
        // The text after the prefix is URL-decoded. If decoding throws, the raw remainder is used.
        if (jumpUrl.startsWith("pahttp://")) {
            try {
                return URLDecoder.decode(jumpUrl.substring("pahttp://".length()), "utf-8");
            } catch (Exception e) {
                return jumpUrl.substring("pahttp://".length());
            }
        }
        // A null return tells selectTab to route the entry instead of opening a fragment. Any
        // other string is returned unchanged.
        if (jumpUrl.startsWith("pacontent://")) {
            return null;
        }
        return jumpUrl;
    }

    private void selectTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        SdkMenuItemBean item = tabs.get(index);
        String url = webUrl(item.getJump_url());
        if (url == null) {
            // 原生入口：交给路由打开，标签不变
            IntentUtil.getInstance(this).start(this, item.getJump_url());
            // If no web tab is showing yet, tab 0 is shown so the screen is not empty. The
            // recursion ends: the call for index 0 does not recurse again, even when tab 0 is
            // native too.
            if (currentIndex < 0 && index != 0) {
                selectTab(0);
            }
            return;
        }
        // Reselecting the visible tab does nothing, keeping its page and history.
        if (index == currentIndex) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentIndex >= 0) {
            Fragment current = manager.findFragmentByTag(TAG_PREFIX + currentIndex);
            if (current != null) {
                transaction.hide(current);
            }
            showTabIcon(currentIndex, false);
        } else {
            // 界面重建时恢复出来的标签页先全部隐藏
            for (Fragment restored : manager.getFragments()) {
                if (restored.getTag() != null && restored.getTag().startsWith(TAG_PREFIX)) {
                    transaction.hide(restored);
                }
            }
        }
        // Looked up by tag, so an existing or restored fragment is reused rather than added twice.
        Fragment target = manager.findFragmentByTag(TAG_PREFIX + index);
        if (target == null) {
            target = new CommonWebFragment();
            Bundle args = new Bundle();
            args.putInt(CommonWebFragment.KEY_ACTION_BAR_TYPE, 0);
            args.putCharSequence(CommonWebFragment.KEY_ACTION_BAR_TITLE, tabTitle(index));
            args.putCharSequence(CommonWebFragment.KEY_FIRST_URL, url);
            target.setArguments(args);
            transaction.add(R.id.mg_content, target, TAG_PREFIX + index);
        } else {
            transaction.show(target);
        }
        // commitAllowingStateLoss does not throw when the state is already saved, as can happen in
        // onNewIntent. The change may then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        showTabIcon(index, true);
        titleView.setText(tabTitle(index));
        // Stored so that opening without a key returns to this tab.
        PrefUtil.getInstance(this).savaLastSelectedMenuPos(index);
    }

    /**
     * Null before any web tab is shown, or when the tag holds another fragment type.
     */
    private CommonWebFragment currentFragment() {
        if (currentIndex < 0) {
            return null;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + currentIndex);
        return fragment instanceof CommonWebFragment ? (CommonWebFragment) fragment : null;
    }

    /**
     * 按未读数刷新各标签红点；用户中心标签还看消息红点
     */
    public void refreshRedDot() {
        // Does nothing when called before buildTabs.
        if (tabViews == null) {
            return;
        }
        PrefUtil prefUtil = PrefUtil.getInstance(this);
        for (int i = 0; i < tabs.size(); i++) {
            SdkMenuItemBean item = tabs.get(i);
            // A dot shows when the unread count is positive or the preferences flag the tab's
            // icon. Tab 0 also shows one for PALoginActivity.showMsgPoint.
            boolean show = (item.getUnread_count() != null && item.getUnread_count() > 0)
                    || prefUtil.isShowUnreadIcon(item.getIcon());
            if (i == 0) {
                show = show || PALoginActivity.showMsgPoint;
            }
            tabViews[i].findViewById(R.id.mg_tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not key repeats, is offered to the page. If the page consumes
        // it, the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonWebFragment fragment = currentFragment();
            if (fragment != null && fragment.onKeydown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网页选文件由 LJWebView 用本 Activity 发起，结果转给当前标签页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonWebFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish: no enter animation for the next screen, and this one fades out.
        overridePendingTransition(0, R.anim.papa_sdk_alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a view of the destroyed activity.
        bigCenterRound = null;
        // The float ball returns only if no web logout or account switch cleared the flag and the
        // user is logged in.
        if (showFloatWindow && PPayCenter.loginSuccess) {
            startService(new Intent(this, FloatWindowService.class));
        }
    }
}
