/*
 * A GradientDrawable configured entirely by the chosen constructor: a rectangle, usually with a
 * fill color, corner rounding and optionally a stroke. Corners are rounded in one of three ways:
 * all by one radius, by an explicit radii array, or only one bottom corner, chosen by isLeft.
 * Constructors that take a Context but no radius derive the radius from the layout width.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class RoundCorner extends GradientDrawable {

    /**
     * The radius array holds eight values, an x and a y radius for each corner, in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    public RoundCorner(int color, float[] radius) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadii(radius);
    }

    public RoundCorner(int color, int radius) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(radius);
    }

    public RoundCorner(Context context, int color) {
        // The radius is layout width * 8 / 625 in integer math, so a width of 1250 gives 16 and
        // any width under 79 gives 0.
        this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 625);
    }

    public RoundCorner(Context context, int color, boolean isLeft) {
        this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 625, isLeft);
    }

    public RoundCorner(Context context, int color, int radius) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(radius);
    }

    public RoundCorner(Context context, int color, int radius, boolean isLeft) {
        setColor(color);
        setShape(RECTANGLE);
        float[] rius = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
        // Indices 6 and 7 are the bottom-left corner and 4 and 5 are bottom-right; the other three
        // corners stay square.
        if (isLeft) {
            rius[6] = rius[7] = radius;
        } else {
            rius[4] = rius[5] = radius;
        }
        setCornerRadii(rius);
    }

    public RoundCorner(int corner) {
        // Sets only the radius for all corners, with no color or stroke.
        setCornerRadius(corner);
    }

    public RoundCorner(Context context, int color, int radius, boolean isLeft, int strokeWidth) {
        setColor(color);
        setShape(RECTANGLE);
        float[] rius = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
        if (isLeft) {
            rius[6] = rius[7] = radius;
        } else {
            rius[4] = rius[5] = radius;
        }
        setCornerRadii(rius);
        // Without a stroke color, the outline uses Color.TEXT_TIP.
        setStroke(strokeWidth, Color.TEXT_TIP);
    }

    public RoundCorner(Context context, int color, int radius, boolean isLeft, int strokeWidth, int strokeColor) {
        setColor(color);
        setShape(RECTANGLE);
        float[] rius = new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f };
        if (isLeft) {
            rius[6] = rius[7] = radius;
        } else {
            rius[4] = rius[5] = radius;
        }
        setCornerRadii(rius);
        setStroke(strokeWidth, strokeColor);
    }

    public RoundCorner(int corner, int strokeWidth, int strokeColor) {
        // No fill color is set here, only the outline.
        setShape(RECTANGLE);
        setCornerRadius(corner);
        setStroke(strokeWidth, strokeColor);
    }

    public RoundCorner(Context context, int color, int radius, int strokeWidth) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setStroke(strokeWidth, Color.TEXT_TIP);
    }

    public RoundCorner(Context context, int color, int radius, int strokeWidth, int strokeColor) {
        setColor(color);
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setStroke(strokeWidth, strokeColor);
    }
}
