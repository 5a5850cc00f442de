/*
 * SQLite helper for one table of game downloads keyed by a unique game id. Readers map each cursor
 * row into a DownloadtaskData through one shared helper. Writers change the status or progress of
 * an existing row, or delete it, by game id. Every query closes its cursor in a finally block, and
 * values reach SQL as bound arguments rather than concatenated text.
 */
package com.calrarex.pay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载中心的数据库：表 downloadGameTable 按 gameid 记录每个游戏的下载地址、文件路径、包名、状态和进度。
 * 行由网页下载中心（ShareWebActivity）插入，这里负责查询和更新；所有值都以参数传给 SQL。
 */
public class WufunDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wufun_download.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "downloadGameTable";
    /** 已下载、待安装 */
    private static final int STATUS_DOWNLOADED = 11;

    public WufunDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // gameid is UNIQUE, so there is at most one row per game, and status and progress default
        // to 0 when an insert leaves them out.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "gameid TEXT UNIQUE, "
                + "downloadurl TEXT, "
                + "downloadpath TEXT, "
                + "status INTEGER DEFAULT 0, "
                + "packagename TEXT, "
                + "progress INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; a missing column
     * throws IllegalArgumentException.
     */
    private static DownloadtaskData read(Cursor cursor) {
        return new DownloadtaskData(
                cursor.getString(cursor.getColumnIndexOrThrow("gameid")),
                cursor.getString(cursor.getColumnIndexOrThrow("downloadpath")),
                cursor.getString(cursor.getColumnIndexOrThrow("packagename")),
                cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                cursor.getInt(cursor.getColumnIndexOrThrow("progress")));
    }

    /**
     * 所有记录，没有时为空列表
     */
    public List<DownloadtaskData> findAllTask() {
        List<DownloadtaskData> list = new ArrayList<>();
        // Sorting by the AUTOINCREMENT _id returns rows in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 某个游戏的记录，没有时为 null
     */
    public DownloadtaskData findDownloadData(String gameId) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "gameid = ?", new String[]{gameId}, null, null, null);
        try {
            // gameid is unique, so the first row is the only possible match.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void updateDownloadTaskStatus(String gameId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // An update that matches no row changes nothing and raises no error; the count of affected
        // rows is not returned to the caller.
        getWritableDatabase().update(TABLE, values, "gameid = ?", new String[]{gameId});
    }

    public void updateDownloadTaskProgress(String gameId, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        getWritableDatabase().update(TABLE, values, "gameid = ?", new String[]{gameId});
    }

    /**
     * 已下载、等待安装的游戏数
     */
    public int findStayInstallNumber() {
        // The status is bound as the string "11"; the column's INTEGER affinity converts it for
        // the comparison, so rows with status 11 match.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE status = ?",
                new String[]{String.valueOf(STATUS_DOWNLOADED)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void deletTask(String gameId) {
        // Deleting a game id that has no row does nothing.
        getWritableDatabase().delete(TABLE, "gameid = ?", new String[]{gameId});
    }
}
