/*
 * Keeps one floating view on screen through a WindowManager, lets the user drag it, and snaps it
 * to the left or right edge on release. Touch handling and the main-looper handler share the
 * layout params and three volatile flags. A press posts a start-move message that must fire before
 * drags move the view. A release snaps the view and schedules an edge message, and that message
 * swaps in the edge image and schedules a fade. addWindowView must run before any call that
 * updates the layout or uses mWindowView.
 */
package com.hn669.sdk.inner.ui.content;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hn669.sdk.inner.ui.view.FloatWindowView;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * Handler messages run on the main looper whatever thread builds this object, so the edge and fade
 * steps run on the UI thread.
 */
public final class FloatWindowManager implements View.OnTouchListener, Handler.Callback {
    private static final String TAG = FloatWindowManager.class.getSimpleName();
    private final WindowManager mWindowManager;
    /**
     * One LayoutParams object serves the first add and every later move; each position change
     * writes into it and then calls updateViewLayout.
     */
    private final WindowManager.LayoutParams mLayoutParams;
    private final Handler mHandler;

    /**
     * Time a press must last before ACTION_MOVE starts moving the view; a quicker press and
     * release leaves the view in place.
     */
    private static final int MAX_START_MOVE_TIMEOUT = 100;
    private static final int MSG_START_MOVE_WINDOW = 2;

    /**
     * Idle time before the edge message runs; it is also the default timeout for
     * addWindowView(view).
     */
    private static final int MAX_ADSORB_EDGE_TIMEOUT = 5000;
    private static final int MSG_ADSORB_FLOAT_WINDOW = 0x01;

    private static final int MAX_SHOW_TIMEOUT = 3000;
    private static final int MSG_HIDE_FLOAT_WINDOW = 0x00;

    /**
     * Pixel distance on either axis, between the pressed position and the snapped position, at
     * which a release counts as a drag.
     */
    private static final int MAX_OFFSET = 5;

    private Point mOldPoint = new Point();

    /**
     * Cleared by the edge and fade messages and read-and-reset by isActivated().
     */
    private volatile boolean isActivated = true;
    private volatile boolean isAddedWindow = false;
    private volatile boolean isCanMove = false;
    private FloatWindowView mWindowView;

    /**
     * Used only as a monitor around adding and removing the view and setting isAddedWindow.
     */
    private byte[] mLock = new byte[0];

    /**
     * Starts at 0, so updateWindowViewY(false) with no earlier true call moves the view to the
     * top.
     */
    private int mLastPositionY = 0;
    /**
     * Read once at construction, so a later rotation does not change it.
     */
    private int mScreenHeight = 0;

    public FloatWindowManager(final WindowManager windowManager) {
        mWindowManager = windowManager;
        mLayoutParams = new WindowManager.LayoutParams();
        mHandler = new Handler(Looper.getMainLooper(), this);
        initWindowManagerValues();
    }

    /**
     * Start position: with XmlUtils.isRedPackageChannel() true the view sits a third of the way
     * across at the top; otherwise it sits at the left edge a quarter of the way down, e.g. a 2400
     * px tall screen gives y = 600.
     */
    void initWindowManagerValues() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        WL.d(TAG, "initWindowManagerValues ----> screenHeight: " + mScreenHeight);
        // 悬浮框的参数
        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        if (XmlUtils.isRedPackageChannel()) {
            mLayoutParams.x = outMetrics.widthPixels / 3;
            mLayoutParams.y = 0;
        } else {
            mLayoutParams.x = 0;
            mLayoutParams.y = mScreenHeight / 4;
        }
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Takes effect only after addWindowView has stored the view; a call before that does nothing.
     */
    public void setOnFloatWindowClickListener(FloatWindowView.OnFloatWindowClickListener listener) {
        if (mWindowView != null) {
            mWindowView.setOnFloatWindowClickListener(listener);
        }
    }

    public void addWindowView(FloatWindowView windowView) {
        WL.d(TAG, "addWindowView ---->");
        addWindowView(windowView, MAX_ADSORB_EDGE_TIMEOUT);
    }

    /**
     * timeout delays the first edge message. With XmlUtils.isRedPackageChannel() true, no touch
     * listener and no edge timer are set, so the view cannot be dragged and never goes idle
     * through this class.
     */
    public void addWindowView(FloatWindowView windowView, long timeout) {
        WL.d(TAG, "addWindowView ---->");
        synchronized (mLock) {
            mWindowView = windowView;
            if (!XmlUtils.isRedPackageChannel()) {
                mWindowView.setOnTouchListener(this);
            }
            mWindowManager.addView(mWindowView, mLayoutParams);
            isAddedWindow = true;
        }
        if (!XmlUtils.isRedPackageChannel()) {
            Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
            mHandler.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * The view is passed in rather than taken from mWindowView; mWindowView is kept, so a later
     * add can reuse the same object.
     */
    public void removeWindowView(View windowView) {
        WL.d(TAG, "removeWindowView ---->");
        synchronized (mLock) {
            mWindowManager.removeView(windowView);
            isAddedWindow = false;
        }
    }

    public boolean isAddedWindow() {
        WL.d(TAG, "isAddedWindow ---->" + (isAddedWindow));
        return isAddedWindow;
    }

    /**
     * Read-and-reset: it returns false once after an edge or fade message has run, then true
     * again, so the first tap on an idle view only wakes it.
     */
    public final boolean isActivated() {
        boolean tmpActivated = isActivated;
        isActivated = true;
        return tmpActivated;
    }

    /**
     * Start-move messages are not cancelled here.
     */
    public void clearAllMessage() {
        mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
        mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
    }

    /**
     * Example: on a 2400 px tall screen, true saves the current y and moves the view to 240; false
     * puts the saved y back.
     */
    public void updateWindowViewY(boolean isShowMessageWindow) {
        if (mWindowManager != null && mLayoutParams != null) {
            if (isShowMessageWindow) {
                mLastPositionY = mLayoutParams.y;
                mLayoutParams.y = mScreenHeight / 10;
            } else {
                mLayoutParams.y = mLastPositionY;
            }
            mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false without handling leaves the event to the view itself.
        if (!mWindowView.isSupportGesture()) {
            return false;
        }
        int eventAction = event.getAction();
        boolean handled = false;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // 移除相应的消息
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);

                // 发送开始移动的消息，这是为了避免不小心点击到了悬浮框，所以if用户没有移动悬浮球的话，就属于是点击了
                mHandler.sendEmptyMessageDelayed(MSG_START_MOVE_WINDOW, MAX_START_MOVE_TIMEOUT);

                // 记录上一次的位置信息
                mOldPoint.x = mLayoutParams.x;
                mOldPoint.y = mLayoutParams.y;

                mWindowView.setImageResource();
                break;

            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    // Centres the view under the finger: raw (500, 900) with a 120×120 view gives
                    // x = 440, y = 840.
                    final int offsetX = view.getMeasuredWidth() / 2;
                    final int offsetY = view.getMeasuredHeight() / 2;
                    mLayoutParams.x = (int) event.getRawX() - offsetX;
                    mLayoutParams.y = (int) event.getRawY() - offsetY;
                    mWindowManager.updateViewLayout(mWindowView, mLayoutParams);
                }
                break;

            case MotionEvent.ACTION_UP:
                // 如果不能移动，说明就是点击了悬浮窗
                mHandler.removeMessages(MSG_START_MOVE_WINDOW);
                isCanMove = false;

                // 根据悬浮窗所处的位置不一样，那么悬浮窗的大小也就不同，所以这里我们要判断一下
                final DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                final int center = metrics.widthPixels;

                final int width = view.getMeasuredWidth();
                // Example: width 1080, view 120 wide at x = 400 gives 460 ≤ 540, so it snaps left
                // to 0; at x = 500 it gives 560 and snaps right.
                final int centerOffset = mLayoutParams.x + (width / 2);
                // 如果居中偏左，就显示在左边，反正就显示在右边
                if (centerOffset <= (center / 2)) {
                    mLayoutParams.x = 0;
                    mWindowView.setWindowGravity(Gravity.LEFT);
                } else {
                    // The larger of display width and height is never below the width, so the view
                    // is pushed to the right side; handleMessage later reads any x > 0 as the
                    // right side.
                    mLayoutParams.x = Math.max(center, metrics.heightPixels);
                    mWindowView.setWindowGravity(Gravity.RIGHT);
                }
                mWindowManager.updateViewLayout(mWindowView, mLayoutParams);

                // 发送吸附边缘的消息
                Message message = mHandler.obtainMessage(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(message, MAX_ADSORB_EDGE_TIMEOUT);

                // Both offsets are measured from the pressed position to the snapped position, so
                // pressing at x = 0 and snapping back to 0 with y unchanged gives handled = false.
                final int offsetMaxX = Math.abs(mOldPoint.x - mLayoutParams.x);
                final int offsetMaxY = Math.abs(mOldPoint.y - mLayoutParams.y);
                // 如果偏移量大于5px，那么就是移动了
                if (offsetMaxX >= MAX_OFFSET || offsetMaxY >= MAX_OFFSET) {
                    isActivated = true;
                    handled = true;
                }
                break;

            default:
                WL.d(TAG, "onTouch -----> action: " + eventAction);
                break;
        }
        // False lets the view's own touch handling, including its click listener, see the event;
        // true after a drag keeps the release from becoming a click.
        return handled;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_FLOAT_WINDOW:
                // Fade step: the view turns slightly transparent and stays idle until the next
                // touch or isActivated() read.
                mWindowView.setAlpha(0.9f);
                isActivated = false;
                break;

            case MSG_ADSORB_FLOAT_WINDOW:
                isActivated = false;
                if (mLayoutParams.x > 0) {
                    mWindowView.setRightImageResource();
                } else {
                    mWindowView.setLeftImageResource();
                }
                // Clears any pending duplicates before scheduling the single fade, so repeated
                // edge messages give one fade 3 s after the last.
                mHandler.removeMessages(MSG_ADSORB_FLOAT_WINDOW);
                mHandler.removeMessages(MSG_HIDE_FLOAT_WINDOW);
                Message obtain = mHandler.obtainMessage(MSG_HIDE_FLOAT_WINDOW);
                mHandler.sendMessageDelayed(obtain, MAX_SHOW_TIMEOUT);
                break;

            // Enables dragging for the rest of this press; ACTION_UP clears it again.
            case MSG_START_MOVE_WINDOW:
                isCanMove = true;

            default:
                WL.d(TAG, "handleMessage ---> message what is not e");
                break;
        }
        return true;
    }
}
