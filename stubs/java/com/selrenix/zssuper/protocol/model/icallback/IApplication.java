/*
 * Stand-in for the super SDK's (com.selrenix.zssuper) application hook: the host game's
 * Application hands its four lifecycle callbacks to the channel's implementation.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {

    void onCreate(Application application);

    /** Called from Application.attachBaseContext, before onCreate. */
    void onAttachBaseContext(Context context, Application application);

    void onConfigurationChanged(Configuration newConfig, Application application);

    void onTerminate(Application application);
}
