/*
 * Renders an html string as styled, clickable text. setHtml first cuts each table out into a
 * numbered placeholder tag. It then parses the rest with Html.fromHtml and a TableTagHandler,
 * which turns each placeholder into a fixed label carrying a fresh ClickableTableSpan. Finally it
 * trims trailing whitespace and swaps each URLSpan for an ATagSpan, which asks onClickATagListener
 * first when clicked. The table span prototype is read while parsing, so it must be set before
 * setHtml; the link listener field is read only when a link is clicked.
 */
package com.calrarex.pay.widget.htmltext;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 显示 html 文本的 TextView（服务端下发的弹窗标题、正文、协议链接）。
 * <ul>
 * <li>&lt;a href&gt; 链接先交给 {@link OnClickATagListener}，它未处理时按系统方式打开；</li>
 * <li>&lt;table&gt; 画不出来，换成一段占位文字，挂上 {@link ClickableTableSpan} 的新实例（带表格 html）。</li>
 * </ul>
 */
public class HtmlTextView extends TextView {

    /**
     * cutTables writes this tag name and TableTagHandler matches it ignoring case, so it must
     * differ from any tag the content itself uses.
     */
    private static final String TABLE_TAG = "papasdktable";
    /**
     * Label that replaces the index digits; the table span covers exactly this label's length.
     */
    private static final String TABLE_PLACEHOLDER = "[表格]";

    /**
     * Prototype only: each table gets its own newInstance(), so spans never need to share one
     * tableHtml value.
     */
    private ClickableTableSpan clickableTableSpan;
    private OnClickATagListener onClickATagListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    /**
     * 解析并显示 html；null 显示为空。监听器须在调用前设置。
     */
    public void setHtml(String html) {
        if (html == null) {
            setText("");
            return;
        }
        List<String> tables = new ArrayList<>();
        // Runs before parsing because Html.fromHtml does not render tables; each table's position
        // in the tables list is the number written into its placeholder.
        String prepared = cutTables(html, tables);
        Spanned spanned;
        // A new handler for each call, so its open-tag offset and table list belong to this parse
        // only.
        Html.TagHandler tagHandler = new TableTagHandler(tables);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(prepared, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
        } else {
            spanned = Html.fromHtml(prepared, null, tagHandler);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // <p>、<div> 解析后末尾会多出换行
        int end = builder.length();
        // Example: parsed text "Hi\n\n" has length 4; the loop stops at end 2 and the delete
        // removes the two newlines. An all-whitespace result shrinks to empty.
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        builder.delete(end, builder.length());

        // The span array is fetched once before the loop, so removing and adding spans inside it
        // does not disturb the iteration; the replacement keeps the same range and flags.
        URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = builder.getSpanStart(urlSpan);
            int spanEnd = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            // The link's visible text, taken after trimming, is what the listener later receives
            // as spannedText.
            String text = builder.subSequence(start, spanEnd).toString();
            builder.removeSpan(urlSpan);
            builder.setSpan(new ATagSpan(urlSpan.getURL(), text), start, spanEnd, flags);
        }
        setText(builder);
        // Both ATagSpan and ClickableTableSpan extend ClickableSpan, so this one check covers
        // links and tables; without a movement method, taps would not reach them.
        if (builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 把每个 &lt;table&gt;…&lt;/table&gt; 换成带序号的占位标签，表格 html 依次放进 tables。
     */
    private static String cutTables(String html, List<String> tables) {
        // Searching a lower-cased copy lets "<TABLE" and "<table" both match; the found offsets
        // are then used to slice the original html.
        String lower = html.toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder();
        int from = 0;
        while (true) {
            // Example: "a<table>x</table>b" becomes "a<papasdktable>0</papasdktable>b", and tables
            // becomes ["<table>x</table>"].
            int start = lower.indexOf("<table", from);
            if (start < 0) {
                break;
            }
            int close = lower.indexOf("</table>", start);
            // A table with no closing tag ends the scan, leaving it and everything after it
            // unchanged.
            if (close < 0) {
                break;
            }
            int end = close + "</table>".length();
            out.append(html, from, start);
            // tables.size() is read before the add below, so the number written here is exactly
            // the index the table is stored at.
            out.append('<').append(TABLE_TAG).append('>').append(tables.size())
                    .append("</").append(TABLE_TAG).append('>');
            tables.add(html.substring(start, end));
            from = end;
        }
        out.append(html.substring(from));
        return out.toString();
    }

    /**
     * An inner, non-static class so it can read the view's clickableTableSpan while parsing.
     */
    private class TableTagHandler implements Html.TagHandler {
        private final List<String> tables;
        /**
         * Output offset where the open placeholder's text begins; -1 while no placeholder is open.
         */
        private int start = -1;

        TableTagHandler(List<String> tables) {
            this.tables = tables;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Html passes the handler only tags it does not handle itself; anything other than the
            // placeholder tag is left as Html produced it.
            if (!TABLE_TAG.equalsIgnoreCase(tag)) {
                return;
            }
            if (opening) {
                start = output.length();
                return;
            }
            // A closing tag with no matching opening tag is ignored.
            if (start < 0) {
                return;
            }
            int end = output.length();
            int index = -1;
            try {
                // The text between the opening and closing tags should be the index digits written
                // by cutTables.
                index = Integer.parseInt(output.subSequence(start, end).toString().trim());
            } catch (NumberFormatException e) {
                // 不是我们放进去的占位
            }
            // The label goes in even if the index fails to parse or no prototype is set; it is
            // then plain, unclickable text.
            output.replace(start, end, TABLE_PLACEHOLDER);
            if (clickableTableSpan != null && index >= 0 && index < tables.size()) {
                ClickableTableSpan span = clickableTableSpan.newInstance();
                span.setTableHtml(tables.get(index));
                output.setSpan(span, start, start + TABLE_PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reset so a later stray closing tag cannot reuse this offset.
            start = -1;
        }
    }

    /**
     * 替换 URLSpan：先问监听器，未处理再按系统方式打开。
     */
    private class ATagSpan extends ClickableSpan {
        private final String href;
        private final String text;

        ATagSpan(String href, String text) {
            this.href = href;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            // A listener returning true consumes the click; a missing listener or false falls
            // through to the default open.
            if (onClickATagListener != null && onClickATagListener.onClick(widget, text, href)) {
                return;
            }
            try {
                // A throwaway URLSpan reuses the platform's link opening; if no activity can
                // handle the link, the exception is caught and printed instead of crashing.
                new URLSpan(href).onClick(widget);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
