/*
 * Runs a 60-second countdown on a verification-code button, ticking once a second. The first tick
 * makes the button unclickable and grey, and each tick shows the remaining seconds through a
 * formatted string resource. onFinish makes the button clickable again, with another background
 * and the get-captcha label.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.hn669.sdk.inner.utils.ResUtils;

/**
 * 验证码按钮事件
 */
public final class VerifyCodeCountDownTimer extends CountDownTimer {

    private static final long MILLIS_FUTURE = 60 * 1000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private final Context context;

    private final Button countDownView;

    public VerifyCodeCountDownTimer(Button countDownView) {
        super(MILLIS_FUTURE, COUNT_DOWN_INTERVAL);
        this.countDownView = countDownView;
        this.context = countDownView.getContext();
    }

    @Override
    public void onTick(long untilFinished) {
        // The clickable check limits the background change to the first tick instead of repeating
        // it every second.
        if(countDownView.isClickable()) {
            countDownView.setClickable(false);
            countDownView.setBackgroundResource(ResUtils.getDrawableIdentifier(context,"wan_selector_button_bg_code_gray"));
        }
        // Integer division drops the fraction, so 59400 ms left shows as 59.
        String msg = context.getString(ResUtils.getStringIdentifier(context, "hnssn_hint_surplus"), (untilFinished / 1000));
        countDownView.setText(msg);
    }

    @Override
    public void onFinish() {
        // Restores clickability and the background only when a tick changed them, then always
        // resets the label.
        if(!countDownView.isClickable()) {
            countDownView.setClickable(true);
            countDownView.setBackgroundResource(ResUtils.getDrawableIdentifier(context, "wan_shape_forget_bg"));
        }
        countDownView.setText(ResUtils.getStringIdentifier(context, "hnssn_get_captcha"));
    }
}
