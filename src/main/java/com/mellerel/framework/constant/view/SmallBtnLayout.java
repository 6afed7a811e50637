/*
 * Horizontal bar holding two buttons of equal weight, created in the constructor with fixed text
 * colors and rounded backgrounds. The setters change the text, left text color, backgrounds,
 * listeners, visibility and clickability of each side on its own.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellerel.framework.constant.Color;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.TypeSize;

/**
 * 左右两个按钮的底部栏
 */
public class SmallBtnLayout extends LinearLayout {
    private Button mLeftButton;
    private Button mRightButton;

    public SmallBtnLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // createButton adds each button to the layout as it is made, so this creation order fixes
        // which one is left.
        mLeftButton = createButton(context, Color.DARK_BLACK, new RoundCorner(context, Color.LEFT_BUTTON_SELECTED));
        mRightButton = createButton(context, Color.WHITE, new RoundCorner(context, Color.COLOR_FEA50D));
        // The cast holds because createButton added the button with LinearLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mRightButton.getLayoutParams();
        // The gap is one fiftieth of the screen width in integer division: 1080 px gives 21 px.
        params.leftMargin = getResources().getDisplayMetrics().widthPixels / 50;
    }

    private Button createButton(Context context, int textColor, Drawable background) {
        Button button = new Button(context);
        button.setTextColor(textColor);
        button.setTextSize(TypeSize.BUTTON_SIZE_SP);
        button.setBackgroundDrawable(background);
        // Width 0 with weight 1 splits the bar evenly; when one button is GONE the other takes the
        // full width.
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    public void setVisible(boolean left, boolean right) {
        // GONE rather than INVISIBLE releases the button's share of the width.
        mLeftButton.setVisibility(left ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(right ? View.VISIBLE : View.GONE);
    }

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    public void setLeftColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setLeftBackgroundDrawable(Drawable drawable) {
        mLeftButton.setBackgroundDrawable(drawable);
    }

    public void setRightBackgroundDrawable(Drawable drawable) {
        mRightButton.setBackgroundDrawable(drawable);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setClickable(boolean left, boolean right) {
        mLeftButton.setClickable(left);
        mRightButton.setClickable(right);
    }
}
