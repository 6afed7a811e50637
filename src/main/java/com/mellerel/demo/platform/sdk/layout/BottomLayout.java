/*
 * Builds a two-button bar: a full-width 1-pixel gray rule on top, then a horizontal row holding
 * the left button, a 1-pixel vertical gray divider and the right button. All sizes scale from
 * OtherUtils.getLayoutWidth as fractions of 600, so the bar keeps its proportions on any screen.
 * Callers set each button's text, click listener and visibility through the public setters after
 * construction.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class BottomLayout extends LinearLayout {
	/**
	 * Both buttons are created in init, so the setters can be called as soon as either constructor
	 * returns.
	 */
	private Button mLeftButton, mRightButton;
	private int mLayoutWidth;

	public BottomLayout(Context context, int wihct) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init(context);
	}

	public BottomLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init(context);
	}

	/**
	 * Width 0 with weight 1 makes the two buttons split the row's free width evenly, and when one
	 * is GONE the other takes all of it. With a layout width of 900, text size is 900*38/600 = 57
	 * px and top and bottom padding are 30 px each.
	 */
	private Button createButton(Context context, Drawable bgDrawable, int type) {
		Button btn = new Button(context);
		btn.setTextColor(Color.BLACK);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		btn.setBackgroundDrawable(bgDrawable);
		btn.setGravity(Gravity.CENTER);
		int padding = mLayoutWidth * 20 / 600;
		btn.setPadding(0, padding, 0, padding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		btn.setLayoutParams(params);
		return btn;
	}

	/**
	 * A 1-pixel-high gray rule spanning the full width, separating the bar from the content above
	 * it.
	 */
	private TextView createH(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.GRAY);
		view.setLayoutParams(params);
		return view;
	}

	private TextView createLine(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1,
				ViewGroup.LayoutParams.FILL_PARENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.GRAY);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * The bar's own height is 90/600 of the layout width, e.g. 135 px for 900. Selector type 1
	 * rounds only the left button's bottom-left corner and type 2 only the right button's
	 * bottom-right corner.
	 */
	private void init(Context context) {
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, mLayoutWidth * 90 / 600);
		setLayoutParams(params);
		mLeftButton = createButton(context,
				OtherUtils.getSelector(context, 1), 0);
		mRightButton = createButton(context,
				OtherUtils.getSelector(context, 2), 0);
		TextView textView = createLine(context);
		linearLayout.addView(mLeftButton);
		linearLayout.addView(textView);
		linearLayout.addView(mRightButton);

		addView(createH(context));
		addView(linearLayout);
	}

	public void setLeftButtonListener(View.OnClickListener clickListener) {
		mLeftButton.setOnClickListener(clickListener);
	}

	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	public void setRightButtonListener(View.OnClickListener clickListener) {
		mRightButton.setOnClickListener(clickListener);
	}

	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	/**
	 * The first flag controls the left button and the second the right; false uses GONE rather
	 * than INVISIBLE so the hidden button frees its space.
	 */
	public void setVisible(boolean vFlag, boolean vFlag1) {
		mLeftButton.setVisibility(vFlag ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(vFlag1 ? View.VISIBLE : View.GONE);
	}
}
