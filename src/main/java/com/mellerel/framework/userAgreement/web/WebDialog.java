/*
 * Shows a full-screen, untitled dialog that displays one agreement document in an embedded
 * WebLayout. showMe(type) opens the dialog and then loads the URL stored in preferences for that
 * type code. The layout's close icon dismisses the dialog, and so does a touch outside it.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreLog;

public class WebDialog extends AlertDialog {
    private Activity mActivity;
    private WebLayout mLayout;

    /**
     * Same type codes and preference keys as openBrowser in the agreement layout.
     */
    private final int SERVICES = 1;
    private final int PRIVACY = 2;
    private final int CHILD = 3;
    private final int OTHER = 4;
    private final int PERSONAL = 5;

    public WebDialog(Activity context) {
        super(context);
        mActivity = context;
        setOwnerActivity(mActivity);
    }

    /**
     * Dismisses only while the dialog is showing and the owner activity exists and is not
     * finishing.
     */
    private void myDismiss() {
        if (isShowing()) {
            Activity activity = getOwnerActivity();
            if (activity != null && !activity.isFinishing())
                dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mLayout = new WebLayout(mActivity);
        setContentView(mLayout);
        //点击外部区域可关闭
        setCanceledOnTouchOutside(true);
        // A transparent window background and MATCH_PARENT size let the WebLayout fill the whole
        // window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // In landscape on API 28 and above, the window is allowed into the short-edge display
        // cutout and made fullscreen, so the content is not inset by the cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PXUtils.getOrientation(mActivity) == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //点击关闭
        mLayout.setonCloseClickListener(mCloseListener);
    }

    public void showMe(int type) {
        // show() must come first because onCreate, which creates mLayout, runs on the first show;
        // before that mLayout is null and no URL would load.
        show();

        if (mLayout != null && mActivity != null) {
            String url = "";
            switch (type) {
                case SERVICES:
                    url = PreferenceTools.getString(mActivity, "servicesPAUrl");
                    break;
                case PRIVACY:
                    url = PreferenceTools.getString(mActivity, "privacyPAUrl");
                    break;
                case CHILD:
                    url = PreferenceTools.getString(mActivity, "childPAUrl");
                    break;
                case OTHER:
                    url = PreferenceTools.getString(mActivity, "sdkPAUrl");
                    break;
                case PERSONAL:
                    url = PreferenceTools.getString(mActivity, "personalPAUrl");
                    break;
                default:
                    break;
            }
            BCoreLog.d("url="+url);
            mLayout.setUrl(url);
        }
    }


    private View.OnClickListener mCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            myDismiss();
        }
    };

}
