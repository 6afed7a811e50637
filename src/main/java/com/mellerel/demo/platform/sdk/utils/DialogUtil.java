/*
 * Shows a centered card in its own application window: a gray title, a body view or text, and a
 * BottomLayout row with cancel and confirm buttons. Each static show method fetches the
 * WindowManager into the shared static mWindow, builds the dialog, attaches the caller's listeners
 * and adds it with getParams. Type 1 keeps both buttons, while type 2 hides cancel so only confirm
 * remains. Either button removes the dialog from mWindow if it is still attached, then calls the
 * matching listener if one was given.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.layout.BottomLayout;

public class DialogUtil extends ScrollView {
	private BottomLayout mBottom;
	private TextView mTitleLayout;
	private View mTipText;
	/**
	 * Static, so every instance removes itself through the WindowManager fetched by the most
	 * recent show call.
	 */
	private static WindowManager mWindow;
	private onDefineListener mDefineListener;
	private onCancelListener mCancelListener;
	private int mLayoutWidth;

	/**
	 * Callers subclass and override onClick; the base method does nothing, and a null listener is
	 * skipped.
	 */
	public static class onDefineListener {
		public void onClick() {
		}
	}

	public static class onCancelListener {
		public void onClick() {
		}
	}

	/**
	 * mLayoutWidth must be set before createLinearLayout runs, because the title and body views
	 * read it for their text sizes and padding.
	 */
	private DialogUtil(Context context, String title, View tView, int type) {
		super(context);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		addView(createLinearLayout(context, title, tView, type));
	}

	private DialogUtil(Context context, String title, String text, int type) {
		super(context);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		addView(createLinearLayout(context, title, text, type));
	}

	private View createLinearLayout(Context context, String title, View tView,
			int type) {
		mTitleLayout = createTitleView(context, title);
		mTipText = tView;
		mBottom = new BottomLayout(context);

		mBottom.setRightText("confirm");
		mBottom.setLeftText("cancel");

		// Type 2 hides the left (cancel) button with GONE so confirm fills the row; only type 1
		// gives cancel a click handler.
		if (type == 2) {
			mBottom.setVisible(false, true);
		}
		if (type == 1) {
			mBottom.setLeftButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// removeView is called only while the dialog is still attached to a window;
					// the listener is notified in either case.
					if (getParent() != null) {
						mWindow.removeView(DialogUtil.this);
					}
					if (null != mCancelListener) {
						mCancelListener.onClick();
					}
				}
			});
		}
		mBottom.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParent() != null) {
					mWindow.removeView(DialogUtil.this);
				}
				if (null != mDefineListener) {
					mDefineListener.onClick();
				}
			}
		});

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		return linearLayout;
	}

	private View createLinearLayout(Context context, String title, String text,
			int type) {
		return createLinearLayout(context, title,
				createTextView(context, text), type);
	}

	/**
	 * White rounded background, at least mLayoutWidth wide but free to grow with its content,
	 * centered inside this ScrollView.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(OtherUtils.getDrawable(context,
				Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setMinimumWidth(mLayoutWidth);
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	private TextView createTextView(Context context, String title) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		view.setLayoutParams(params);
		view.setPadding(0, 0, 0, mLayoutWidth * 30 / 600);
		view.setText(title);
		return view;
	}

	private TextView createTitleView(Context context, String title) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		view.setText(title);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40 / 600);
		view.setLayoutParams(params);
		view.setPadding(0, mLayoutWidth * 15 / 600, 0, mLayoutWidth * 15 / 600);
		return view;
	}

	/**
	 * The window wraps its content and is centered on screen; TRANSLUCENT format gives the window
	 * surface an alpha channel for the area around the rounded card.
	 */
	private WindowManager.LayoutParams getParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		return params;
	}

	/**
	 * Type 1 with a caller-supplied body view, which is added as it is between the title and the
	 * buttons.
	 */
	public static void show(Context context, String title, View tView,
			onDefineListener onDefineListener,
			onCancelListener onCancelListener) {
		mWindow = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DialogUtil dialog = new DialogUtil(context, title, tView, 1);
		dialog.mDefineListener = onDefineListener;
		dialog.mCancelListener = onCancelListener;
		mWindow.addView(dialog, dialog.getParams());
	}

	/**
	 * Type 2: a text message with only the confirm button.
	 */
	public static void show(Context context, String title, String text,
			onDefineListener onDefineListener) {
		mWindow = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DialogUtil dialog = new DialogUtil(context, title, text, 2);
		dialog.mDefineListener = onDefineListener;
		mWindow.addView(dialog, dialog.getParams());
	}

	/**
	 * Type 1 with a text body: cancel and confirm buttons, each tied to its own listener.
	 */
	public static void show(Context context, String title, String title2,
			onDefineListener onDefineListener,
			onCancelListener onCancelListener) {
		mWindow = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DialogUtil dialog = new DialogUtil(context, title, title2, 1);
		dialog.mDefineListener = onDefineListener;
		dialog.mCancelListener = onCancelListener;

		mWindow.addView(dialog, dialog.getParams());
	}
}
