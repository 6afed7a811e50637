/*
 * A ViewPager that ignores swipes and paging keys unless gestureSlideEnable is set. Each
 * overridden handler returns false without calling the parent while the flag is off.
 */
package com.hn669.sdk.inner.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ExViewPager extends ViewPager {

    /**
     * Starts false, so a new pager cannot be swiped until setGestureSlideEnable(true).
     */
    private boolean gestureSlideEnable = false;

    public ExViewPager(Context context) {

        super(context);
    }

    public ExViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The && short-circuits, so while disabled the parent never sees the event and the touch
        // is reported as unhandled.
        return gestureSlideEnable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return gestureSlideEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {

        return gestureSlideEnable && super.executeKeyEvent(event);
    }

    public boolean isGestureSlideEnable() {

        return gestureSlideEnable;
    }

    public void setGestureSlideEnable(boolean gestureSlideEnable) {

        this.gestureSlideEnable = gestureSlideEnable;
    }
}
