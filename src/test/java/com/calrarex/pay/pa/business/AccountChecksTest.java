/*
 * Checks, against the test server, the two account checks PPayCenter offers the game after a
 * login. checkToken delivers a Boolean to its callback, and checkRealNameStatus reports a status
 * code through the registered GameTrialProcess. Each check is also run with a wrong token; the
 * real-name refusal shows only as a toast. tearDown unregisters the trial process, which
 * PPayCenter holds statically, before stopping the session.
 */
package com.calrarex.pay.pa.business;

import static org.junit.Assert.assertEquals;

import com.calrarex.pay.callback.GameTrialProcess;
import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.testing.SdkTesting;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** D10: the game's checks of a login, its token (PPayCenter.checkToken) and its real-name status (checkRealNameStatus). */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    private GameSession session;

    @After
    public void tearDown() throws Exception {
        // If the trial process were left set, later tests' real-name results would go into this
        // test's listener.
        PPayCenter.setGameTrialProcess(null);
        if (session != null) {
            session.stop();
        }
    }

    @Test
    public void tokenAndRealNameStatusAreCheckedAtTheServer() throws Exception {
        session = GameSession.loggedIn(null);
        String uid = ZSGameSDK.getInstance().getLoginInfo().getChannel_user_id();
        String token = ZSGameSDK.getInstance().getLoginInfo().getAccess_token();

        List<Boolean> valid = new ArrayList<>();
        // The uid is parsed to an int because checkToken takes a numeric id. Both answers arrive
        // asynchronously, so the test waits on the list size.
        PPayCenter.checkToken(Integer.parseInt(uid), token, valid::add);
        SdkTesting.await("token check", () -> valid.size() == 1);
        // "0000" is a token the server does not accept, so this call gives FALSE.
        PPayCenter.checkToken(Integer.parseInt(uid), "0000", valid::add);
        SdkTesting.await("wrong token check", () -> valid.size() == 2);
        assertEquals(Boolean.TRUE, valid.get(0));
        assertEquals(Boolean.FALSE, valid.get(1));

        // the status reaches the game's trial process: 2, not verified (the new account)
        List<Integer> status = new ArrayList<>();
        PPayCenter.setGameTrialProcess(new GameTrialProcess() {
            @Override
            public void onCheckRealNameResult(int statusCode) {
                status.add(statusCode);
            }

            @Override
            public void onSubmitCheckRealName(String name, String idCard) {
            }

            @Override
            public void onTrialTimeout() {
            }
        });
        PPayCenter.checkRealNameStatus(uid, token);
        SdkTesting.await("real-name status", () -> status.size() == 1);
        assertEquals(Integer.valueOf(2), status.get(0));
        // a stale token gets the server's message
        PPayCenter.checkRealNameStatus(uid, "0000");
        SdkTesting.await("refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused check never calls onCheckRealNameResult, so the list still holds only the
        // first status.
        assertEquals(1, status.size());
    }
}
