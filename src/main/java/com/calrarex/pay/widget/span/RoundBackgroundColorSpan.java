/*
 * Draws its text as a rounded, colored tag inside a line of text. getSize reports the text width
 * at the tag's own size plus padding on both sides. draw then fills a rounded rectangle centred
 * between the line's top and bottom, and draws the text in the tag colour centred inside it. Both
 * methods work on a copy of the host paint with the tag text size set, so the caller's paint is
 * never changed.
 */
package com.calrarex.pay.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角底色的小标签（如账号名后的“最近”）：自带字号和文字颜色，在所在行内垂直居中。
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final int textSize;
    private final int radius;

    /**
     * @param bgColor   底色
     * @param textColor 文字颜色
     * @param textSize  字号（px）
     * @param radius    圆角半径（px）
     */
    public RoundBackgroundColorSpan(int bgColor, int textColor, int textSize, int radius) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.radius = radius;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    /**
     * Half the text size, at least 1 px; textSize 24 gives 12 px on each side.
     */
    private int padding() {
        return Math.max(1, textSize / 2);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint p = tagPaint(paint);
        // fm is left untouched, so the tag does not change the line's height.
        return (int) Math.ceil(p.measureText(text, start, end)) + padding() * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float width = p.measureText(text, start, end) + padding() * 2;
        Paint.FontMetrics metrics = p.getFontMetrics();
        float centerY = (top + bottom) / 2f;
        // Half-height is half the glyph height plus a third of the padding; ascent -22, descent 6,
        // padding 12 give 14 + 4 = 18, so the box is 36 px tall.
        float half = (metrics.descent - metrics.ascent) / 2f + padding() / 3f;
        RectF rect = new RectF(x, centerY - half, x + width, centerY + half);

        int oldColor = p.getColor();
        p.setColor(bgColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, radius, radius, p);

        p.setColor(textColor);
        // Puts the middle of the ascent–descent range on centerY; with ascent -22 and descent 6
        // the baseline is centerY + 8.
        float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, start, end, x + padding(), baseline, p);
        p.setColor(oldColor);
    }
}
