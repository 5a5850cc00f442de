/*
 * Bundles what is serialized to JSON and handed to another app's activity when it is launched: the
 * app key and package name, a free data string, the current account and an IntentDateBean.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.IntentDateBean;

/**
 * 启动 AB 游戏厅（com.join.mgps.activity）时以 JSON 传过去的数据（intentDataJsonV3）。
 */
public class IntentDataMain {
    /**
     * Spelled appkey with a lowercase k, unlike appKey in the request classes; if the JSON is
     * built from field names, renaming it changes the key the receiver reads.
     */
    private String appkey;
    private String packageName;
    /**
     * An opaque string that this class never parses or checks.
     */
    private String data;
    private AccountBean accountBean;
    private IntentDateBean intentDateBean;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public AccountBean getAccountBean() {
        return accountBean;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public IntentDateBean getIntentDateBean() {
        return intentDateBean;
    }

    public void setIntentDateBean(IntentDateBean intentDateBean) {
        this.intentDateBean = intentDateBean;
    }
}
