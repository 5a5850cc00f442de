package com.calrarex.pay.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** D8: the companion app is found only when installed, and started through its main activity. */
@RunWith(RobolectricTestRunner.class)
public class PapaPluginTest {

    @Test
    public void companionAppIsDetectedAndStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PapaPlugin.isIntallPapa(app));
        assertFalse(PapaPlugin.startPapa(app));

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(PapaPlugin.PA_PKG_NAME, PapaPlugin.PA_PKG_NAME + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        assertTrue(PapaPlugin.isIntallPapa(app));
        assertTrue(PapaPlugin.startPapa(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }
}
