/*
 * Implements the application-level lifecycle callbacks of IApplication. Each callback only writes
 * a "zsgame" log line through ZSLog.w and does no other work, and the stored context is not read
 * by any of them.
 */
package com.selrenix.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
* 游戏生命周期监听（可选配）
*/
public class ZSApplication implements IApplication {

    private Context mContext;

    public ZSApplication(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(Application application) {
        // 游戏初始化回调
        ZSLog.w("zsgame", "ZSApplication onCreate");
    }

    /**
     * Both the base context and the application are received, but neither is used; only the log
     * line is written.
     */
    @Override
    public void onAttachBaseContext(Context context,Application application) {
        // 游戏初始化之前调用
        ZSLog.w("zsgame", "onAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig,Application application) {
        // 横竖屏切换
        ZSLog.w("zsgame", "onConfigurationChanged");
    }

    @Override
    public void onTerminate(Application application) {
        // 游戏终止回调
        ZSLog.w("zsgame", "onTerminate");
    }
}
