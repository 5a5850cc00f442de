/*
 * Stand-in for the plugin framework's (com.wufun.sdk) activity callback: a plugin registers one
 * with WFSDK.setActivityCallback to receive the game activity's lifecycle that WFSDK is given.
 */
package com.wufun.sdk;

import android.content.Intent;

public interface IActivityCallback {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
