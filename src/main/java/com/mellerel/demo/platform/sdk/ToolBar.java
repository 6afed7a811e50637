/*
 * Shows a draggable floating toolbar, one shared instance, as an application window attached to a
 * given activity. show calls init, which builds the icon and two hidden buttons and adds them
 * through the activity's WindowManager. It rebuilds them only when the activity changes, after
 * removing the window added for the previous one. One WindowManager.LayoutParams object holds the
 * position: show and the gesture listener change it and push it with updateViewLayout. A tap
 * toggles the logout and BackPress buttons, a drag moves the bar while they are hidden, and a
 * release after a drag snaps it to the left edge.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class ToolBar {

	private static ToolBar sToolBar = null;
	private RelativeLayout mImageLayout;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mLayoutParams;
	private GestureDetector mGestureDetector;
	private GestureListener mGestureListener;
	private int mToolbarHeight;
	private int mToolbarMargin;
	private int mListItemWidth;
	private int mListHeight;
	private float mListLines;
	private int mLayoutWidth;
	/**
	 * Screen width and height stay -1 until show reads the display; the drag and tap clamps use
	 * these cached values.
	 */
	private int mScreenWidth = -1;

	private int mScreenHeight = -1;

	private Activity sActivity = null;
    private ImageView imageView1;
    private Button btn1,btn2;
    /**
     * Each ID is set on a view so the next one can be placed RIGHT_OF it: icon, then logout
     * button, then BackPress button.
     */
    private static final int BTN1_ID=123;
    private static final int TEXT_ID=122;
    private boolean btn1Visible=false;

	/**
	 * The height comes from mToolbarHeight, so init computes the sizes before calling this;
	 * FLAG_NOT_TOUCH_MODAL lets touches outside the bar reach the activity below.
	 */
	private WindowManager.LayoutParams createImageParams(Context context) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = mToolbarHeight;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.format = PixelFormat.RGBA_8888;
		// 设置浮层不可获取焦点。
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 浮层显示在左上角
		params.gravity = Gravity.LEFT | Gravity.TOP;

		return params;
	}

	public static ToolBar getInstance() {
		if (sToolBar == null) {
			sToolBar = new ToolBar();
		}
		return sToolBar;
	}


	/**
	 * Returns false for a null activity and true, doing nothing, when the same activity is passed
	 * again, so repeated show calls keep the existing views.
	 */
	private boolean init(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (activity == sActivity) {
			return true;
		}
		// The old bar is removed from the previous activity's window before a new one is built, so
		// only one toolbar stays attached.
		if (mImageLayout != null && mWindowManager != null
				&& mImageLayout.getParent() != null) {
			mWindowManager.removeViewImmediate(mImageLayout);
		}
		sActivity = activity;
		mWindowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Sizes are based on 5/6 of the shorter screen side: on 1080x1920 that is 900, giving a
		// toolbar height of 900*85/600 = 127 px and buttons 254 px wide.
		mLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;

		mToolbarMargin = (mLayoutWidth * 50) / 600;

		mToolbarHeight = (mLayoutWidth * 85) / 600;
		mListItemWidth = (mLayoutWidth * 110) / 600;
		mListHeight = (mLayoutWidth * 72) / 600;
		mListLines = 1.0f;
		mImageLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams  imageParam=new RelativeLayout.LayoutParams(mToolbarHeight, mToolbarHeight);
		imageParam.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView1=new ImageView(activity);
		imageView1.setLayoutParams(imageParam);
		imageView1.setBackgroundColor(Color.BLUE);
		imageView1.setBackgroundDrawable(OtherUtils.getDrawable(activity, "toolbar"));
		imageView1.setId(TEXT_ID);
		
		RelativeLayout.LayoutParams  btn1Param=new RelativeLayout.LayoutParams(mToolbarHeight*2, mToolbarHeight);
		btn1Param.addRule(RelativeLayout.RIGHT_OF, TEXT_ID);
		btn1=new Button(activity);
		btn1.setLayoutParams(btn1Param);
		btn1.setText("logout");
		btn1.setBackgroundColor(Color.WHITE);
		btn1.setTextColor(Color.BLACK);
		btn1.setVisibility(View.GONE);
		btn1.setId(BTN1_ID);
		btn1Visible=false;
		// Logout hides both buttons and clears btn1Visible before calling
		// PluginImpl.getInstance().logout(), so the bar can be dragged again.
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn1Visible=false;
				PluginImpl.getInstance().logout();
			}
		});
		
		RelativeLayout.LayoutParams  btn2Param=new RelativeLayout.LayoutParams(mToolbarHeight*2, mToolbarHeight);
		btn2Param.addRule(RelativeLayout.RIGHT_OF, BTN1_ID);
		btn2=new Button(activity);
		btn2.setLayoutParams(btn2Param);
		btn2.setText("BackPress");
		btn2.setBackgroundColor(Color.BLACK);
		btn2.setTextColor(Color.WHITE);
		btn2.setVisibility(View.GONE);
		// BackPress opens PluginLoginActivity with the TestBackPress extra using startActivity, so
		// no result comes back to PluginLogin2.
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn1Visible=false;
				Intent intent=new Intent();
			    intent.setClass(sActivity, PluginLoginActivity.class);
			    intent.putExtra("TestBackPress", true);
			    sActivity.startActivity(intent);
			}
		});
		
		
		mImageLayout.addView(imageView1, imageParam);
	    mImageLayout.addView(btn1,  btn1Param);
	    mImageLayout.addView(btn2,  btn2Param);

		mLayoutParams = createImageParams(activity);
		// On ACTION_UP onUp runs before the detector sees the event, so any snap to the left edge
		// happens before onSingleTapUp; the listener fields it uses are assigned below, before
		// addView makes the bar touchable.
		mImageLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP)
					mGestureListener.onUp();
				return mGestureDetector.onTouchEvent(event);
			}
		});

		mGestureListener = new GestureListener();
		mGestureDetector = new GestureDetector(activity, mGestureListener);

		mWindowManager.addView(mImageLayout, mLayoutParams);

		return true;
	}

	public Point getDisplay() {
		Display display = mWindowManager.getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	/**
	 * Only the visibility changes and the window stays attached, so a later show for the same
	 * activity makes it visible again.
	 */
	public void hide() {

		if (mImageLayout != null) {
			mImageLayout.setVisibility(View.GONE);
		}
	}

	public void onStart() {

	}

	public void onStop() {

	}

	/**
	 * The screen size is re-read on each show; the position is reset to x 0 and y 100 in
	 * mLayoutParams.
	 */
	public void show(Activity activity) {
		if (!init(activity)) {
			return;
		}
		mScreenWidth = getDisplay().x;
		mScreenHeight = getDisplay().y;

		mLayoutParams.y = 100;
		mLayoutParams.x = 0;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mImageLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * internalX and internalY hold where the finger landed inside the bar; rawX stays -1 until the
	 * first drag and is never reset.
	 */
	private class GestureListener implements GestureDetector.OnGestureListener {
		int internalX;
		int internalY;
		int rawX = -1;
		int rawY = -1;

		@Override
		public boolean onDown(MotionEvent e) {

			internalX = (int) e.getX();
			internalY = (int) e.getY();
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		/**
		 * Dragging is blocked while the buttons are shown; subtracting the grab offset keeps the
		 * grabbed point under the finger: a press at (20,30) in the bar with the finger at raw
		 * (500,800) puts the bar at (480,770).
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if(btn1Visible)return false;
			rawX = (int) e2.getRawX();
			rawY = (int) e2.getRawY();

			mLayoutParams.x = rawX - internalX;
			mLayoutParams.y = rawY - internalY;
			// Only y is clamped here, to 0 up to screen height minus toolbar height; x is limited
			// later by onSingleTapUp or set to 0 by onUp.
			if (mLayoutParams.y < 0) {
				mLayoutParams.y = 0;
			} else {
				if (mLayoutParams.y > mScreenHeight - mToolbarHeight) {
					mLayoutParams.y = mScreenHeight - mToolbarHeight;
				}
			}
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		/**
		 * x is clamped to 0 up to screen width minus the toolbar height, the icon's width, before
		 * the buttons are toggled.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (mLayoutParams.x < 0) {
				mLayoutParams.x = 0;
			} else {
				if (mLayoutParams.x > (mScreenWidth - mToolbarHeight)) {
					mLayoutParams.x = mScreenWidth - mToolbarHeight;
				}
			}
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
			if(btn1Visible)
			{
				btn1.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn1Visible=false;
			}
			else
			{
				btn1.setVisibility(View.VISIBLE);
				btn2.setVisibility(View.VISIBLE);
				btn1Visible=true;
			}

			return true;
		}

		/**
		 * Because rawX is never cleared, every release after the first drag, taps included, moves
		 * the bar back to x 0.
		 */
		public void onUp() {
			if (rawX < 0) {
				return;
			}
			mLayoutParams.x = 0;
			mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);

			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		}

	}

}
