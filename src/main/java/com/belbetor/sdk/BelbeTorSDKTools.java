/*
 * Static helpers for checking the network, testing for blank strings and showing a blocking
 * progress dialog. hideProgressTip takes back the dialog that showProgressTip returned.
 */
package com.belbetor.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BelbeTorSDKTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when the connectivity service or the active network is missing.
        // getActiveNetworkInfo needs the network-state permission.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNullOrEmpty(String text) {
        // Trims first, so "  " counts as empty.
        return text == null || text.trim().isEmpty();
    }

    public static ProgressDialog showProgressTip(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // Cannot be cancelled by the user, so the dialog stays until hideProgressTip closes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
