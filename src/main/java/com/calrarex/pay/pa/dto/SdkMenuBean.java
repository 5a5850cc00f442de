/*
 * Serializable menu description: a shortcut list and an active list of SdkMenuItemBean, plus one
 * user-center item.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also serializes the lists and their items, so SdkMenuItemBean
 * and the list implementations must be Serializable too.
 */
public class SdkMenuBean implements Serializable {
    private List<SdkMenuItemBean> short_cut_list;
    private List<SdkMenuItemBean> active_list;
    private SdkMenuItemBean user_center;

    public List<SdkMenuItemBean> getShort_cut_list() {
        return short_cut_list;
    }

    public void setShort_cut_list(List<SdkMenuItemBean> short_cut_list) {
        this.short_cut_list = short_cut_list;
    }

    public List<SdkMenuItemBean> getActive_list() {
        return active_list;
    }

    public void setActive_list(List<SdkMenuItemBean> active_list) {
        this.active_list = active_list;
    }

    public SdkMenuItemBean getUser_center() {
        return user_center;
    }

    public void setUser_center(SdkMenuItemBean user_center) {
        this.user_center = user_center;
    }
}
