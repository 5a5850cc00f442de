/*
 * Update prompt shown before login. It names the package to update by its installed label,
 * together with the target version, then lets the player continue at once or start the update. The
 * update path downloads the package through the shared download factory into a wufunsdk folder on
 * external storage and installs it when the matching task finishes. If no download address was
 * sent, it opens the store page instead. Both buttons dismiss the dialog and call startLogin, so
 * login never waits for the download.
 */
package com.calrarex.pay.pa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.DialogUtils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.download.CommonDownloadFactory;
import com.calrarex.pay.download.CommonDownloadTask;
import com.calrarex.pay.pa.dto.AppUpdateData;
import com.calrarex.pay.pa.interfaces.AppUpdateCallBack;
import com.calrarex.pay.pa.utils.ApkUtil;

import java.io.File;

/**
 * 登录前的更新提示（PPayCenter.checkUpdate 发现 sdk_package 需要更新到 sdk_version 时）。
 * “立即更新”从回复的 download_url 下载安装包（和网页下载中心一样经 CommonDownloadFactory 下到外部存储的 wufunsdk 目录），
 * 下完交给系统安装界面（ApkUtil.installAPK）；回复没有下载地址时打开应用市场里该包的页面。
 * “以后再说”直接继续；两者都关闭弹窗并经 AppUpdateCallBack.startLogin 继续登录，下载在后台进行。
 */
public class UpdateDialog extends Dialog {

    /**
     * May be null; each read checks it and falls back to the current package and an empty version.
     */
    private final AppUpdateData updateData;
    private final AppUpdateCallBack callBack;
    /**
     * 打开安装界面用的页面（弹窗的 getContext() 是包装过的）
     */
    private final Activity activity;

    public UpdateDialog(Context context, int themeResId, AppUpdateData updateData, AppUpdateCallBack callBack) {
        super(context, themeResId);
        // Null when the dialog is built from a context that is not an Activity; installAPK then
        // receives that null.
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.updateData = updateData;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.papasdk_update_dialog);
        TextView message = (TextView) findViewById(R.id.update_message);
        // A missing reply or version gives an empty version in the message.
        String version = updateData == null || updateData.getSdk_version() == null ? "" : updateData.getSdk_version();
        message.setText(getContext().getString(R.string.papasdk_scr_update_message, appLabel(targetPackage()), version));

        findViewById(R.id.update_btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueLogin();
            }
        });
        findViewById(R.id.update_btn_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty download address means download; otherwise the store page for the
                // target package is opened.
                if (updateData != null && StringUtils.isNotEmpty(updateData.getDownload_url())) {
                    download(updateData.getDownload_url());
                } else {
                    openStore(targetPackage());
                }
                // Runs after either update path, so login goes on while the download or the store
                // page proceeds.
                continueLogin();
            }
        });
    }

    /**
     * 要更新的包，服务器没给时是当前应用
     */
    private String targetPackage() {
        // With no sdk_package in the reply, the prompt and the download use the running app's own
        // package name.
        if (updateData != null && StringUtils.isNotEmpty(updateData.getSdk_package())) {
            return updateData.getSdk_package();
        }
        return getContext().getPackageName();
    }

    private String appLabel(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        try {
            // A package that is not installed throws NameNotFoundException, and the raw package
            // name is shown instead.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    private void openStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the store start even when the dialog's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app that can handle the market link, only a toast is shown, and login
            // still continues.
            DialogUtils.showToast(getContext(), getContext().getString(R.string.papasdk_scr_update_no_store));
        }
    }

    /**
     * 下载安装包，下完打开安装界面
     */
    private void download(String url) {
        // The package name doubles as the task id, so onFinish can tell this task apart from
        // others in the shared factory.
        final String id = targetPackage();
        // A URL whose last segment is game.apk is saved as wufunsdk/game.apk under the external
        // storage root.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wufunsdk"
                + File.separator + Uri.parse(url).getLastPathSegment();
        CommonDownloadFactory factory = CommonDownloadFactory.get();
        factory.setListener(new CommonDownloadFactory.DownloadListener() {
            @Override
            public void onStart(String gameId) {
            }

            @Override
            public void onWait(String gameId) {
            }

            @Override
            public void onProgress(String gameId, int progress, String networkSpeed) {
            }

            @Override
            public void onFinish(String gameId) {
                // Finish events for other ids are ignored.
                if (id.equals(gameId)) {
                    ApkUtil.getInstance().installAPK(activity, path, gameId);
                }
            }

            @Override
            public void onError(String gameId) {
            }

            @Override
            public void onStop(String gameId) {
            }
        });
        File file = new File(path);
        // The file name and folder are split from the same path that installAPK later receives, so
        // both refer to one file.
        factory.addTask(new CommonDownloadTask(url, id, file.getName(), file.getParent(), 0));
    }

    private void continueLogin() {
        // The dialog closes before login is started.
        dismiss();
        if (callBack != null) {
            callBack.startLogin();
        }
    }
}
