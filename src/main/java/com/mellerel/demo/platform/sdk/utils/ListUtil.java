/*
 * Shows a single-choice list in its own centered application window: a black title bar followed by
 * one BottomLayout row per string in items, each with only its right button visible. Tapping a row
 * removes the window if it is still attached and passes that row's string to the listener. The
 * WindowManager is kept in the static mWindow, which each show call overwrites.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

import java.util.ArrayList;
import java.util.List;

public class ListUtil extends ScrollView {
	private TextView mTitleLayout;
	private List<String> mList = new ArrayList<String>();
	private static WindowManager mWindow;
	private onItemsListener mListener;
	private int mLayoutWidth;

	public static class onItemsListener {
		public void onClick(String content) {
		}
	}

	/**
	 * items must not be null, since its size is read while building the rows; an empty list yields
	 * just the title.
	 */
	private ListUtil(Context context, String title, List<String> items,
			onItemsListener onItemsListener) {
		super(context);
		mList = items;
		mListener = onItemsListener;
		addView(createLinearLayout(context, title));
	}

	private View createLinearLayout(Context context, String title) {
		// The width is read first because createTitleView and createParentLayout size everything
		// from it; with a width of 900 the title text is 60 px, with 22 px padding above and
		// below.
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, title);
		LinearLayout parentLayout = createParentLayout(context);
		parentLayout.addView(mTitleLayout);
		for (int i = 0; i < mList.size(); i++) {
			BottomLayout layout = new BottomLayout(context);
			// content is final and declared inside the loop, so each row's listener reports its
			// own string rather than the last one.
			final String content = mList.get(i);
			layout.setRightText(content);
			// Hiding the left button leaves the right one filling the row beside the 1-pixel
			// divider.
			layout.setVisible(false, true);
			layout.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getParent() != null) {
						mWindow.removeView(ListUtil.this);
					}
					mListener.onClick(content);
				}
			});
			parentLayout.addView(layout);
		}
		return parentLayout;
	}

	/**
	 * Unlike the dialog card, the list is exactly mLayoutWidth wide rather than at least that
	 * wide.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(OtherUtils.getDrawable(context,
				Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams paramsFrameLayout = new FrameLayout.LayoutParams(
				mLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsFrameLayout.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(paramsFrameLayout);
		return linearLayout;
	}

	private TextView createTitleView(Context context, String title) {
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) params)
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.BLACK);
		view.setText(title);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		view.setLayoutParams(params);
		view.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return view;
	}

	private WindowManager.LayoutParams getParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	public static void show(Context context, String title, List<String> items,
			onItemsListener onListener) {
		mWindow = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		ListUtil listUtil = new ListUtil(context, title, items, onListener);
		mWindow.addView(listUtil, listUtil.getParams());
	}
}
