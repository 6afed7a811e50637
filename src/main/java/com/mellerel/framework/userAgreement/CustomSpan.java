/*
 * Clickable text span that passes clicks to a supplied listener and draws its text in one of two
 * colors, picked by a pressed flag that outside touch handling toggles.
 */
package com.mellerel.framework.userAgreement;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elvano.bcore.base.BCoreLog;

public class CustomSpan extends ClickableSpan {
    private int normalColor;//正常状态的颜色
    private int pressedColor;//选中状态下的颜色
    private View.OnClickListener listener;
    private boolean isPressed = false;

    public CustomSpan(int normalColor, int pressedColor, View.OnClickListener listener) {
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.listener = listener;
    }

    @Override
    public void onClick(View syWidget) {
        BCoreLog.d("点击事件");
        listener.onClick(syWidget);
    }

    /**
     * Only stores the flag; the new color appears once the owning view is invalidated and redrawn.
     */
    public void setPressed(boolean pressed) {
        isPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and underline first, so the overrides below must come after
        // it.
        super.updateDrawState(ds);
        //设置文字颜色
        ds.setColor(isPressed ? pressedColor : normalColor);
        //去除加粗和下划线
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }
}
