/*
 * Builds a vertical footer strip: a one-pixel gray rule on top, then a horizontal row holding a
 * left button, a one-pixel gray divider and a right button. Every size is scaled from the shared
 * layout width in ViewTools. Callers set text, listeners and visibility through the public setters
 * after construction.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomLayout extends LinearLayout {

	private Button mLeftButton;
	private int mLayoutWidth;
	private Button mRightButton;

	public BottomLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		init(context);
	}

	public BottomLayout(Context context, int visible) {
		super(context);
		setOrientation(VERTICAL);
		init(context);
	}

	private Button createButton(Context context, Drawable background, int visible) {

		Button button = new Button(context);
		button.setTextColor(Color.BLACK);
		// Sizes are fractions of a 600-unit design width. With a layout width of 900 px the text
		// is 900*38/600 = 57 px and the top and bottom padding is 30 px each; integer division
		// truncates.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		button.setBackgroundDrawable(background);
		button.setGravity(Gravity.CENTER);
		int h = mLayoutWidth * 20 / 600;
		button.setPadding(0, h, 0, h);
		// Zero width with weight 1 makes the two buttons split the row equally, and a GONE button
		// leaves the other the whole width.
		LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		button.setLayoutParams(param);
		return button;
	}

	private TextView createH(Context context) {
		// Full width and one pixel tall, forming the rule above the buttons.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		TextView tvTemp = new TextView(context);
		tvTemp.setGravity(Gravity.CENTER);
		tvTemp.setBackgroundColor(Color.GRAY);
		tvTemp.setLayoutParams(param);
		return tvTemp;
	}

	private TextView createLine(Context context) {
		// One pixel wide and full height, forming the divider between the two buttons.
		LayoutParams param = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		TextView tvTemp = new TextView(context);
		tvTemp.setGravity(Gravity.CENTER);
		tvTemp.setBackgroundColor(Color.GRAY);
		tvTemp.setLayoutParams(param);
		return tvTemp;
	}

	private void init(Context context) {
		LinearLayout layout = new LinearLayout(context);
		// Must be set before createButton runs, because every button size is computed from it.
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		// Fixed strip height of 90/600 of the layout width, e.g. 135 px at 900.
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 90 / 600);
		setLayoutParams(param);
		setBackgroundColor(Color.TRANSPARENT);
		// Selector 1 rounds only the bottom-left corner and selector 2 only the bottom-right, so
		// the row's outer corners follow a rounded container.
		mLeftButton = createButton(context, ViewTools.getSelector(context, 1), View.VISIBLE);
		mRightButton = createButton(context, ViewTools.getSelector(context, 2), View.VISIBLE);
		TextView hline = createLine(context);
		layout.addView(mLeftButton);
		layout.addView(hline);
		layout.addView(mRightButton);
		addView(createH(context));
		addView(layout);
	}

	public void setLeftButtonListener(View.OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	public void setRightButtonListener(View.OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	/**
	 * GONE rather than INVISIBLE, so the weight of the remaining button fills the freed space.
	 */
	public void setVisible(boolean visibleleft, boolean visibleright) {
		mLeftButton.setVisibility(visibleleft ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(visibleright ? View.VISIBLE : View.GONE);
	}
}
