/*
 * Wraps a base context and, when a second plugin context is given, takes class loading, assets and
 * resources from that plugin context instead. The two-argument constructor builds a theme styled
 * with the application theme read from an APK file. The one-argument constructor keeps the base
 * theme and lets every override fall through to the base. getSystemService hands out one cached
 * layout inflater bound to this wrapper. Both constructors look for an Activity behind the base
 * context, which getBaseActivity exposes.
 */
package com.calrarex.pay.frame;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import java.lang.reflect.Method;

public class FloatingContext extends ContextWrapper {
    private Context mPluginContext;
    private Activity mBaseActivity;

    public FloatingContext(Context base) {
        super(base);
        if (base == null) {
            throw new RuntimeException("Context can not be null");
        }
        mApkTheme = base.getTheme();
        setBaseActivity(base);
    }

    public FloatingContext(Context base, Context pluginContext, String apkPath) {
        super(base);
        if (base == null) {
            throw new RuntimeException("Context can not be null");
        }
        mPluginContext = pluginContext;
        initApkTheme(base, apkPath);
        setBaseActivity(base);
    }

    /**
     * Checks base itself, then unwraps getBaseContext at most three times, stopping at the first
     * non-wrapper or Activity. Example: an Activity two wrappers down is found on the second
     * unwrap, but one four levels down is not, and mBaseActivity stays null.
     */
    private void setBaseActivity(Context base) {
        if (base instanceof Activity) {
            mBaseActivity = (Activity) base;
        } else {
            final int NUM = 3;
            Context context = base;
            int i = 0;
            while (++i <= NUM) {
                // 只能沿着ContextWrapper链向上查找
                if (!(context instanceof ContextWrapper)) {
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    break;
                }
            }
            if (context instanceof Activity) {
                mBaseActivity = (Activity) context;
            }
        }
    }

    private Resources.Theme mApkTheme;
    private LayoutInflater mApkLayoutInflater;

    /**
     * Starts from the theme of the plugin context, or of the application context when none was
     * passed, and applies the APK's application theme onto it with force true. If the archive
     * cannot be parsed, getPackageArchiveInfo gives null, the exception is caught and printed, and
     * the unstyled theme is kept.
     */
    private void initApkTheme(Context base, String apkFilePath) {
        Context ctx = (mPluginContext == null) ? super.getApplicationContext() : mPluginContext;
        mApkTheme = ctx.getTheme();
        try {
            PackageManager pm = base.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFilePath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            mApkTheme.applyStyle(packageInfo.applicationInfo.theme, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mPluginContext != null) {
            return mPluginContext.getClassLoader();
        } else {
            return super.getClassLoader();
        }
    }

    @Override
    public AssetManager getAssets() {
        if (mPluginContext != null) {
            return mPluginContext.getAssets();
        } else {
            return super.getAssets();
        }
    }

    @Override
    public Resources getResources() {
        if (mPluginContext != null) {
            return mPluginContext.getResources();
        } else {
            return super.getResources();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        return mApkTheme;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mApkLayoutInflater == null) {
                if (mPluginContext != null) {
                    LayoutInflater inflater = (LayoutInflater) mPluginContext.getSystemService(name);
                    // Cloning into this wrapper makes inflated views resolve resources and theme
                    // through this context rather than the plugin context.
                    mApkLayoutInflater = inflater.cloneInContext(this);
                } else {
                    // Without a plugin context, the inflater comes by reflection from a hidden
                    // platform class. Any failure leaves the cache null and falls through to the
                    // base service, so the lookup is tried again on the next call.
                    try {
                        Class<?> clazz = Class.forName("com.android.internal.policy.PolicyManager");
                        Method layoutMethod = clazz.getMethod("makeNewLayoutInflater", Context.class);
                        mApkLayoutInflater = (LayoutInflater) layoutMethod.invoke(null, this);
                    } catch (Throwable th) {
                    }
                }
            }
            if (mApkLayoutInflater != null) {
                return mApkLayoutInflater;
            }
        }
        return super.getSystemService(name);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    public Activity getBaseActivity() {
        return mBaseActivity;
    }
}
