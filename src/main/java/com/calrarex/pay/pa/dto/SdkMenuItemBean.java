/*
 * One entry of the host menu, holding whether the entry is a native page, an optional unread
 * count, a jump URL and an icon name. It implements Serializable with a fixed serialVersionUID, so
 * serialized copies stay readable while the field layout stays compatible.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * 宿主菜单（SdkMenuBean）的一个入口。
 */
public class SdkMenuItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否原生页面
     */
    private boolean is_native;
    /**
     * 未读数，可为空
     */
    private Integer unread_count;
    private String jump_url;
    /**
     * 入口图标名，如 "account"
     */
    private String icon;

    public boolean isIs_native() {
        return is_native;
    }

    public void setIs_native(boolean is_native) {
        this.is_native = is_native;
    }

    /**
     * May return null when no count was given, so check it before unboxing into an int.
     */
    public Integer getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(Integer unread_count) {
        this.unread_count = unread_count;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
