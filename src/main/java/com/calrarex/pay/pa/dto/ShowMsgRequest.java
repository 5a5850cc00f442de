/*
 * Request to mark a login notice as read, sent through RPCClient.showMsg. RPCClient.toArgs turns
 * its non-null fields into signed form parameters, so any field left null is simply not sent.
 */
package com.calrarex.pay.pa.dto;

/**
 * 把登录公告标记为已读（RPCClient.showMsg），回复里是新的未读数。
 */
public class ShowMsgRequest {
    /**
     * 消息 id
     */
    private String id;
    private String uid;
    /**
     * RPCClient.snakeCase sends this as app_key, which replaces the app_key that
     * RPCClient.baseArgs filled in.
     */
    private String appKey;
    private String imei;
    private String ad_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
