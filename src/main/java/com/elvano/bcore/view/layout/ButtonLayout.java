/*
 * Builds a dialog body inside a scroll view: a title, a centered message and a BottomLayout footer
 * whose right button is labeled confirm and left button cancel. Mode 1 shows only confirm, mode 2
 * shows both. Button clicks are forwarded to the listeners held in fields. updateContent lets the
 * same view be reused with new text and mode.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.view.ButtonDialog;

/**
 * 根据dialog传递过来的title和text来创建layout
 */
public class ButtonLayout extends ScrollView {

	private int mLayoutWidth;
	private TextView mTipText;
	private TextView mTitleLayout;
	private ButtonDialog.onCancelListener mCancelListener;
	private ButtonDialog.onDefineListener mDefineListener;
	private BottomLayout mBottom;

	/**
	 * Single-listener form uses mode 1, so only the confirm button shows and mCancelListener stays
	 * null.
	 */
	public ButtonLayout(Context context, String title, String tip, ButtonDialog.onDefineListener listener) {
		super(context);
		mDefineListener = listener;
		View tempLayout = createLinearLayout(context, title, tip, 1);
		addView(tempLayout);
	}

	public ButtonLayout(Context context, String title, String tip, ButtonDialog.onDefineListener lis1,
			ButtonDialog.onCancelListener lis2) {
		super(context);
		mDefineListener = lis1;
		mCancelListener = lis2;
		View tempLayout = createLinearLayout(context, title, tip, 2);
		addView(tempLayout);
	}

	/**
	 * Any index other than 1 or 2 leaves both buttons at the VISIBLE state they get when
	 * BottomLayout is built.
	 */
	private View createLinearLayout(Context context, String title, String tip, int index) {
		// Read first, because the title and message views compute their sizes from it.
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		mTitleLayout = createTitleView(context, title);
		mTipText = createTextView(context, tip);
		mBottom = new BottomLayout(context);
		mBottom.setRightText("确认");
		mBottom.setLeftText("取消");
		if (index == 1) {
			mBottom.setVisible(false, true);
		}
		if (index == 2) {
			mBottom.setVisible(true, true);
		}
		// The listener fields are read at click time, so a null listener turns the click into a
		// no-op.
		mBottom.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick();
				}
			}
		});
		mBottom.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});

		// The order of addView fixes the top-to-bottom order: title, message, footer.
		LinearLayout layout = createParentLayout(context);
		layout.addView(mTitleLayout);
		layout.addView(mTipText);
		layout.addView(mBottom);
		BCoreLog.d("show");
		return layout;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setBackgroundDrawable(ViewTools.getDrawable(context, Color.WHITE));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// Fixed width equal to the layout width (5/6 of the shorter screen side), centered in the
		// scroll view, with height following the content.
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER;
		parentLayout.setLayoutParams(param);
		return parentLayout;
	}

	private TextView createTextView(Context context, String msg) {
		ViewGroup.LayoutParams param1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView content_text = new TextView(context);
		content_text.setGravity(Gravity.CENTER);
		content_text.setTextColor(Color.BLACK);
		content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		content_text.setLayoutParams(param1);
		// Bottom padding only, spacing the message from the footer: 45 px at a layout width of
		// 900.
		content_text.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
		content_text.setText(msg);
		return content_text;
	}

	private TextView createTitleView(Context context, String title) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.BLACK);
		titleText.setText(title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		titleText.setLayoutParams(param);
		// Vertical padding of 15/600 of the width, e.g. 900*15/600 = 22 px after truncation.
		titleText.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return titleText;
	}

	/**
	 * Uses the same index rules as construction; any other index keeps the current button
	 * visibility.
	 */
	public void updateContent(String title, String content, int index) {
		if (index == 1) {
			mBottom.setVisible(false, true);
		}
		if (index == 2) {
			mBottom.setVisible(true, true);
		}
		mTitleLayout.setText(title);
		mTipText.setText(content);
	}

}
