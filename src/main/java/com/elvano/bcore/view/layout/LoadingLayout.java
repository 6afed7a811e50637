/*
 * Shows a small rounded, translucent dark box holding one line of white text, which defaults to a
 * loading message and can be replaced with setText.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingLayout extends LinearLayout {

	private int mLayoutwidth;
	private TextView mText;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}
	
	private TextView createTitleView(Context context) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		// Text size of 28/600 of the layout width, e.g. 42 px at 900.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth*28/600);
		return text;
	}

	public void init(Context context) {
		mLayoutwidth = ViewTools.getLayoutWidth(context);
		mText = createTitleView(context);
		mText.setText("正在加载...");
		// ARGB color whose alpha of 0xb3 makes the black about 70% opaque.
		setBackgroundDrawable(ViewTools.getDrawable(context, 0xb3000000));
		// Width wraps the text, and height is 94/600 of the layout width, e.g. 141 px at 900.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT , mLayoutwidth * 94 / 600);
		setLayoutParams(param);
		// Padding of 45 px on every side at a layout width of 900.
		int padding = mLayoutwidth * 30 / 600;
		setPadding(padding, padding, padding, padding);
		addView(mText);
		setGravity(Gravity.CENTER);
	}

	public void setText(String mes){
		mText.setText(mes);
	}
	

}
