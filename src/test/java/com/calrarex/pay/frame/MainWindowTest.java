/*
 * Drives the floating main window and its helpers after a real SDK login that setUp starts and
 * tearDown stops. open shows MainWindow through StandOutWindowManager, lets one second of
 * main-looper time pass, then checks that the window is attached and holds its content container.
 * assertClosed idles the looper, then checks that the window was detached and its reference
 * dropped. The other tests reach the panel sizes, the foreground/background state, the
 * virtual-page stack and WindowView directly, and each idles the main looper by hand, because work
 * posted there does not run until the looper is idled.
 */
package com.calrarex.pay.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrarex.pay.R;
import com.calrarex.pay.frame.view.MainWindow;
import com.calrarex.pay.frame.view.WindowView;
import com.calrarex.pay.frame.virtual.FloatingVirtualManager;
import com.calrarex.pay.frame.virtual.IFloatingViewLifeCycle;
import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.standout.StandOutLayoutParams;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.Window;
import com.calrarex.pay.utils.ActivityDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** X2: the floating main window opens over the game with its business page and closes three ways. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    private GameSession session;

    /** The window opens after the SDK's login (which gives ToastManager the app context that LayoutManager's notch lookup reads). */
    @Before
    public void setUp() throws Exception {
        session = GameSession.loggedIn(null);
    }

    @After
    public void tearDown() throws Exception {
        session.stop();
    }

    @Test
    public void opensWithItsPageAndCloses() {
        Activity game = session.game;

        // The close button sends command 104.
        MainWindow window = open(game);
        // Taken before closing, because once the window is closed getWindow returns null.
        Window view = window.getWindow();
        // performClick returns true only when a click listener is set, so this also proves the
        // button is wired.
        assertTrue(view.findViewById(R.id.iv_btn_close_layout).performClick());
        assertClosed(window, view);

        // Back closes once the show animation has ended.
        window = open(game);
        view = window.getWindow();
        // A full press, down then up; the one-second idle inside open is what lets the show
        // animation end first.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed(window, view);

        window = open(game);
        view = window.getWindow();
        // The third way, by class from outside, with no event sent to the view.
        StandOutWindowManager.close(MainWindow.class);
        assertClosed(window, view);
    }

    /**
     * LayoutManager's sizes: portrait, a panel the screen's width wide and that plus the spacing
     * (wdp11 = 11 px here) high; landscape, the screen's height plus the spacing wide and the
     * screen's height (less the navigation bar unless the game is fullscreen) high.
     */
    @Test
    public void panelSizeFollowsTheOrientation() {
        LayoutManager.getInstance().reset();  // its calculators keep the context of an earlier test's window
        // xhdpi is a density of 2, so a 360 dp width is 720 px, the panel width asserted below.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StandOutLayoutParams params = open(game).getWindow().getLayoutParams();
        assertEquals(720, params.width);
        // Portrait height is width plus spacing: 720 + 11 = 731.
        assertEquals(720 + 11, params.height);
        StandOutWindowManager.close(MainWindow.class);

        // Landscape 640x360 dp at density 2: the screen height is 720 px.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Fullscreen, so no navigation-bar height is taken off the 720 px and the expected values
        // stay exact.
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params = open(game).getWindow().getLayoutParams();
        // Landscape width is the 720 px height plus the 11 px spacing.
        assertEquals(720 + 11, params.width);
        assertEquals(720, params.height);
        StandOutWindowManager.close(MainWindow.class);
    }

    /** ForeBackgroundState: unlocking the screen returns to the state the app had when it went off. */
    @Test
    public void unlockKeepsTheBackgroundState() {
        ForeBackgroundState state = ForeBackgroundState.instance();
        // The state is a shared instance, so init here is paired with destroy at the end of the
        // test.
        state.init();
        // A system-dialog close with reason homekey is the Home press that sends the app to the
        // background before the screen goes off.
        session.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        session.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // USER_PRESENT is the unlock; the state expected afterwards is background, as it was at
        // screen-off.
        session.app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // The broadcasts are delivered on the main looper, so it is idled before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForeBackgroundState.STATE_BACKGROUND, state.current());
        state.destroy();
        // Idled again so that any work destroy posts runs inside this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FloatingVirtualManager: a page closed out of order takes only itself off the stack. */
    @Test
    public void popCycleRemovesTheGivenPage() {
        // Collects, in order, the names of the pages that receive onWindowShown.
        List<String> shown = new ArrayList<>();
        Cycle first = new Cycle("first", shown);
        Cycle second = new Cycle("second", shown);
        FloatingVirtualManager.getInstance().pushCycle(first);
        FloatingVirtualManager.getInstance().pushCycle(second);
        // first is popped while second is still above it, which is out of order.
        FloatingVirtualManager.getInstance().popCycle(first);
        // Only pages still on the stack are told; a list holding just second shows that first was
        // removed and second was kept.
        FloatingVirtualManager.getInstance().notifyWindowShown();
        FloatingVirtualManager.getInstance().popCycle(second);
        assertEquals(Collections.singletonList("second"), shown);
    }

    /**
     * WindowView: always-top turned on while showing re-attaches the window to the next activity;
     * LEFT and TOP offsets are measured from those edges. ActivityDetector drops a destroyed top.
     */
    @Test
    public void windowViewFollowsActivitiesAndEdges() {
        // A bare View is enough content for show to attach.
        WindowView window = new WindowView() {
            @Override
            public View generateContentView(Context context, boolean restore) {
                return new View(context);
            }
        };
        WindowManager.LayoutParams params = window.generateLayoutParams();
        // With LEFT|BOTTOM, x is measured from the left edge and y from the bottom edge.
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        assertTrue(window.show(session.game, params, false));
        Point screen = window.getScreenSize();
        // The offset (30, 40) from left and bottom becomes (30, height - 40) from the top left; a
        // 1280 px tall screen gives (30, 1240).
        assertEquals(new Point(30, screen.y - 40), window.getPosInWindow(new Point(30, 40)));
        assertEquals(new Point(30, screen.y - 40), window.getPosInScreen(new Point(30, 40)));

        // Turned on while the window is showing, so the window moves to each newer activity.
        window.setAlwaysTopOnActivity(true);
        // Two activities start in a row, and the window must end on the later one.
        Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> third = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(third.get(), window.getContext());

        // Registered only for the destroy below and removed afterwards, which leaves the
        // detector's listeners as they were.
        ActivityDetector.SimpleListener listener = new ActivityDetector.SimpleListener();
        ActivityDetector.instance().registerActivityChangedListener(listener);
        window.hide();
        third.pause().stop().destroy();
        // Once the activity is destroyed, the detector no longer reports it as the top.
        assertNotSame(third.get(), ActivityDetector.instance().getTop());
        ActivityDetector.instance().unregisterActivityChangedListener(listener);
    }

    /**
     * A minimal page: onWindowShown records its name, getVirtualViewId returns that name, both
     * state queries answer false and every other callback does nothing.
     */
    private static final class Cycle implements IFloatingViewLifeCycle {
        private final String name;
        private final List<String> shown;

        Cycle(String name, List<String> shown) {
            this.name = name;
            this.shown = shown;
        }

        @Override public void onWindowShown() { shown.add(name); }
        @Override public void onWindowHidden() {}
        @Override public String getVirtualViewId() { return name; }
        @Override public boolean isVirtualResume() { return false; }
        @Override public boolean isVirtualPause() { return false; }
        @Override public void onVirtualStart() {}
        @Override public void onVirtualStop() {}
        @Override public void onVirtualResume(String id, boolean isFirst) {}
        @Override public void onVirtualPause() {}
    }

    private static MainWindow open(Activity game) {
        MainWindow window = StandOutWindowManager.show(game, MainWindow.class, null);
        // Fails the calling test at once if show returns null, before any looper time passes.
        assertNotNull(window);
        // One second of main-looper time runs the show animation and any layout work posted for
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(window.isShown());
        assertTrue(window.getWindow().isAttachedToWindow());
        // The business page's container must be inflated inside the window.
        assertNotNull(window.getWindow().findViewById(R.id.hcv_content_container));
        return window;
    }

    private static void assertClosed(MainWindow window, Window view) {
        // Closing may post work to the main looper, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShown());
        // A closed window no longer hands out its view, so callers capture it before closing.
        assertNull(window.getWindow());
        assertFalse(view.isAttachedToWindow());
    }
}
