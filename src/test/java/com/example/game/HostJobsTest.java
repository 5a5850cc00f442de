package com.example.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.calrarex.pay.testing.SdkTesting;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.SdkServer;

/** H jobs: the game reaches the SDK through the channel and plugin classes, as the example host joins them. */
@RunWith(RobolectricTestRunner.class)
public class HostJobsTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTesting.startServer();
        server.setAnswer(SdkServer.POLICY, "{}");
        ZSGameSDK.getInstance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initReachesTheGame() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        SdkTesting.await("init state", () -> ZSGameSDK.getInstance().getInitState() != null);
        assertEquals(Boolean.TRUE, ZSGameSDK.getInstance().getInitState());
    }
}
