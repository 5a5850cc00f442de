package com.calrarex.pay.widget.htmltext;

import android.view.View;

/**
 * HtmlTextView 中 &lt;a href&gt; 链接的点击回调。
 */
public interface OnClickATagListener {

    /**
     * @param widget      被点击的 TextView
     * @param spannedText 链接上显示的文字
     * @param href        链接地址
     * @return true 表示已处理；false 时由 HtmlTextView 按默认方式打开链接
     */
    boolean onClick(View widget, String spannedText, String href);
}
