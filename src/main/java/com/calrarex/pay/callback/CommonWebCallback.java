package com.calrarex.pay.callback;

/**
 * 标记用户中心的网页页面（CommonWebFragment）。页面的网页回调都在 LJWebView.FindMethod 里，
 * 目前没有代码通过本接口调用页面。
 */
public interface CommonWebCallback {
}
