/*
 * Decorator: the Toast superclass part is only constructed, while show, view, gravity and duration
 * calls act on the wrapped toast passed in or built by makeText.
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 包装一个Toast，显示时窗口令牌失效（BadTokenException）不会导致崩溃
 */
public final class ToastCompat extends Toast {
    private final Toast toast;

    public ToastCompat(Context context, Toast base) {
        // This superclass instance is never shown; only the wrapped toast is.
        super(context);
        this.toast = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            // The trace is printed and the toast simply does not appear; the caller sees no
            // exception.
            e.printStackTrace();
        }
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }
}
