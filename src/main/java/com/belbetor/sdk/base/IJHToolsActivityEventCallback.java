/*
 * Touch and key event hooks, each returning a boolean like Activity's dispatch methods.
 */
package com.belbetor.sdk.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IJHToolsActivityEventCallback {


	public boolean dispatchTouchEvent(MotionEvent ev);

	public boolean dispatchKeyEvent(KeyEvent event);
}
