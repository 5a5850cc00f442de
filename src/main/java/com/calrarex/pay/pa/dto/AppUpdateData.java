/*
 * Update-check result: the upgrade mode, the package and numeric version to compare against, and
 * an optional download link.
 */
package com.calrarex.pay.pa.dto;

/**
 * 检查更新（RPCClient.checkUpdate）的回复 data，交给 UpdateDialog。
 */
public class AppUpdateData {
    /**
     * 1 总是提示更新，2 目标包未安装或版本更低时提示
     */
    private int game_upgrade_type;
    /**
     * 要检查的包名
     */
    private String sdk_package;
    /**
     * 目标版本号（数字字符串）
     */
    private String sdk_version;
    /**
     * 新版本安装包的下载地址；没有时“立即更新”打开应用市场
     */
    private String download_url;

    public int getGame_upgrade_type() {
        return game_upgrade_type;
    }

    public void setGame_upgrade_type(int game_upgrade_type) {
        this.game_upgrade_type = game_upgrade_type;
    }

    public String getSdk_package() {
        return sdk_package;
    }

    public void setSdk_package(String sdk_package) {
        this.sdk_package = sdk_package;
    }

    /**
     * Kept as a string although it holds a number, so a reader must parse it (for example "12" to
     * 12) before comparing it with an installed version code. A non-numeric value cannot be
     * compared.
     */
    public String getSdk_version() {
        return sdk_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
