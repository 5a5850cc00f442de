/*
 * Flat order record for the H5 cashier that mixes the player's login identity (token, openuid)
 * with the game's order details: order id, amount, product, server and callback. Each field is a
 * String or an int, so Java serialization needs nothing extra when the order is carried in an
 * Intent. Setters store values exactly as given.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * H5 收银台（微信、支付宝）订单，由 PPayCenter 从 PaayArg 生成并经 SignUtils.signAlipayH5Order 签名，
 * 作为 Intent extra（key_order_info）交给 ShareWebActivity。
 */
public class AlipayH5Order implements Serializable {
    /**
     * Fixed version id; changing it breaks reading any instance serialized under the old value.
     */
    private static final long serialVersionUID = 1L;

    private String app_key;
    private String token;
    /**
     * 登录账号的 uid
     */
    private int openuid;
    /**
     * 游戏内用户 id（PaayArg.APP_USER_ID）
     */
    private String uid;
    private String imei;
    private String app_name;
    /**
     * Nothing here validates or formats the app_ fields, so empty or null values stay as they were
     * set.
     */
    private String app_order_id;
    private String app_user_name;
    private String app_callback_url;
    private String app_extra1;
    private String app_extra2;
    /**
     * 金额（元，两位小数），如 "6.00"
     */
    private String pay_rmb;
    private String product_id;
    private String product_name;
    private String game_server;
    private String resource_id;
    /**
     * sid and openuid are ints and default to 0 if never set, while each String field defaults to
     * null; a reader cannot tell a missing sid from a real 0.
     */
    private int sid;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOpenuid() {
        return openuid;
    }

    public void setOpenuid(int openuid) {
        this.openuid = openuid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public String getApp_user_name() {
        return app_user_name;
    }

    public void setApp_user_name(String app_user_name) {
        this.app_user_name = app_user_name;
    }

    public String getApp_callback_url() {
        return app_callback_url;
    }

    public void setApp_callback_url(String app_callback_url) {
        this.app_callback_url = app_callback_url;
    }

    public String getApp_extra1() {
        return app_extra1;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public String getPay_rmb() {
        return pay_rmb;
    }

    public void setPay_rmb(String pay_rmb) {
        this.pay_rmb = pay_rmb;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getGame_server() {
        return game_server;
    }

    public void setGame_server(String game_server) {
        this.game_server = game_server;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
