/*
 * Turns an activity into a small 278 by 170 dp window that shows the queue panel and closes it
 * after a random countdown. The constructor does all the work: it builds the panel, resizes the
 * window, sets the panel as content, then starts a timer whose ticks refresh the countdown label
 * and whose finish ends the activity.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

public class QueueModel {

    private QueueLayout mLayout;

    public QueueModel(final Activity mActivity, Intent intent) {
        mLayout = new QueueLayout(mActivity);
        setActivitySize(mActivity);
        mActivity.setContentView(mLayout);
        // random Queue time
        final int seconds = new Random().nextInt(15) + 5;
        new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // Integer division rounds down, so 9,600 ms remaining shows "9s".
                String queueText = millis / 1000 + "s";
                mLayout.refreshQueue(queueText);
            }

            @Override
            public void onFinish() {
                mActivity.finish();
            }
        }.start();
    }

    private void setActivitySize(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LayoutUtils.dip2px(activity, 278);
        lp.height = LayoutUtils.dip2px(activity, 170);
        window.setAttributes(lp);
    }
}
