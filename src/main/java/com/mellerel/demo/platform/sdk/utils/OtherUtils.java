/*
 * Shared sizing and drawable helpers for the SDK's views: a cached reference width that the
 * layouts scale from, rounded rectangle backgrounds, pressed and normal selectors, and a spinning
 * animation.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;
import java.io.InputStream;

public final class OtherUtils {

	public static Drawable getDrawable(Context context, String key) {
		Drawable drawable = null;
		try {
			InputStream is = context.getAssets().open(key);
			// loads the asset named by key; null if it cannot be opened
			drawable = Drawable.createFromResourceStream(
					context.getResources(), null, is, key);
		} catch (IOException ioException) {
		}
		return drawable;
	}

	/**
	 * Corner radius is 8/600 of the layout width, e.g. 12 px for 900.
	 */
	public static GradientDrawable getDrawable(Context context, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(getLayoutWidth(context) * 8 / 600);
		return drawable;
	}

	public static GradientDrawable getDrawableExt(Context context, int color,
			int type) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setShape(GradientDrawable.RECTANGLE);
		int value = getLayoutWidth(context) * 8 / 600;
		// Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. By default
		// only the bottom corners are rounded; type 1 squares bottom-right, type 2 squares
		// bottom-left, type 0 rounds all four, and any other type keeps the default.
		float[] arr = { 0, 0, 0, 0, value, value, value, value };
		if (1 == type) {
			arr[4] = 0;
			arr[5] = 0;
		} else if (2 == type) {
			arr[6] = 0;
			arr[7] = 0;
		} else if (0 == type) {
			arr[0] = value;
			arr[1] = value;
			arr[2] = value;
			arr[3] = value;
		}
		drawable.setCornerRadii(arr);
		return drawable;
	}

	private static int sLayoutWidth;

	/**
	 * Computed from the first caller's display metrics and reused afterwards; it is 5/6 of the
	 * shorter screen side, so a 1080x1920 screen gives 900 in either orientation.
	 */
	public static int getLayoutWidth(Context context) {
		if (sLayoutWidth > 0) {
			return sLayoutWidth;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;

		return sLayoutWidth;
	}

	public static StateListDrawable getSelector(Context context, int type) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// States are matched in order and the empty state matches anything, so the pressed entry
		// must come first to get its gray background.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				getDrawableExt(context, Color.GRAY, type));
		stateListDrawable.addState(new int[] {},
				getDrawableExt(context, Color.WHITE, type));
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				getDrawableExt(context, Color.WHITE, type));
		return stateListDrawable;
	}

	public static AnimationSet setAnimation(Context context) {
		Animation anim;
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(context, android.R.anim.linear_interpolator);
		// One full turn about the view's center every 400 ms, repeating forever at constant speed.
		anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(400);
		animationSet.addAnimation(anim);
		return animationSet;
	}
}
