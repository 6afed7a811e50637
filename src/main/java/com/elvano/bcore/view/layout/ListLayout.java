/*
 * Builds a scrollable list dialog body: a title bar in white text on black, then one BottomLayout
 * row per item that shows only its right button, labeled with the item text. Clicking a row passes
 * that row's position and text to the listener given to the constructor. Rows are built once from
 * the list, and there is no method to change them later.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.view.ListDialog;

import java.util.List;

public class ListLayout extends ScrollView {

	private int mLayoutWidth;
	private TextView mTitleLayout;
	private ListDialog.onItemsListener mListener;

	/**
	 * items must be non-null; an empty list yields a body with only the title.
	 */
	public ListLayout(Context context, String title, List<String> items, ListDialog.onItemsListener listener) {
		super(context);
		mListener = listener;
		View tempLayout = createParentLayout(context, title, items);
		addView(tempLayout);
	}

	private LinearLayout createLinearLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setBackgroundDrawable(ViewTools.getDrawable(context, Color.WHITE));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		parentLayout.setLayoutParams(param);
		return parentLayout;
	}

	private View createParentLayout(Context context, String title, List<String> items) {
		// Set before the title view and the container are created, since both size themselves from
		// it.
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, title);
		LinearLayout layout = createLinearLayout(context);
		layout.addView(mTitleLayout);
		int length = items.size();
		for (int i = 0; i < length; i++) {
			// Each row brings its own one-pixel rule from BottomLayout, which separates it from
			// the row above.
			BottomLayout bottom = new BottomLayout(context);
			// Final copies of the loop values let each listener keep its own row; the third row
			// reports index 2 with its own text.
			final String content = items.get(i);
			bottom.setRightText(content);
			// Hiding the left button lets the item button fill the whole row through its weight.
			bottom.setVisible(false, true);
			final int index = i;
			bottom.setRightButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked at click time, so a null listener makes every row inert.
					if (mListener != null) {
						mListener.onClick(index, content);
					}
				}
			});
			layout.addView(bottom);
		}
		return layout;
	}

	private TextView createTitleView(Context context, String title) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setBackgroundColor(Color.BLACK);
		titleText.setText(title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		titleText.setLayoutParams(param);
		titleText.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return titleText;
	}

}
