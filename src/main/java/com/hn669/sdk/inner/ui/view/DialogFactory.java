/*
 * Static helpers that each make one dialog: they create a builder, set the single value given, and
 * return the result of create. None of the shown helpers shows the dialog, so callers must call
 * show themselves.
 */
package com.hn669.sdk.inner.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.hn669.sdk.inner.params.BindPhoneResponseParams;

public final class DialogFactory {

    private DialogFactory() {

    }

    public static ConfirmDialog createConfirmDialog(Context context, String message) {

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setMessage(message);

        return builder.create();
    }

    public static IDFaildDialog createIDFaildDialog(Context context, BindPhoneResponseParams message) {

        IDFaildDialog.Builder builder = new IDFaildDialog.Builder(context);
        builder.setMessage(message);

        return builder.create();
    }

    /**
     * Returns a platform AlertDialog with only a message and no buttons set here.
     */
    public static AlertDialog createAlertDialog(Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        return builder.create();
    }

    public static ProgressDialog createProgressDialog(Context context) {

        ProgressDialog.Builder builder = new ProgressDialog.Builder(context);
        return builder.create();
    }

    /**
     * Without a listener, the confirm button runs ExitAppDialog's built-in logout-and-exit
     * sequence.
     */
    public static ExitAppDialog createExitAppDialog(Activity context, String imageUrl) {

        ExitAppDialog.Builder builder = new ExitAppDialog.Builder(context);
        builder.setImageUrl(imageUrl);

        return builder.create();
    }

    /**
     * With a listener, button clicks are forwarded to it instead, and the built-in exit sequence
     * is skipped.
     */
    public static ExitAppDialog createExitAppDialog(Activity context, String imageUrl, DialogInterface.OnClickListener listener) {

        ExitAppDialog.Builder builder = new ExitAppDialog.Builder(context);
        builder.setImageUrl(imageUrl);
        builder.setOnClickListener(listener);

        return builder.create();
    }
}
