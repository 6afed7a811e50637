/*
 * Shows the queue panel in a dialog whose window fills the screen with a fully transparent
 * background, with the panel centred at 278 by 170 dp. The panel is built in the constructor,
 * attached in onCreate, and driven by a countdown started in shows that calls dissmiss when time
 * runs out. dissmiss skips the dismiss when the owning activity is finishing or the dialog is not
 * showing.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

public class QueueUtil extends AlertDialog {

    private Context      mContext;
    /**
     * Always this dialog; it is assigned in init.
     */
    private QueueUtil    mDialog;
    private QueueLayout mLayout;

    public QueueUtil(Activity context) {
        super(context);
        init(context);
    }

    private void init(Activity activity) {
        mContext = activity;
        mDialog = this;
        mLayout = new QueueLayout(activity);
    }

    /**
     * Acts only for an Activity context that is not finishing and a dialog that is currently
     * showing. Any exception thrown by dismiss is swallowed.
     */
    public void dissmiss() {
        try {
            if (!(mContext instanceof Activity)) {
                return;
            }
            if (!((Activity) mContext).isFinishing() && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request has to come before content is set, and setContentView runs further
        // down in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        RelativeLayout container = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(mContext,
                278), LayoutUtils.dip2px(mContext, 170));
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        container.addView(mLayout, containerParams);
        setContentView(container);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        }
    }

    @SuppressWarnings("deprecation")
    public void shows() {
        // A new timer starts only when the dialog is not already showing, but show is called
        // either way.
        if (mDialog == null || !mDialog.isShowing()) {
            // random Queue time
            final int seconds = new Random().nextInt(15) + 4;
            new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millis) {
                    // Adds one to the floored seconds, so 3,400 ms remaining reads "4s ".
                    String queueText = millis / 1000 + 1 + "s ";
                    mLayout.refreshQueue(queueText);
                }

                @Override
                public void onFinish() {
                    dissmiss();
                }
            }.start();
        }
        mDialog.show();
    }
}
