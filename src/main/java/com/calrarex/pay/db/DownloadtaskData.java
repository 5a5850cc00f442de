/*
 * Holds one download row read from the database: game id, local file path, package name, status
 * code and progress. Only status has a setter, so a record can be relabelled in memory while its
 * other values stay as they were read.
 */
package com.calrarex.pay.db;

/**
 * 下载中心的一条游戏下载记录（表 downloadGameTable 的一行）。
 * 状态：0 无，2 下载中，3 已暂停，5 已安装，6 出错，10 等待，11 已下载待安装。
 */
public class DownloadtaskData {

    private String gameid;
    private String downloadpath;
    private String packagename;
    private int status;
    private int progress;

    public DownloadtaskData(String gameid, String downloadpath, String packagename, int status, int progress) {
        this.gameid = gameid;
        this.downloadpath = downloadpath;
        this.packagename = packagename;
        this.status = status;
        this.progress = progress;
    }

    public String getGameid() {
        return gameid;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }
}
