/*
 * Checks that logging in opens a message-socket connection carrying the login's user id and access
 * token, and that a heartbeat follows after 20 s. GameSession.loggedIn runs the login against the
 * session's server, whose recorded requests and socket messages the test polls with
 * SdkTesting.await.
 */
package com.calrarex.pay.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.testing.SdkTesting;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/** L12: after a login the SDK connects to the message socket (MyWebSocket) and sends its heartbeat every 20 s. */
@RunWith(RobolectricTestRunner.class)
public class MessageSocketTest {

    /**
     * Stays null if loggedIn throws, which is why tearDown checks it before stopping.
     */
    private GameSession session;

    @After
    public void tearDown() throws Exception {
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void loginConnectsToTheMessageSocketAndHeartbeatFollows() throws Exception {
        session = GameSession.loggedIn(null);
        ZSLoginInfo login = ZSGameSDK.getInstance().getLoginInfo();
        // The connection is made after login returns, so the test waits until exactly one /msg
        // request has been recorded.
        SdkTesting.await("connection", () -> session.server.requests("/msg").size() == 1);
        Map<String, String> connection = session.server.requests("/msg").get(0);
        assertEquals(login.getChannel_user_id(), connection.get("uid"));
        assertEquals(login.getAccess_token(), connection.get("token"));

        // Advances the paused main looper by 20 s, so the heartbeat scheduled there fires at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SdkTesting.await("heartbeat", () -> !session.server.socketMessages().isEmpty());
        // The uid is concatenated without quotes; a uid of 1001 gives {"type":"heart","uid":1001}.
        assertEquals("{\"type\":\"heart\",\"uid\":" + login.getChannel_user_id() + "}", session.server.socketMessages().get(0));
    }
}
