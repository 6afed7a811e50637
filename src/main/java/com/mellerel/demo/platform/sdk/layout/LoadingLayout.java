/*
 * Builds a centered horizontal strip with a continuously rotating loading icon followed by a white
 * text label on a rounded background, all sized from OtherUtils.getLayoutWidth.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class LoadingLayout extends LinearLayout {
	private int mLayoutwidth;
	private TextView mText;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The icon comes from the asset demo_ic_loading; if that asset can't be opened the drawable is
	 * null and the view stays empty. It is square at 30/600 of the layout width, with a 20/600
	 * right margin before the text.
	 */
	private ImageView createLoadingImage(Context context) {
		final ImageView img = new ImageView(context);
		img.setImageDrawable(OtherUtils.getDrawable(context, "demo_ic_loading"));
		img.startAnimation(OtherUtils.setAnimation(context));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mLayoutwidth * 30 / 600, mLayoutwidth * 30 / 600);
		params.rightMargin = mLayoutwidth * 20 / 600;
		img.setLayoutParams(params);
		return img;
	}

	private TextView createTitleView(Context context) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600);
		return view;
	}

	public void init(Context context) {
		mLayoutwidth = OtherUtils.getLayoutWidth(context);
		final ImageView img = createLoadingImage(context);
		mText = createTitleView(context);
		mText.setText("loading...");
		setBackgroundDrawable(OtherUtils.getDrawable(context, 0xb3000000));
		// Height is fixed at 94/600 of the layout width with 30/600 padding on every side: for 900
		// that is 141 px tall with 45 px padding top and bottom, leaving 51 px for the 45 px icon
		// and the text.
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, mLayoutwidth * 94 / 600));
		int padding = mLayoutwidth * 30 / 600;
		setPadding(padding, padding, padding, padding);
		addView(img);
		addView(mText);
		setGravity(Gravity.CENTER);
	}

	public void setText(String text) {
		mText.setText(text);
	}
}
