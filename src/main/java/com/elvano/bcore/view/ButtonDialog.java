/*
 * Shows a two-button modal dialog built from a ButtonLayout. show posts the work to the activity's
 * UI thread and does nothing if the activity is already finishing. Each caller listener is wrapped
 * so that the dialog is dismissed first and the listener runs afterwards, and only when it is not
 * null.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.elvano.bcore.view.layout.ButtonLayout;

/**
 * A modal {@link ButtonLayout} ("取消" / "确认") that closes when a button is clicked, then calls its listener.
 */
public class ButtonDialog {

    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(final Activity activity, final String title, final String msg,
                            final onDefineListener defineListener, final onCancelListener cancelListener) {
        // runOnUiThread lets show be called from any thread, while the dialog itself is created
        // and shown only on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Because the dialog is not cancelable, back presses and outside touches leave it
                // open, so only the two buttons close it.
                dialog.setCancelable(false);
                // The transparent window background means only the layout's own drawing is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(new ButtonLayout(activity, title, msg, new onDefineListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        if (defineListener != null) {
                            defineListener.onClick();
                        }
                    }
                }, new onCancelListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick();
                        }
                    }
                }));
                dialog.show();
            }
        });
    }
}
