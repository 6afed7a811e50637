/*
 * Click-driven toggle whose opened flag is mirrored into the view's selected state, so selector
 * drawables can show it.
 */
package com.hn669.sdk.inner.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关（密码明文/密文切换）：初始为关，每次点击先切换状态再通知点击监听器，监听器里读 isOpened() 即为新状态。
 */
public class SwitchView extends View {

    private boolean opened;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean performClick() {
        // Only performClick flips the flag; calling setSelected directly does not change opened.
        // Flipping before super.performClick is what lets the listener read the new value.
        opened = !opened;
        setSelected(opened);
        return super.performClick();
    }
}
