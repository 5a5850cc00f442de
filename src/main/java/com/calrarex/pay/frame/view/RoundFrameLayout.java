/*
 * Clips its children to rounded corners: each draw renders the children into an offscreen layer,
 * then erases each corner region outside its arc with a DST_OUT paint and merges the layer back.
 * Each corner has its own radius in px, and a radius of zero or less leaves that corner square.
 */
package com.calrarex.pay.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundFrameLayout extends FrameLayout {

    /**
     * 画笔
     */
    private final Paint cornerPaint = new Paint();

    /**
     * 圆角数据
     */
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    /**
     * saveLayer 使用的图层画笔
     */
    private final Paint clearPaint;

    public RoundFrameLayout(Context context) {
        super(context);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL); // 实心
        // 抠掉目标中交集部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // 初始化图层画笔
        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL); // 实心
        // 抠掉目标中交集部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // 初始化图层画笔
        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL); // 实心
        // 抠掉目标中交集部分
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // 初始化图层画笔
        clearPaint = new Paint();
        clearPaint.setXfermode(null);
    }

    /**
     * 设置圆角半径（四个角一样）
     * @param radius 半径（px）
     */
    public void setRadius(float radius) {
        setTopLeftRadius(radius);
        setTopRightRadius(radius);
        setBottomLeftRadius(radius);
        setBottomRightRadius(radius);
        invalidate();
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    /**
     * The layer makes DST_OUT erase only the children drawn into it and not content below the
     * view; without it the corners would cut through whatever sits behind.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        // 新建图层
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                clearPaint, Canvas.ALL_SAVE_FLAG);

        // 触发子 view 绘制逻辑
        super.dispatchDraw(canvas); // super 是在另一个 layer 里面绘制 children

        // 四个角，各个角的点坐标不一样，弧度方向也不同
        drawTopLeftCorner(canvas); // 绘制左上角
        drawTopRightCorner(canvas); // 绘制右上角
        drawBottomLeftCorner(canvas); // 绘制左下角
        drawBottomRightCorner(canvas); // 绘制右下角

        // Restoring composites the layer, with corners already removed, onto the earlier canvas.
        canvas.restore(); // 恢复，整合到之前的 layer
    }

    /**
     * With radius 20 the path runs (0,20) to (0,0) to (20,0), then the arc in the 40x40 box sweeps
     * back to (0,20), enclosing the area between the corner and the curve.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();

            canvas.drawPath(path, cornerPaint); // 抠除角部区域
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            // The arc in the 2r box at the right edge starts at angle 0, the point (w, r), and
            // sweeps -90 degrees to (w - r, 0), closing the corner shape.
            int w = getWidth();

            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int h = getHeight();

            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            // Starts at angle 90, the point (r, h), and sweeps to 180, the point (0, h - r).
            path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int w = getWidth();
            int h = getHeight();

            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            // Starts at angle 0, the point (w, h - r), and sweeps 90 degrees to (w - r, h).
            path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
            path.close();

            canvas.drawPath(path, cornerPaint);
        }
    }
}
