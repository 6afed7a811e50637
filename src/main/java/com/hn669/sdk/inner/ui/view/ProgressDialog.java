/*
 * Shows a loading dialog that the user cannot close. The Builder inflates the layout in its
 * constructor, and create wraps it in a styled Dialog that ignores back presses and outside
 * touches, so the caller must call dismiss. show and dismiss do nothing when the dialog is null or
 * already in the target state.
 */
package com.hn669.sdk.inner.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hn669.sdk.inner.utils.ResUtils;

/**
 * 自定义加载中弹窗
 */

public class ProgressDialog {

    final Builder builder;
    private final Dialog dialog;

    /**
     * Private, so instances come only from Builder.create.
     */
    private ProgressDialog(Builder builder) {
        this.builder = builder;
        this.dialog = builder.progressDialog;
    }

    /**
     * Shows only when not already showing, so repeated calls do nothing.
     */
    public void show() {
        if(dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static class Builder {

        private Context context;
        private Dialog progressDialog;
        private View contentView;

        public Builder(Context context){
            this.context = context;
            int contentLayoutId = ResUtils.getLayoutIdentifier(context, "inner_dialog_progress");
            contentView = LayoutInflater.from(context).inflate(contentLayoutId, null);
        }

        public ProgressDialog create() {
            progressDialog = new Dialog(context, ResUtils.getStyleIdentifier(context, "hnssn_dialog"));
            progressDialog.setContentView(contentView);
            // Back and outside touches cannot close it; only dismiss does.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            return new ProgressDialog(this);
        }
    }
}
