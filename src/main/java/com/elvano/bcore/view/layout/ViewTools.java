/*
 * Static helpers that the layouts share. They provide a cached layout width from which every size
 * is scaled, rounded-rectangle drawables, pressed-state selectors for footer buttons, drawables
 * loaded from assets and an endless rotation animation.
 */
package com.elvano.bcore.view.layout;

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

public final class ViewTools {

	/**
	 * Zero means not yet computed; getLayoutWidth fills it on its first call.
	 */
	private static int sLayoutWidth;
	
	public static GradientDrawable getDrawable(Context ctx,int color) {
		GradientDrawable shape =  new GradientDrawable();        
		shape.setColor(color);  
		shape.setShape(GradientDrawable.RECTANGLE);
		// Corner radius of 8/600 of the layout width, e.g. 12 px at 900.
		shape.setCornerRadius(getLayoutWidth(ctx)*8/600); 
		return shape;
	}
	
	
	public static GradientDrawable getDrawableExt(Context ctx,int color, int pos) {
		GradientDrawable shape =  new GradientDrawable();        
		shape.setColor(color);  
		shape.setShape(GradientDrawable.RECTANGLE);
		int radius = getLayoutWidth(ctx)*8/600;
		// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
		// top corners are square and the bottom ones rounded. pos 1 squares bottom-right, pos 2
		// squares bottom-left, and any other pos keeps both bottom corners rounded.
		float[] r = new float[]{0,0,0,0,radius,radius,radius,radius};
		if (1 == pos) {
            r[4] = 0;
            r[5] = 0;
		} else if (2 == pos) {
		    r[6] = 0;
            r[7] = 0;
		}
		shape.setCornerRadii(r);
		return shape;
	}
	
	public static Drawable getDrawable(Context ctx, String path) {
		try {
			return Drawable.createFromResourceStream(ctx.getResources(),
					null, ctx.getAssets().open(path), path);
		} catch (IOException e) {
		}
		// Reached when the asset cannot be opened, so callers get null instead of an exception.
		return null;
	}
	

	/**
	 * Uses the shorter screen side so the value does not depend on orientation; e.g. 1080x1920
	 * gives 1080*5/6 = 900. The context is only read on the first call, and later calls return the
	 * cached value.
	 */
	public static int getLayoutWidth(Context ctx) {
		if (sLayoutWidth <= 0) {
			DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
			sLayoutWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 6;
		}
		return sLayoutWidth;
	}
	

	/**
	 * A StateListDrawable picks the first entry whose states match, so the pressed entry must come
	 * before the empty catch-all. Buttons are gray while pressed and white otherwise.
	 */
	public static StateListDrawable getSelector(Context ctx, int pos) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, getDrawableExt(ctx, Color.GRAY, pos));
		bg.addState(new int[] {}, getDrawableExt(ctx, Color.WHITE, pos));
		bg.addState(new int[] { android.R.attr.state_enabled }, getDrawableExt(ctx, Color.WHITE, pos));
		return bg;
	}
	

	public static AnimationSet setAnimation(Context ctx) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(ctx,
				android.R.anim.linear_interpolator);
		// Spins the view about its own center; the linear interpolator keeps each 400 ms turn at
		// constant speed.
		Animation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(-1); // 设置循环次数，-1表示永远
		int duration = 400; // 动画片长
		animation.setDuration(duration); // 设置持续时
		animationSet.addAnimation(animation); // 将Animation对象添加到AnimationSet对象中
		return animationSet;
	}
	
}
