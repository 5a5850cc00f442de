/*
 * Payload of a page-visit statistics point: the caller sets the group and page names, while the
 * constructor stamps the creation time and reads the game id, the MetaUtils.getQdCode value and
 * the account uid from the given context.
 */
package com.state;

import android.content.Context;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.dto.AccountUtil;

/**
 * 页面统计数据：哪个页面（groupName、pageName）、哪个游戏和渠道、哪个用户、什么时候。
 * 游戏、渠道和用户在创建时从 context 读取。
 */
public class VistPage {
    /**
     * 页面分组，如 "accountBigImageAd"
     */
    private String groupName;
    /**
     * 页面名称
     */
    private String pageName;
    private int gameId;
    private String adId;
    private String uid;
    /**
     * 创建时间（毫秒）
     */
    private long time;

    public VistPage(Context context) {
        // Set before the null check, so the time is present even when no context is given.
        this.time = System.currentTimeMillis();
        // With a null context, gameId stays 0 and adId and uid stay null; these three have no
        // setters, so they keep those values.
        if (context != null) {
            this.gameId = MetaUtils.getGameId(context);
            this.adId = MetaUtils.getQdCode(context);
            this.uid = AccountUtil.getInstance(context).getUid();
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getGameId() {
        return gameId;
    }

    public String getAdId() {
        return adId;
    }

    public String getUid() {
        return uid;
    }

    public long getTime() {
        return time;
    }
}
