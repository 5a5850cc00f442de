package com.calrarex.pay.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.calrarex.pay.R;
import com.calrarex.pay.frame.view.MainWindow;
import com.calrarex.pay.pa.activity.GameSession;
import com.calrarex.pay.standout.StandOutLayoutParams;
import com.calrarex.pay.standout.StandOutWindowManager;
import com.calrarex.pay.standout.Window;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
        Window view = window.getWindow();
        assertTrue(view.findViewById(R.id.iv_btn_close_layout).performClick());
        assertClosed(window, view);

        // Back closes once the show animation has ended.
        window = open(game);
        view = window.getWindow();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed(window, view);

        window = open(game);
        view = window.getWindow();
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
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StandOutLayoutParams params = open(game).getWindow().getLayoutParams();
        assertEquals(720, params.width);
        assertEquals(720 + 11, params.height);
        StandOutWindowManager.close(MainWindow.class);

        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land-xhdpi");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        params = open(game).getWindow().getLayoutParams();
        assertEquals(720 + 11, params.width);
        assertEquals(720, params.height);
        StandOutWindowManager.close(MainWindow.class);
    }

    private static MainWindow open(Activity game) {
        MainWindow window = StandOutWindowManager.show(game, MainWindow.class, null);
        assertNotNull(window);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(window.isShown());
        assertTrue(window.getWindow().isAttachedToWindow());
        assertNotNull(window.getWindow().findViewById(R.id.hcv_content_container));
        return window;
    }

    private static void assertClosed(MainWindow window, Window view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShown());
        assertNull(window.getWindow());
        assertFalse(view.isAttachedToWindow());
    }
}
