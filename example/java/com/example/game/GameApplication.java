package com.example.game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selrenix.zssuper.protocol.model.icallback.IApplication;

/**
 * Example host game's Application, doing the super SDK's part: it loads the channel's
 * application class by name and hands it the four application callbacks.
 */
public class GameApplication extends Application {

    private IApplication channelApplication;

    /**
     * Creates a channel class the way the super SDK does: by name, with its one-argument
     * constructor, since the super SDK is not compiled against the channel.
     */
    static Object loadChannel(String className, Class<?> argType, Object arg) {
        try {
            return Class.forName(className).getConstructor(argType).newInstance(arg);
        } catch (Exception e) {
            throw new IllegalStateException("channel class " + className + " not loadable", e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        channelApplication = (IApplication) loadChannel("com.selrenix.channel.ZSApplication", Context.class, this);
        channelApplication.onAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        channelApplication.onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channelApplication.onConfigurationChanged(newConfig, this);
    }

    @Override
    public void onTerminate() {
        channelApplication.onTerminate(this);
        super.onTerminate();
    }
}
