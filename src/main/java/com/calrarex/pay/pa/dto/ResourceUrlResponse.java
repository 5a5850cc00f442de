/*
 * Holds the root addresses that the config call hands out, one for each service area: account, SDK
 * data, forum, pay, a second data root, the message socket, role reporting and anti-addiction.
 * Each value maps to one root URL constant in the client, so later requests in that area go to the
 * address given here. The whole object is also cached as JSON, so any renamed field is lost when
 * an older cached copy is read back.
 */
package com.calrarex.pay.pa.dto;

/**
 * getConfig 下发的各接口根地址（SdkConfigResponce.resource_url），以 JSON 缓存在 PrefUtil.putResourceUrl。
 */
public class ResourceUrlResponse {
    /**
     * 账号接口根地址 → RPCClient.PAPA_ACCOUNTROOT
     */
    private String sdk_function_url;
    /**
     * SDK 数据接口根地址 → PAPA_SDK_ROOT
     */
    private String data_function_url;
    /**
     * 论坛 → PAPA_FORUM_ROOT_ROOT
     */
    private String forum_function_url;
    /**
     * 支付 → PAPAPAYROOT
     */
    private String wufan_pay_function_url;
    /**
     * → PAPA_ROOT_URL_LB
     */
    private String lb_data_function_url;
    /**
     * 消息 websocket → PAPA_SOCKET_URL
     */
    private String msg_function_url;
    /**
     * 角色上报 → PAPA_POINT_ROOT
     */
    private String cp_role_info_url;
    /**
     * 防沉迷 → SDK_ANTI_ADDICTION_URL
     */
    private String anti_addiction_url;

    /**
     * Every getter returns the raw string; if the reply leaves a root out, the getter returns
     * null, and nothing here substitutes a default.
     */
    public String getSdk_function_url() {
        return sdk_function_url;
    }

    public void setSdk_function_url(String sdk_function_url) {
        this.sdk_function_url = sdk_function_url;
    }

    public String getData_function_url() {
        return data_function_url;
    }

    public void setData_function_url(String data_function_url) {
        this.data_function_url = data_function_url;
    }

    public String getForum_function_url() {
        return forum_function_url;
    }

    public void setForum_function_url(String forum_function_url) {
        this.forum_function_url = forum_function_url;
    }

    public String getWufan_pay_function_url() {
        return wufan_pay_function_url;
    }

    public void setWufan_pay_function_url(String wufan_pay_function_url) {
        this.wufan_pay_function_url = wufan_pay_function_url;
    }

    public String getLb_data_function_url() {
        return lb_data_function_url;
    }

    public void setLb_data_function_url(String lb_data_function_url) {
        this.lb_data_function_url = lb_data_function_url;
    }

    public String getMsg_function_url() {
        return msg_function_url;
    }

    public void setMsg_function_url(String msg_function_url) {
        this.msg_function_url = msg_function_url;
    }

    public String getCp_role_info_url() {
        return cp_role_info_url;
    }

    public void setCp_role_info_url(String cp_role_info_url) {
        this.cp_role_info_url = cp_role_info_url;
    }

    public String getAnti_addiction_url() {
        return anti_addiction_url;
    }

    public void setAnti_addiction_url(String anti_addiction_url) {
        this.anti_addiction_url = anti_addiction_url;
    }
}
