/*
 * One entry of the user center main menu: a type string and two icon addresses, one for the
 * unselected state and one for the selected state. It is Serializable so the entries can be stored
 * and read back. The fixed serialVersionUID keeps older stored data readable as long as the fields
 * stay compatible.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * 用户中心主菜单的一项（网页通过 setAccountJumpUrl / setMenu 传回），序列化后存在 PrefUtil.setSdkMain。
 */
public class SdkMainBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * "predefine" 预置入口，"customize" 自定义入口
     */
    private String type;
    /**
     * 自定义入口未选中时的图标地址
     */
    private String no_click_drawer_icon;
    /**
     * 自定义入口选中时的图标地址
     */
    private String click_drawer_icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNo_click_drawer_icon() {
        return no_click_drawer_icon;
    }

    public void setNo_click_drawer_icon(String no_click_drawer_icon) {
        this.no_click_drawer_icon = no_click_drawer_icon;
    }

    public String getClick_drawer_icon() {
        return click_drawer_icon;
    }

    public void setClick_drawer_icon(String click_drawer_icon) {
        this.click_drawer_icon = click_drawer_icon;
    }
}
