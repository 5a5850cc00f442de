/*
 * Carries the parameters for opening a web page screen as one Serializable value: the link and how
 * to open it, an optional POST body, a jump type, an attached object, a float-icon flag and the
 * user JSON. The bean travels through Java serialization, so whatever is put in object must itself
 * be Serializable for the bean to be written.
 */
package com.calrarex.pay.core;

import java.io.Serializable;

/**
 * 打开网页页面（ShareWebActivity）的参数，放在 Intent extra "key_intentdate" 里。
 */
public class IntentDateBean implements Serializable {
    /**
     * A fixed stream version id means Java serialization keeps accepting instances as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 打开方式：1、2、3 表示用 POST 提交 crc_link_type_val（3 为 H5 收银台），4 与其它值直接打开链接
     */
    private int link_type;
    /**
     * 链接地址
     */
    private String link_type_val;
    /**
     * POST 的请求体（例如签好名的订单）
     */
    private String crc_link_type_val;
    /**
     * 交给啪啪客户端时的页面类型（1 打开链接，10 支付）
     */
    private int jump_type;
    /**
     * 附带的数据；为字符串时 ShareWebActivity 把它作为标题栏文字
     */
    private Object object;
    /**
     * 网页页面打开期间收起悬浮球
     */
    private boolean showFloatIcon;
    /**
     * 传给网页页面的用户信息（UserInfo 的 JSON）
     */
    private String jsonData;

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isShowFloatIcon() {
        return showFloatIcon;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
