/*
 * Custom view that draws a three-quarter arc outline in the queue theme color, sized anew from its
 * smaller side on every draw.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.mellerel.framework.constant.Color;

/**
 * 排队界面的加载圈
 */
public class PathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PathView(Context context) {
        super(context);
        mPaint.setColor(Color.QUEUE_THEME_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is an eighth of the side: at 80 px it is 10 px wide and the arc bounds run
        // from 10 to 70.
        float stroke = size / 8;
        mPaint.setStrokeWidth(stroke);
        // The path is reused, so without the reset every draw would add another arc to it.
        mPath.reset();
        // Starts at the right-hand point and sweeps 270 degrees clockwise, leaving a quarter gap.
        mPath.addArc(new RectF(stroke, stroke, size - stroke, size - stroke), 0, 270);
        canvas.drawPath(mPath, mPaint);
    }
}
