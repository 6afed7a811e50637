/*
 * Builds an exit prompt that shows an advertisement image with confirm and cancel buttons. Tapping
 * the image opens the exit-popup jump URL from the platform config. A caller-supplied listener
 * receives button clicks as DialogInterface button codes. Without one, confirm starts a delayed
 * shutdown on the main thread: message 0 logs out, destroys the SDK and finishes the Activity,
 * then queues message 1, which kills the process.
 */
package com.hn669.sdk.inner.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.ExitPopup;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.WL;
import com.squareup.picasso.Picasso;

public class ExitAppDialog {

    final Builder builder;
    private final Dialog dialog;

    private ExitAppDialog(Builder builder) {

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
     * Also the Handler callback, so the shutdown steps run here, on the main looper.
     */
    public static class Builder implements View.OnClickListener, Handler.Callback {

        private final Activity context;
        private ImageView content;
        private Button confirm;
        private Button cancel;
        private View contentView;
        private final int defaultImageId;

        private Dialog dialog;

        private DialogInterface.OnClickListener listener;

        /**
         * Bound to the main looper, so handleMessage runs on the UI thread, where finishing the
         * Activity belongs.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper(), this);

        public Builder(Activity context) {

            this.context = context;

            int layoutid = ResUtils.getLayoutIdentifier(context, "wan_dialog_exit_app");
            int contentid = ResUtils.getViewIdentifier(context, "dialog_exitapp_content_img");
            int confirmid = ResUtils.getViewIdentifier(context, "dialog_exitapp_confim_btn");
            int cancelId = ResUtils.getViewIdentifier(context, "dialog_exitapp_cancel_btn");
            defaultImageId = ResUtils.getDrawableIdentifier(context, "wan_dialog_advertisement_image");

            contentView = LayoutInflater.from(context).inflate(layoutid, null);
            content = (ImageView) contentView.findViewById(contentid);
            confirm = (Button) contentView.findViewById(confirmid);
            cancel = (Button) contentView.findViewById(cancelId);

            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Falls back to the default link when there is no config, no popup or an
                        // empty jump URL; if no app can open the link, the exception is logged and
                        // the tap does nothing.
                        String url=getExitAppAdvertJumpUrl();
                        url = TextUtils.isEmpty(url) ? "https://www.baidu.com" : url;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }catch (ActivityNotFoundException e){
                        WL.d("Builder","ActivityNotFoundException: "+e.getLocalizedMessage() );
                    }

                }
            });

        }

        private String getExitAppAdvertJumpUrl() {

            ConfigInfo configInfo = WanSDK.getInstance().getPlatformConfigInfo();
            if (configInfo != null) {

                ExitPopup exitPopup = configInfo.getExitPopup();
                // Returns an empty string rather than null when the config or popup is missing.
                return exitPopup != null ? exitPopup.getJumpUrl() : "";
            }

            return "";
        }

        public Builder setImageUrl(String txt) {

            // An empty URL shows the bundled default image directly; otherwise Picasso loads the
            // URL, fitted to the view, with that image as placeholder.
            if (TextUtils.isEmpty(txt)) {

                content.setImageResource(defaultImageId);
            } else {

                Picasso.with(context).load(txt).fit().placeholder(defaultImageId).into(content);
            }

            return this;
        }

        public Builder setConfirmText(String txt) {

            if (!TextUtils.isEmpty(txt)) {

                confirm.setText(txt);
            }

            return this;
        }

        public Builder setCancelText(String txt) {

            if (!TextUtils.isEmpty(txt)) {

                cancel.setText(txt);
            }

            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {

            this.listener = listener;

            return this;
        }

        public ExitAppDialog create() {

            int styleid = ResUtils.getStyleIdentifier(context, "hnssn_dialog");

            dialog = new Dialog(context, styleid);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(false);

            return new ExitAppDialog(this);
        }

        @Override
        public void onClick(View v) {

            // A listener takes over entirely: confirm maps to BUTTON_POSITIVE, cancel to
            // BUTTON_NEGATIVE, any other view to BUTTON_NEUTRAL. The dialog is not dismissed here,
            // so the listener must do that.
            if (listener != null) {

                if (v == confirm) {

                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else if (v == cancel) {

                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                } else {

                    listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            } else {
                if (v == confirm) {

                    // Removing any pending message 0 first means repeated confirm taps schedule
                    // only one shutdown, 150 ms later.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 150);
                }

                // Both confirm and cancel close the dialog; only confirm has scheduled the
                // shutdown.
                dialog.dismiss();
            }
        }

        @Override
        public boolean handleMessage(Message msg) {

            // Any non-zero message, in practice the 1 queued below, ends the process.
            if (msg.what != 0) {

                android.os.Process.killProcess(android.os.Process.myPid());

            } else {
                WanSDK.getInstance().logout();
                WanSDK.getInstance().destroy();
                if(context instanceof Activity){
                    context.finish();
                }
                // Gives the Activity finish 100 ms to proceed before the process is killed.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 100);
            }

            return true;
        }
    }
}
