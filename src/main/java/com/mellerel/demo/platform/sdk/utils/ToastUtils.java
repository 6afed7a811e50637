/*
 * Shows messages in one shared, centered long toast whose view is a padded white-text label on a
 * rounded background. The toast and label are created on the first call with that call's context,
 * and later calls only replace the text and show it again.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	private static Toast mToast;
	private static TextView mView;

	public static void show(Context context, String msg) {
		if (mToast == null) {
			int padding = OtherUtils.getLayoutWidth(context) * 35 / 600;
			mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mView = new TextView(context);
			mView.setTextColor(Color.WHITE);
			mView.setBackgroundDrawable(OtherUtils.getDrawable(context, 0xb3000000));
			mView.setPadding(padding, padding, padding, padding);
			mToast.setView(mView);
		}
		mView.setText(msg);
		mToast.show();
	}
}
