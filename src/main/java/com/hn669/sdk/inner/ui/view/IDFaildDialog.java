/*
 * Shows a dialog with a contact name, a contact picture, a close button and a copy button. The
 * Builder inflates the layout and wires both buttons in its constructor, and setMessage fills in
 * the name and picture. create builds the Dialog and hands it to the wrapper, which guards show
 * and dismiss against a null dialog or a repeated call. Copy puts the part of the name after a
 * full-width colon on the clipboard.
 */
package com.hn669.sdk.inner.ui.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hn669.sdk.inner.params.BindPhoneResponseParams;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.WL;
import com.squareup.picasso.Picasso;

/**
 * 自定义弹窗
 */

public class IDFaildDialog {

    final Builder builder;
    /**
     * Taken from the builder at create time.
     */
    private final Dialog dialog;


    /**
     * Private, so instances come only from Builder.create, after the Dialog exists.
     */
    private IDFaildDialog(Builder builder) {
        this.builder = builder;
        this.dialog = builder.dialog;
    }

    /**
     * Shows only when not already showing, so repeated calls do nothing.
     */
    public void show() {
        if(dialog !=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        builder.setOnClickListener(listener);
    }

    public void setCancelable(boolean flag){
        if (dialog != null) {
            dialog.setCancelable(flag);
        }
    }

    /**
     * Also acts as the close button's click listener, which dismisses the dialog built by create.
     */
    static class Builder implements View.OnClickListener{

        private Context context;
        private Dialog dialog;
        private View contentView;

        private TextView nameTextView;
        private ImageView iconImage;
        private ImageView closeImage;
        private TextView copyTextView;

        public Builder(Context context){
            this.context = context;
            int contentLayoutId = ResUtils.getLayoutIdentifier(context, "inner_dialog_veryfy_faild_tip");
            int naemId = ResUtils.getViewIdentifier(context,"id_verify_name");
            int iconId = ResUtils.getViewIdentifier(context,"id_verify_image");
            int closeId = ResUtils.getViewIdentifier(context,"activity_payment_finish");
            int copyId = ResUtils.getViewIdentifier(context,"id_verify_copy");
            // Inflated with no parent; create later becomes its owner as the dialog content.
            contentView = LayoutInflater.from(context).inflate(contentLayoutId, null);
            nameTextView = (TextView) contentView.findViewById(naemId);
            iconImage = (ImageView) contentView.findViewById(iconId);
            closeImage = (ImageView) contentView.findViewById(closeId);
            closeImage.setOnClickListener(this);
            copyTextView = (TextView) contentView.findViewById(copyId);
            copyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    String temp = nameTextView.getText().toString().trim();
                    // For "name：value" only "value" is copied. With more colons only the second
                    // segment is kept, and with split limit -1 a trailing colon gives an empty
                    // string.
                    if (temp.contains("：")) {
                        temp = temp.split("：", -1)[1];
                    }
                    ClipData mClipData = ClipData.newPlainText("Label", temp);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }
            });

            WL.e("ConfirmDialog","ConfirmDialog");
        }


        public Builder setMessage(BindPhoneResponseParams message) {
            if (message != null){
                // A null message leaves the views as inflated, but a non-null one needs a non-null
                // getData().
                nameTextView.setText(message.getData().getContact_name());
                Picasso.with(context).load(message.getData().getContact_pic_url()).fit().into(iconImage);
            }
            return this;
        }

        public Builder setConfirmText(String mConfirmText) {
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            return this;
        }

        public IDFaildDialog create() {
            // Rebuilt on each create. Outside touches do not close it, but back still can unless
            // setCancelable(false) is called on the wrapper.
            dialog = new Dialog(context, ResUtils.getStyleIdentifier(context, "hnssn_dialog"));
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);
            return new IDFaildDialog(this);
        }


        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
