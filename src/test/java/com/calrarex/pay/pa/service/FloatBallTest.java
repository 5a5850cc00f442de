/*
 * Robolectric tests of the floating ball window that FloatWindowService adds once a logged-in game
 * resumes. Each test builds a GameSession, and showBall pauses and resumes the game, takes the
 * service intent that the resume queued, and runs the service by hand as the system would. It then
 * finds the ball as the one view the window manager gained during that run. The tests drive the
 * ball with taps, drags, process-importance changes and a broadcast. Docking and half-hiding run
 * on the main looper, so they are awaited with SdkTesting.await, which advances that looper's
 * clock.
 */
package com.calrarex.pay.pa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calrarex.pay.R;
import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.pa.activity.MGMainActivity;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.testing.SdkTesting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.server.SdkServer;

/** F1: the floating ball (FloatWindowService) the game's resume shows after a login. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Set by each test through GameSession.loggedIn; tearDown stops it.
     */
    private GameSession session;
    /**
     * Set by runBall. It is still null when a test fails before the ball is shown, which is why
     * tearDown checks it.
     */
    private ServiceController<FloatWindowService> service;

    /**
     * Both fields are null-checked because a test can fail before either one is assigned.
     */
    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        if (session != null) {
            session.stop();
        }
    }

    /**
     * The host-menu answer carries an unread count of 1, which is what turns the badge on. A tap
     * opens MGMainActivity with the "key" extra "0", and the service stops itself and takes its
     * view out of the window manager.
     */
    @Test
    public void ballShowsOnResumeAfterLoginAndTapOpensTheUserCentre() throws Exception {
        // a message waiting in the user centre (host menu unread count) shows the red dot
        session = GameSession.loggedIn(s -> s.setAnswer(SdkServer.HOST_MENU, "{\"user_center\":{\"is_native\":false,"
                + "\"icon\":\"account\",\"unread_count\":1,\"jump_url\":\"" + s.url("/ucweb/userInfo/personal") + "\"}}"));
        View ball = showBall();

        assertEquals(View.VISIBLE, ball.getVisibility());
        assertEquals(View.VISIBLE, ball.findViewById(R.id.badge).getVisibility());
        // The ball's window is an attached dialog whose token is the game activity's decor view
        // token, so it belongs to the game's window.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, params.type);
        assertEquals(session.game.getWindow().getDecorView().getWindowToken(), params.token);

        // After the click, the start of the user centre, the service's own stop and the view's
        // removal are checked in that order.
        ball.performClick();
        Intent centre = session.started(MGMainActivity.class);
        assertEquals("0", centre.getStringExtra("key"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(windowViews().contains(ball));
    }

    /**
     * The drag, the dock to the right edge, the delayed half-hide, and then a drag back that makes
     * it whole and docks it left.
     */
    @Test
    public void draggedBallDocksToTheNearerEdgeThenHalfHides() throws Exception {
        session = GameSession.loggedIn(null);
        View ball = showBall();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The docked x for the right edge is asserted to be exactly this width in pixels.
        int screenWidth = session.app.getResources().getDisplayMetrics().widthPixels;
        // wdp88 is the image's whole width and wdp44 its half-hidden width; the image's layout
        // width is compared against them.
        int full = session.app.getResources().getDimensionPixelSize(R.dimen.wdp88);
        int half = session.app.getResources().getDimensionPixelSize(R.dimen.wdp44);
        View img = ball.findViewById(R.id.img);

        // dragged into the right half: moved with the finger, and the drag is no tap
        int y = params.y;
        // The finger goes down at (10, 10) and ends at (2w/3, 40). x follows the finger less the
        // down offset: on a 320-pixel screen, 320 * 2 / 3 = 213 and 213 - 10 = 203. y moves by the
        // finger's 40 - 10 = 30.
        drag(ball, 10, 10, screenWidth * 2 / 3, 40);
        assertEquals(screenWidth * 2 / 3 - 10, params.x);
        assertEquals(y + 30, params.y);
        // No activity was started, so the service did not treat the drag as a click.
        assertNull(shadowOf(session.app).getNextStartedActivity());

        // The move lands in the right half, so the ball snaps to x equal to the screen width; this
        // runs on the looper and has to be awaited.
        SdkTesting.await("docked right", () -> params.x == screenWidth);
        // Wall-clock time at which docking was first seen, used to check that the half-hide was
        // delayed.
        long docked = System.currentTimeMillis();
        // Right after docking, and before the delay runs out, the image still has its whole width.
        assertEquals(full, img.getLayoutParams().width);
        SdkTesting.await("half hidden", () -> img.getLayoutParams().width == half);
        // the half-hide keeps the docked ball whole for a second first
        assertTrue(System.currentTimeMillis() - docked >= 800);
        // When half-hidden at the right edge, the image drawable is created from
        // papasdk_home3_left_papa.
        assertEquals(R.drawable.papasdk_home3_left_papa, shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId());

        // touched again it is whole; dragged into the left half it docks left
        drag(ball, screenWidth - 5, 100, screenWidth / 4, 100);
        SdkTesting.await("whole when touched", () -> img.getLayoutParams().width == full);
        // In the left half the dock target is x = 0.
        SdkTesting.await("docked left", () -> params.x == 0);
    }

    /**
     * The ball follows the importance that ActivityManager reports for this process, and the
     * change broadcast makes a half-hidden ball whole again.
     */
    @Test
    public void ballHidesInBackgroundAndTakesTheChangeBroadcast() throws Exception {
        session = GameSession.loggedIn(null);
        View ball = showBall();
        View img = ball.findViewById(R.id.img);
        int full = session.app.getResources().getDimensionPixelSize(R.dimen.wdp88);
        int half = session.app.getResources().getDimensionPixelSize(R.dimen.wdp44);

        // IMPORTANCE_CACHED counts as background: the ball goes GONE. The next step sets
        // foreground, and the ball is VISIBLE again.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        SdkTesting.await("hidden in background", () -> ball.getVisibility() == View.GONE);
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        SdkTesting.await("shown in foreground", () -> ball.getVisibility() == View.VISIBLE);

        // once half hidden, the change broadcast (sent at a login's message) brings the whole logo back
        SdkTesting.await("half hidden", () -> img.getLayoutParams().width == half);
        // The action string has to match the one the service's receiver listens for.
        session.app.sendBroadcast(new Intent("com.calrarex.android.sdk.change"));
        SdkTesting.await("whole again", () -> img.getLayoutParams().width == full);
        // Once whole again, the image drawable is created from papasdk_home_papa.
        assertEquals(R.drawable.papasdk_home_papa, shadowOf(((ImageView) img).getDrawable()).getCreatedFromResId());
    }

    /**
     * With no game activity in PPayCenter.activity, the ball cannot attach to a game window and
     * uses TYPE_APPLICATION_OVERLAY.
     */
    @Test
    public void withoutAGameWindowTheBallIsAnOverlay() throws Exception {
        session = GameSession.loggedIn(null);
        Intent start = resumeGame();
        // The resume runs first with the activity still set. The static is cleared only while the
        // service runs and is restored in finally, so later tests still see the game.
        Activity game = PPayCenter.activity;
        PPayCenter.activity = null;
        try {
            View ball = runBall(start);
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) ball.getLayoutParams()).type);
        } finally {
            PPayCenter.activity = game;
        }
    }

    /** The game's pause and resume; the resume starts the ball's service, run here as the system would. */
    private View showBall() {
        // The intent from resumeGame goes straight into runBall.
        return runBall(resumeGame());
    }

    /**
     * Returns the FloatWindowService intent queued by one pause and resume of the game activity.
     */
    private Intent resumeGame() {
        // Cleared first so that the next started service can only come from this resume.
        shadowOf(session.app).clearStartedServices();
        session.controller.pause().resume();
        // Robolectric only records the start; the service is not created until runBall builds it.
        Intent start = shadowOf(session.app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    /**
     * The views present before the service runs are snapshotted, so the first view not among them
     * is the ball. It fails when the service added none.
     */
    private View runBall(Intent start) {
        List<View> before = windowViews();
        // create then onStartCommand, with flags 0 and start id 1, the order the system uses.
        service = Robolectric.buildService(FloatWindowService.class, start).create().startCommand(0, 1);
        for (View v : windowViews()) {
            if (!before.contains(v)) {
                return v;
            }
        }
        throw new AssertionError("no ball window");
    }

    private List<View> windowViews() {
        WindowManager wm = (WindowManager) session.app.getSystemService(Context.WINDOW_SERVICE);
        // Copied, so the snapshot taken in runBall stays fixed when the service adds its view.
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    /**
     * Sends down, move and up with one down time, 10 ms apart, straight to the ball view. The
     * single move goes directly from the start point to the end point.
     */
    private static void drag(View ball, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * Reports this package and pid as the only running process, with the given importance. The
     * service reads this list to decide whether the game is in the foreground.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(session.app.getPackageName(),
                Process.myPid(), null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) session.app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }
}
