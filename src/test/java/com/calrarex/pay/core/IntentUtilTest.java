package com.calrarex.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.activity.ShareWebActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.SdkMenuBean;
import com.calrarex.pay.widget.LJWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** D6: the URL router (IntentUtil.start) the ads, the exit dialog and the web pages hand their links to. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

    private Activity screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // the host menu as the login stores it: user centre, then the shortcuts
        PrefUtil.getInstance(screen).setHostMenu(JsonMapper.getInstance().fromJson("{"
                + "\"user_center\":{\"icon\":\"account\",\"jump_url\":\"http://uc.test/personal\"},"
                + "\"short_cut_list\":[{\"icon\":\"gift\",\"jump_url\":\"http://uc.test/gift\"},"
                + "{\"icon\":\"forum\",\"jump_url\":\"http://uc.test/forum\"}]}", SdkMenuBean.class));
    }

    @Test
    public void contentLinkOpensItsUserCentreTab() {
        PPayCenter.sk_id = 7;
        IntentUtil.getInstance(screen).start(screen, "pacontent://main?typeIcon=forum");

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MGMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("key"));
        assertEquals(0, PPayCenter.sk_id);
        // the tab's page is loaded when the screen starts (its resume then calls the page's papaActivityOnResume)
        MGMainActivity centre = Robolectric.buildActivity(MGMainActivity.class, intent).create().start().get();
        WebView page = ((LJWebView) centre.findViewById(R.id.web)).getWebView();
        assertEquals("http://uc.test/forum", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void eachKindOfLinkGoesToItsScreen() throws Exception {
        IntentUtil router = IntentUtil.getInstance(screen);

        // a tab found by its page address, and a main link without parameters (tab 0)
        router.start(screen, "pacontent://main?content=pahttp&url=" + URLEncoder.encode("http://uc.test/gift", "utf-8"));
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("key"));
        router.start(screen, "pacontent://main?");
        assertEquals("0", shadowOf(screen).getNextStartedActivity().getStringExtra("key"));

        // pahttp: the decoded address in the SDK's web screen
        router.start(screen, "pahttp://" + URLEncoder.encode("http://uc.test/page?a=1", "utf-8"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareWebActivity.class.getName(), web.getComponent().getClassName());
        IntentDateBean page = (IntentDateBean) web.getSerializableExtra(ShareWebActivity.KEY_INTENTDATE);
        assertEquals("http://uc.test/page?a=1", page.getLink_type_val());
        assertEquals(4, page.getLink_type());

        // http(s): the decoded address in the system browser
        router.start(screen, "https://site.test/a%20b");
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://site.test/a b"), browser.getData());

        // a QQ chat
        router.start(screen, "pacontent://startQQ?content=12345");
        assertEquals(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345&version=1"), shadowOf(screen).getNextStartedActivity().getData());

        // anything else opens nothing
        router.start(screen, "ftp://site.test/a");
        router.start(screen, "pacontent://main");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
