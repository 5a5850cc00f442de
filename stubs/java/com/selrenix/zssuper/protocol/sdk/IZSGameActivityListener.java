/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) game-activity listener: the channel
 * registers one with ZSGameSDK.setActivityListener, and the host game activity forwards its
 * lifecycle, results and key events to it, plus the game's own logout request.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface IZSGameActivityListener {

    /** The game asks the channel to log the current account out. */
    void onGameLogout();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onBackPressed(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /** @return true when the channel has handled the key */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);
}
