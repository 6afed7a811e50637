/*
 * Keeps a single non-cancelable loading dialog in static fields: show either updates the text of
 * the dialog already on screen or builds a new one for the given Activity, and dissmiss closes it
 * while the remembered Activity is not finishing. Both methods ignore contexts that are not
 * Activities.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.mellerel.demo.platform.sdk.layout.LoadingLayout;

public class LoadingUtil extends AlertDialog {
	private static LoadingUtil mDialog;
	private static Context mContext;
	private LoadingLayout mLayout;
	private int mLayoutWidth;

	private LoadingUtil(Activity activity) {
		super(activity);
		init(activity);
	}

	/**
	 * Does nothing unless a dialog is showing; any exception thrown while dismissing is caught and
	 * ignored.
	 */
	public static void dissmiss() {
		try {
			if (!(mContext instanceof Activity)) {
				return;
			}
			if (((Activity) mContext != null && !((Activity) mContext)
					.isFinishing()) && mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private void init(Activity context) {
		mLayout = new LoadingLayout(context);
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
	}

	private void setText(String text) {
		mLayout.setText(text);
	}

	public static void show(Context context, String text) {
		if (!(context instanceof Activity)) {
			return;
		}
		mContext = context;
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.setText(text);
		} else {
			mDialog = new LoadingUtil((Activity) context);
			mDialog.setCancelable(false);
			mDialog.setText(text);
			// The dialog is built and given its text either way, but is only shown while the
			// Activity is not finishing.
			if (!((Activity) context).isFinishing()) {
				mDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		// Window width is 5/6 of the layout width, e.g. 750 px for 900.
		getWindow().setLayout(mLayoutWidth * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
	}
}
