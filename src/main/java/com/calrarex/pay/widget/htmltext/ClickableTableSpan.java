package com.calrarex.pay.widget.htmltext;

import android.text.style.ClickableSpan;

/**
 * HtmlTextView 用它标出 html 里的 &lt;table&gt;（TextView 画不出表格，只显示一个可点的占位文字）。
 * 子类决定点击和样式；每个表格用 {@link #newInstance()} 取一个实例，再放入该表格的 html。
 */
public abstract class ClickableTableSpan extends ClickableSpan {

    protected String tableHtml;

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }

    /**
     * 为下一个表格取一个实例；无状态的子类可以返回自身。
     */
    public abstract ClickableTableSpan newInstance();
}
