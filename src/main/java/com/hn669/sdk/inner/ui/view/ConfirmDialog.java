/*
 * Wraps a single-button message dialog built by its nested Builder. The Builder inflates the
 * layout and wires the confirm button when it is constructed; create then puts that view into a
 * styled Dialog that does not close on outside touches. show and dismiss act only when the dialog
 * is in the opposite state, so repeated calls do nothing extra.
 */
package com.hn669.sdk.inner.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.WL;

public class ConfirmDialog {

    /**
     * Kept so setOnClickListener can still reach the confirm button after create.
     */
    final Builder builder;
    private final Dialog dialog;

    private ConfirmDialog(Builder builder) {

        this.builder = builder;
        this.dialog = builder.dialog;
    }

    public void show() {

        if (dialog != null && !dialog.isShowing()) {

            dialog.show();
        }
    }

    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }
    }

    /**
     * Replaces the Builder's own listener, so the confirm button then no longer dismisses the
     * dialog unless the new listener does.
     */
    public void setOnClickListener(View.OnClickListener listener) {

        builder.setOnClickListener(listener);
    }

    public void setCancelable(boolean flag) {

        if (dialog != null) {

            dialog.setCancelable(flag);
        }
    }

    static class Builder implements View.OnClickListener {

        private Context context;
        private TextView message;
        private Button confirm;
        private View contentView;

        private Dialog dialog;

        public Builder(Context context) {

            this.context = context;

            int layoutid = ResUtils.getLayoutIdentifier(context, "inner_dialog_confirm");
            int messageid = ResUtils.getViewIdentifier(context, "dialog_confirm_message_tv");
            int confirmid = ResUtils.getViewIdentifier(context, "dialog_confirm_btn");

            // Inflated with no parent; the view is attached to the Dialog later in create.
            contentView = LayoutInflater.from(context).inflate(layoutid, null);
            message = (TextView) contentView.findViewById(messageid);
            confirm = (Button) contentView.findViewById(confirmid);

            confirm.setOnClickListener(this);

            WL.e("ConfirmDialog", "ConfirmDialog");
        }

        public Builder setMessage(String txt) {

            // Null or empty text clears the message instead of keeping the layout's text.
            if (TextUtils.isEmpty(txt)) {

                message.setText("");
            } else {

                message.setText(txt);
            }

            return this;
        }

        public Builder setConfirmText(String txt) {

            if (!TextUtils.isEmpty(txt)) {

                confirm.setText(txt);
            }

            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {

            confirm.setOnClickListener(listener);

            return this;
        }

        /**
         * Must run before the dialog is used: the Builder's dialog field stays null until this
         * call.
         */
        public ConfirmDialog create() {

            int styleid = ResUtils.getStyleIdentifier(context, "hnssn_dialog");

            dialog = new Dialog(context, styleid);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);

            return new ConfirmDialog(this);
        }

        @Override
        public void onClick(View v) {

            // Default confirm action; it relies on create having set the dialog.
            dialog.dismiss();
        }
    }
}
